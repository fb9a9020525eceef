/*
 * One SKU of a goods item, linked back by goodsId; price may be null, while stock cannot be.
 */
package com.ralterix.villagepost.entity

data class GoodsSku(

    var goodsId: Int,

    var id: Int,

    var pic: String?,

    var color: String?,

    var size: String?,

    var price: Double?,

    var stock: Int

)
