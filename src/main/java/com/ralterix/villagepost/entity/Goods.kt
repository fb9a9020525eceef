/*
 * Holds one product with its category, shop, price, pictures and SKU lists, and can copy its plain
 * fields into a GoodsEntity.
 */
package com.ralterix.villagepost.entity

import com.ralterix.villagepost.entity.dao.GoodsEntity
import com.wuhenzhizao.sku.bean.Sku

data class Goods(

    var cid: Int,

    var id: Int,

    var catName: String?,

    var goodsSn: String?,

    var majorPic: String?,

    var name: String?,

    var description: String?,

    var isListing: Int,

    var shopId: Int,

    var shopType: Int,

    var shopName: String?,

    var shopLogo: String?,

    var price: Double,

    var goodsPicList: List<Image>,

    var skuList: List<Sku>,

    var goodsSkuList: List<GoodsSku>

) :BaseEntity<Goods>(){

    /**
     * Copies only the scalar fields, so goodsPicList, skuList and goodsSkuList are not carried
     * into the GoodsEntity. Inside apply, this@Goods is needed because the entity's same-named
     * properties would otherwise be assigned to themselves.
     */
    fun covertGoodsEntity(): GoodsEntity {
        return GoodsEntity().apply {

            id = this@Goods.id
            cid = this@Goods.cid
            catName = this@Goods.catName
            goodsSn = this@Goods.goodsSn
            majorPic = this@Goods.majorPic
            name = this@Goods.name
            description = this@Goods.description
            isListing = this@Goods.isListing
            shopId = this@Goods.shopId
            shopType = this@Goods.shopType
            shopName = this@Goods.shopName
            shopLogo = this@Goods.shopLogo
            price = this@Goods.price
        }
    }
}
