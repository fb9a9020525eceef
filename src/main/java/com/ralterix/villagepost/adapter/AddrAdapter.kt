/*
 * Shows each saved address as a list row with the name, phone and full address, marks the default
 * one, and sends edit and delete taps to the adapter's child-click listener.
 */
package com.ralterix.villagepost.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralterix.villagepost.R
import com.ralterix.villagepost.entity.Addr

class AddrAdapter : BaseQuickAdapter<Addr, BaseViewHolder>(R.layout.adapter_addr) {
    override fun convert(helper: BaseViewHolder, item: Addr) {
        // Name and mobile share one line, joined by three spaces.
        helper.setText(R.id.tv_name, item.name + "   " + item.mobile)
        helper.setText(
            R.id.tv_address,
            item.province + item.city + item.district + item.street + item.address
        )
        // With this library's setGone, true makes the view visible and false removes it from the
        // layout, so only the default address shows its tag.
        if (item.defaultAddr) {
            helper.setGone(R.id.tv_default, true)
        } else {
            helper.setGone(R.id.tv_default, false)
        }

        // These ids must match the ones the host checks in its item-child-click listener.
        helper.addOnClickListener(R.id.tv_edit).addOnClickListener(R.id.tv_delete)
    }
}
