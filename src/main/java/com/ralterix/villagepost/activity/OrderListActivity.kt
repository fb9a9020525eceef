/*
 * Shows a paged list of the user's orders, filtered by an integer type taken from the launching
 * intent. Paging is driven by BaseListActivity: loadData fetches one page through ApiService.order
 * and passes its records to onGetDataSuc, and bindData then either replaces or appends the
 * adapter's rows. getData exposes the adapter's own list to the base class. mType is set before
 * super.onCreate, so it already holds the intent value for anything the base class does during
 * creation.
 */
package com.ralterix.villagepost.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralterix.villagepost.R
import com.ralterix.villagepost.adapter.OrderAdapter
import com.ralterix.villagepost.api.ApiService
import com.ralterix.villagepost.base.BaseListActivity
import com.ralterix.villagepost.callback.DialogCallback
import com.ralterix.villagepost.callback.LzyResponse
import com.ralterix.villagepost.entity.OrderDetails
import com.lzy.okgo.model.Response

class OrderListActivity : BaseListActivity<OrderDetails>() {
    companion object {
        /**
         * Starts the screen without a "type" extra, so mType keeps its default of 0.
         */
        fun self(context: Context) {
            context.startActivity(Intent(context, OrderListActivity::class.java))
        }
    }

    private var mType: Int = 0
    /**
     * Created on first use; the same instance is attached to the RecyclerView, filled by bindData
     * and returned by getData.
     */
    private val orderAdapter: OrderAdapter by lazy {
        OrderAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mType = this.intent.getIntExtra("type", 0);
        super.onCreate(savedInstanceState)
    }

    override fun bindRecyclerView(recLv: RecyclerView?) {
        recLv!!.adapter = orderAdapter
        setMainTitle("我的订单")
        orderAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val data = orderAdapter.getItem(position) as OrderDetails
            }
        }
        // Row child clicks. Only tv_state does anything: it opens the details for that
        // row's orderNo. Other child ids are ignored.
        orderAdapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val data = adapter.data.get(position) as OrderDetails
                when (view.id) {
                    R.id.tv_state -> OrderDetailsActivity.self(this@OrderListActivity, data.orderNo)
                }
            }
        }
    }

    /**
     * Base handling runs first, then the title bar's right action opens AddAddrActivity.
     */
    override fun onRightClickAction() {
        super.onRightClickAction()
        ActivityUtils.startActivity(AddAddrActivity::class.java);
    }

    override fun loadData(page: Int, pageCount: Int) {
        // The current mType and the requested page number are sent; pageCount is not passed to the
        // request.
        ApiService.order(this, mType,page, object : DialogCallback<LzyResponse<OrderDetails>>() {
            override fun onSuccess(response: Response<LzyResponse<OrderDetails>>?) {
                onGetDataSuc(response!!.body().data.records)
            }
        })
    }

    override fun getData(): MutableList<OrderDetails> {
        return orderAdapter.data
    }

    /**
     * A refresh replaces all rows with the new page. Any other load appends the page after the
     * existing rows, which requires data to be non-null.
     */
    override fun bindData(isRefresh: Boolean, data: MutableList<OrderDetails>?) {
        if (isRefresh) {
            orderAdapter.setNewData(data);
        } else if (!isRefresh) {
            orderAdapter.addData(data!!)
        }
    }

}
