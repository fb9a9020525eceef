/*
 * Shows a row of selectable tags, each with an orange or grey look, and keeps at most one selected
 * through selectItem.
 */
package com.ralterix.villagepost.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralterix.villagepost.R
import com.ralterix.villagepost.entity.Select

class ItemTypeAdapter : BaseQuickAdapter<Select, BaseViewHolder>(R.layout.adapter_item_type) {
    override fun convert(helper: BaseViewHolder, item: Select) {
        // The background and the text color are both set in each branch, so a recycled row keeps
        // nothing of its previous look.
        if (item.isSelect) {
            helper.setBackgroundRes(R.id.tv_content, R.drawable.bg_orange_16)
            helper.setTextColor(R.id.tv_content, mContext.resources.getColor(R.color.colorOrange))
        } else {
            helper.setBackgroundRes(R.id.tv_content, R.drawable.bg_e4e4e4_16)
            helper.setTextColor(
                R.id.tv_content,
                mContext.resources.getColor(R.color.color_text_search)
            )
        }

        helper.setText(R.id.tv_content, item.name)
    }

    /**
     * Clears every item's flag, sets the one at position and redraws all rows. For example,
     * selecting 2 in a list of four leaves only index 2 selected. It returns that item, and a
     * position outside the list throws.
     */
    fun selectItem(position: Int): Select {
        for (select in data) {
            select.isSelect = false
        }
        val select = data[position]
        select.isSelect = true
        this.notifyDataSetChanged()
        return select
    }
}
