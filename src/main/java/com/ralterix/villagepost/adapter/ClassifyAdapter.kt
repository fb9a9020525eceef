/*
 * Shows each category as a row with its name and its icon drawn as a circle through GlideUtil.
 */
package com.ralterix.villagepost.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralterix.villagepost.R
import com.ralterix.villagepost.entity.Classify
import com.ralterix.villagepost.util.GlideUtil

class ClassifyAdapter : BaseQuickAdapter<Classify, BaseViewHolder>(R.layout.adapter_classify) {
    override fun convert(helper: BaseViewHolder, item: Classify) {
        helper.setText(R.id.tv_name, item.name)
        // Each bind starts a new load into the same view, so a recycled row gets this item's icon.
        GlideUtil.loadCircleImg(helper.getView(R.id.iv_img), item.icon)
    }
}
