/*
 * Shows place suggestions from the Tencent location search SDK, one row per suggestion, with only
 * its address as text.
 */
package com.ralterix.villagepost.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralterix.villagepost.R
import com.tencent.lbssearch.`object`.result.SuggestionResultObject

class SearchItemAdapter : BaseQuickAdapter<SuggestionResultObject.SuggestionData, BaseViewHolder>(R.layout.adapter_search_item) {
    override fun convert(helper: BaseViewHolder, item: SuggestionResultObject.SuggestionData) {
        // Only the address field is displayed, so any other suggestion data is left out of the
        // row.
        helper.setText(R.id.tv_content,item.address)
    }
}
