/*
 * Wraps a goods list with two nullable strings; its BaseEntity type argument is Goods, not
 * HomeGoodsList.
 */
package com.ralterix.villagepost.entity

data class HomeGoodsList(

    var showLogisticsOrderList: String?,

    var showGoodsList: String?,

    var goodsList: List<Goods>

):BaseEntity<Goods>()
