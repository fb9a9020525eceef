/*
 * Shows the goods of one order as rows with picture, name, quantity and price. Each OrderAdapter
 * row creates one of these for its order's items.
 */
package com.ralterix.villagepost.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralterix.villagepost.R
import com.ralterix.villagepost.entity.OrderGoods
import com.ralterix.villagepost.util.DensityUtil
import com.ralterix.villagepost.util.GlideUtil

class OrderGoodsAdapter : BaseQuickAdapter<OrderGoods, BaseViewHolder>(R.layout.adapter_store_goods) {
    override fun convert(helper: BaseViewHolder, item: OrderGoods) {
        // Here setGone with true makes the quantity view visible, since this layout is also used
        // where it stays hidden.
        helper.setGone( R.id.tv_num,true)
        val iv_img: ImageView = helper.getView(R.id.iv_img)
        // The third argument is 6dp converted to pixels by DensityUtil and is handed to GlideUtil
        // with the picture.
        GlideUtil.loadImg(iv_img, item.goodsPic,DensityUtil.dp2px(6f))
        // A quantity of 3 is shown as "x3".
        helper.setText(R.id.tv_num,"x" + item.quantity)
        helper.setText(R.id.tv_name, item.goodsName)
        // The price shown is the line's totalFee, not a unit price.
        helper.setText(R.id.tv_price, mContext.getString(R.string.price_format,item.totalFee))

    }
}
