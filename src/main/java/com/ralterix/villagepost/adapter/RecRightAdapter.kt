/*
 * Shows the right column of the picker as named time ranges. The selected one gets an orange color
 * and a check icon, and selectItem keeps a single entry selected.
 */
package com.ralterix.villagepost.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralterix.villagepost.R
import com.ralterix.villagepost.entity.Select

class RecRightAdapter : BaseQuickAdapter<Select, BaseViewHolder>(R.layout.adapter_rec_right) {
    override fun convert(helper: BaseViewHolder, item: Select) {
        // Both branches set the icon and the text color, so a recycled row keeps no state from
        // earlier.
        if (item.isSelect) {
            helper.setVisible(R.id.iv_select, true)
            helper.setTextColor(R.id.tv_content, mContext.resources.getColor(R.color.colorOrange))

        } else {
            helper.setVisible(R.id.iv_select, false)
            helper.setTextColor(
                R.id.tv_content,
                mContext.resources.getColor(R.color.colorTextNormal)
            )

        }
        // For example, a name of Morning with times 08:00 and 10:00 gives "Morning  08:00-10:00".
        val content: String = item.name + "  " + item.startTime + "-" + item.endTime
        helper.setText(R.id.tv_content, content)
    }

    /**
     * Only this list's items are cleared before the one at position is marked. A position outside
     * the list throws.
     */
    fun selectItem(position: Int) {
        for (select in data) {
            select.isSelect = false
        }
        val select = data[position]
        select.isSelect = true
        this.notifyDataSetChanged()
    }
}
