/*
 * Carries one order's buyer, shop, receiver, state and money fields together with an Addr and two
 * OrderGoods lists, and extends BaseEntity with itself as the type argument.
 */
package com.ralterix.villagepost.entity

data class OrderDetails(
    var address: Addr,
    var buyerId: Int,
    var buyerLevel: Int,
    var buyerNick: String,
    var discountFee: Double,
    var payment: Double,
    var postFee: Double,
    var settleItemList: List<OrderGoods>,
    var orderItemList: List<OrderGoods>,
    var shopId: Int,
    var shopName: String,
    var shopType:Int,
    var state: Int,
    var totalFee: Double,
    var receiverName:String,
    var orderNo:String,
    var payTime:String,
    var buyerMemo:String
):BaseEntity<OrderDetails>()
