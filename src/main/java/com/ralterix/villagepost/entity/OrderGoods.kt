/*
 * Holds one order line: goods and SKU ids, pictures, price, quantity and fee amounts.
 */
package com.ralterix.villagepost.entity

data class OrderGoods(
    var discountFee: Double,
    var goodsId: Int,
    var goodsName: String?,
    var goodsPic: String?,
    var payment: Double,
    var price: Double,
    var quantity: Int,
    var sku: String,
    var skuId: Int,
    var skuPic:String,
    var totalFee: Double
)
