/*
 * Shows the left column of a two-level picker. The selected group gets a white background and a
 * visible marker line, and selectItem keeps a single group selected.
 */
package com.ralterix.villagepost.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralterix.villagepost.R
import com.ralterix.villagepost.entity.Select

class RecLeftAdapter : BaseQuickAdapter<Select, BaseViewHolder>(R.layout.adapter_rec_left) {
    override fun convert(helper: BaseViewHolder, item: Select) {
        if (item.isSelect) {
            // setVisible hides with INVISIBLE, so the line keeps its space and the text does not
            // shift.
            helper.setVisible(R.id.line, true)
            helper.itemView.setBackgroundColor(mContext.resources.getColor(R.color.colorWhite))
        } else {
            helper.setVisible(R.id.line, false)
            helper.itemView.setBackgroundColor(mContext.resources.getColor(R.color.uncompleted_color))
        }
        helper.setText(R.id.tv_content, item.name)
    }

    /**
     * Every group must have a non-null childList, or the !! throws. All groups and all their
     * children are cleared, so no child stays selected after a change of group. Then only the
     * group at position is marked, and every row is redrawn.
     */
    fun selectItem(position: Int) {
        for (select in data) {
            select.isSelect = false
            select.childList!!.map {
                it.isSelect = false
            }
        }
        val select = data[position]
        select.isSelect = true
        // notifyDataSetChanged is needed because the row that was selected before also has to
        // redraw.
        this.notifyDataSetChanged()
    }
}
