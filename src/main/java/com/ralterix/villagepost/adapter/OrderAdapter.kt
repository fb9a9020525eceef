package com.ralterix.villagepost.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralterix.villagepost.R
import com.ralterix.villagepost.entity.OrderDetails

class OrderAdapter() :
    BaseQuickAdapter<OrderDetails, BaseViewHolder>(R.layout.adapter_order){
    override fun convert(helper: BaseViewHolder, item: OrderDetails) {
        helper.setText(R.id.tv_title,item.shopName)
        helper.setText(R.id.tv_total_price,mContext.getString(R.string.price_format,item.totalFee))
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
        // Each bind gives the nested list a new adapter that is filled from item.orderItemList.
        val orderGoodsAdapter = OrderGoodsAdapter()
        recyclerView.adapter = orderGoodsAdapter
        orderGoodsAdapter.setNewData(item.orderItemList)
        helper.addOnClickListener(R.id.tv_state)
        // State 1 shows a pay prompt, states 2 to 6 show "in delivery" and states 10 to 12 show
        // "completed"; any other state shows no text, so a recycled row keeps none of the last.
        when(item.state){
            1->{
                helper.setText(R.id.tv_state,"去支付")
            }
            2,3,4,5,6->{
                helper.setText(R.id.tv_state,"配送中")
            }
            10,11,12->{
                helper.setText(R.id.tv_state,"已完成")
            }
            else->{
                helper.setText(R.id.tv_state,"")
            }
        }
    }
}
