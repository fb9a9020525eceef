/*
 * Shows nearby stations with name, address and contact phone, and a tap on the phone text opens
 * the dialer with that number.
 */
package com.ralterix.villagepost.adapter

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.PhoneUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralterix.villagepost.R
import com.ralterix.villagepost.entity.Store

class NearSiteAdapter : BaseQuickAdapter<Store, BaseViewHolder>(R.layout.adapter_near_site) {
    override fun convert(helper: BaseViewHolder, item: Store) {
        helper.setText(R.id.tv_title, item.name)
        helper.setText(R.id.tv_address, item.address)
        helper.setText(R.id.tv_phone, item.principalMobile)
        // The listener is set again on each bind and captures this item, so a recycled row dials
        // the number it now displays.
        helper.getView<TextView>(R.id.tv_phone).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                PhoneUtils.dial(item.principalMobile)
            }
        })
    }
}
