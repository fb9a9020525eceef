/*
 * Shows each logistics record as a row with its tracking number, sender, receiver and a status
 * label taken from its state. A tap on the tracking number copies it through CopyUtil. The label
 * comes from a chain of comparisons against the OrderState values, and only the first match is
 * applied.
 */
package com.ralterix.villagepost.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralterix.villagepost.R
import com.ralterix.villagepost.entity.Logistics
import com.ralterix.villagepost.entity.OrderState
import com.ralterix.villagepost.util.CopyUtil

class OrderLogisticsAdapter : BaseQuickAdapter<Logistics, BaseViewHolder>(R.layout.adapter_order_logistics) {
    override fun convert(helper: BaseViewHolder, item: Logistics) {
        // The number is shown behind a fixed label prefix, but only the bare logisticsNo is copied
        // on tap.
        helper.setText(R.id.tv_order_num,"订单号：" + item.logisticsNo)
        // The click listener is replaced on each bind, so it always copies the number of the item
        // now in the row.
        helper.getView<TextView>(R.id.tv_order_num).setOnClickListener {
            CopyUtil.ClipData(mContext,item.logisticsNo)
        }
        // The sender and receiver each get a name line and a city line.
        helper.setText(R.id.tv_send_people,item.senderName)
        helper.setText(R.id.tv_send_info,item.senderCity)
        helper.setText(R.id.tv_rec_people,item.receiverName)
        helper.setText(R.id.tv_rec_info,item.receiverCity)
        // 2 means awaiting pickup, 3 picked up, 4 awaiting transport, 5 in transit, 6 arrived, 7
        // awaiting delivery, 8 out for delivery, 10 signed for and 11 cancelled. Any other state, such
        // as 9, shows no status.
        if (item.state == OrderState.WAIT_PICK) {
            helper.setText(R.id.tv_state, "待揽件")
        } else if (item.state == OrderState.PICK) {
            helper.setText(R.id.tv_state, "已取件")
        } else if (item.state == OrderState.WAIT_TRANSPOST) {
            helper.setText(R.id.tv_state, "待运输")
        } else if (item.state == OrderState.TRANSPOSTING) {
            helper.setText(R.id.tv_state, "运输中")
        } else if (item.state == OrderState.ARRIVED) {
            helper.setText(R.id.tv_state, "到达")
        } else if (item.state == OrderState.WAIT_DELIVERY) {
            helper.setText(R.id.tv_state, "待派送")
        } else if (item.state == OrderState.DELIVERYING) {
            helper.setText(R.id.tv_state, "派送中")
        } else if (item.state == OrderState.SIGNED) {
            helper.setText(R.id.tv_state, "已签收")
        } else if (item.state == OrderState.CANCEL) {
            helper.setText(R.id.tv_state, "已取消")
        } else {
            // Clearing the text here keeps a recycled row from showing the status of its previous
            // item.
            helper.setText(R.id.tv_state, "")
        }

    }
}
