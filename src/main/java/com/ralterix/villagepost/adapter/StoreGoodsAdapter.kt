/*
 * Inflates an adapter_store_goods row for each Goods item, and its convert sets nothing, so each
 * row shows its views as the layout defines them.
 */
package com.ralterix.villagepost.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralterix.villagepost.R
import com.ralterix.villagepost.entity.Goods

class StoreGoodsAdapter : BaseQuickAdapter<Goods, BaseViewHolder>(R.layout.adapter_store_goods) {
    override fun convert(helper: BaseViewHolder, item: Goods) {
    }
}
