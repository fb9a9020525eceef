/*
 * Mutable logistics order request whose fields all have defaults, so callers build it empty and
 * set only what differs.
 */
package com.ralterix.villagepost.entity.request

import com.ralterix.villagepost.entity.Addr

class LogisticsOrderReq {
    var payment: Double = 0.0
    var pickUpEndTime: Long = 0
    var pickUpStartTime: Long = 0
    /**
     * Both addresses stay null until a caller assigns them.
     */
    var receiverAddress: Addr? = null
    var senderAddress: Addr? = null
    var goodsInfo = ""
    var payType = 1
    var type = 1
    var weight = "1"
    var quantity = 1
    var userMemo = ""
}
