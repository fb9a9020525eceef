/*
 * One picture tied to a goods item by goodsId; url may be null.
 */
package com.ralterix.villagepost.entity

data class Image(

    var  goodsId: Int,

    var  id: Int,

    var  url: String?
)
