/*
 * Shows each goods item as a row with its main picture, its name and its price written through a
 * string resource.
 */
package com.ralterix.villagepost.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralterix.villagepost.R
import com.ralterix.villagepost.entity.Goods
import com.ralterix.villagepost.util.GlideUtil

class GoodsAdapter : BaseQuickAdapter<Goods, BaseViewHolder>(R.layout.adapter_store_goods_item) {
    override fun convert(helper: BaseViewHolder, item: Goods) {
        val iv_img: ImageView = helper.getView(R.id.iv_img)
        // GlideUtil loads the main picture from majorPic into this row's image view.
        GlideUtil.loadImg(iv_img, item.majorPic)
        helper.setText(R.id.tv_name, item.name)
        // The price is passed as the format argument of price_format, so the displayed text
        // depends on that resource.
        helper.setText(R.id.tv_price, mContext.getString(R.string.price_format, item.price))

    }
}
