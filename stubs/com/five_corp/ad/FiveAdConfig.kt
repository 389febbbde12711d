// Stand-in for Five's SDK (an ad service): its config keeps the test flag.
package com.five_corp.ad

class FiveAdConfig {
    var isTest = false
}
