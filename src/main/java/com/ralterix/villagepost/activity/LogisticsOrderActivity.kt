/*
 * Pages through the user's logistics orders in a list driven by BaseListActivity. loadData
 * requests a page and hands its records to onGetDataSuc, and bindData then replaces or extends the
 * adapter's rows. Tapping a row opens LogisticsOrderDetailsActivity for that row's logisticsNo.
 */
package com.ralterix.villagepost.activity

import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.RecyclerView

import com.ralterix.villagepost.adapter.OrderLogisticsAdapter
import com.ralterix.villagepost.api.ApiService
import com.ralterix.villagepost.base.BaseListActivity
import com.ralterix.villagepost.callback.DialogCallback
import com.ralterix.villagepost.callback.LzyResponse
import com.ralterix.villagepost.entity.Logistics
import com.lzy.okgo.model.Response

class LogisticsOrderActivity : BaseListActivity<Logistics>(){

    companion object{
        fun self(context: Context){
            context.startActivity(Intent(context,LogisticsOrderActivity::class.java))
        }
    }

    val orderLogisticsAdapter by lazy { OrderLogisticsAdapter() }

    /**
     * Returns the adapter's own list, so the base class sees exactly the rows on screen.
     */
    override fun getData(): MutableList<Logistics> = orderLogisticsAdapter.data

    override fun bindRecyclerView(recLv: RecyclerView) {
        setMainTitle("我的订单")
        recLv.adapter = orderLogisticsAdapter
        orderLogisticsAdapter.setOnItemClickListener{adapter, view, i ->
            val item = orderLogisticsAdapter.getItem(i) as Logistics
            item.run {
                LogisticsOrderDetailsActivity.self(mContext,logisticsNo)
            }
        }
    }

    override fun loadData(page: Int, pageCount: Int) {
        ApiService.logistics_order(this,page,object : DialogCallback<LzyResponse<Logistics>>(){
            override fun onSuccess(response: Response<LzyResponse<Logistics>>?) {
                // A null response or body throws here instead of showing an empty page.
                onGetDataSuc(response!!.body().data.records)
            }
        })
    }

    override fun bindData(isRefresh: Boolean, list: MutableList<Logistics>?) {
        // A refresh swaps in the new page. A later page is appended, and a null list then throws.
        if (isRefresh){
            orderLogisticsAdapter.setNewData(list)
        }else{
            orderLogisticsAdapter.addData(list!!)
        }
    }
}
