/*
 * Shows a list of images, loading each Image's url into the row's image view with Glide.
 */
package com.ralterix.villagepost.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralterix.villagepost.R
import com.ralterix.villagepost.entity.Image

class GoodsImageAdapter : BaseQuickAdapter<Image, BaseViewHolder>(R.layout.adapter_image) {
    override fun convert(helper: BaseViewHolder, item: Image) {

        // Glide cancels any earlier request into the same ImageView, so a recycled row will not
        // later show its previous item's image.
        Glide.with(mContext)
            .load(item.url)
            .into(helper.getView<ImageView>(R.id.iv_img))
    }
}
