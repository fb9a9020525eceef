/*
 * Shows each store as a row with its name, intro, address and logo, which is loaded through
 * GlideUtil.
 */
package com.ralterix.villagepost.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralterix.villagepost.R
import com.ralterix.villagepost.entity.Store
import com.ralterix.villagepost.util.DensityUtil
import com.ralterix.villagepost.util.GlideUtil

class StoreAdapter : BaseQuickAdapter<Store, BaseViewHolder>(R.layout.adapter_store) {

    override fun convert(helper: BaseViewHolder, item: Store) {
        helper.setText(R.id.tv_name,item.name)
        helper.setText(R.id.tv_desc,item.intro)
        helper.setText(R.id.tv_address,item.address)
        val image = helper.getView<ImageView>(R.id.iv_img)
        // The logo is loaded with 6dp converted to pixels as the third argument, the same value
        // the order goods rows pass.
        GlideUtil.loadImg(image,item.logo,DensityUtil.dp2px(6f))
    }
}
