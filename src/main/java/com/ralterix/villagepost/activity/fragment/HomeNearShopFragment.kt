/*
 * Shows a paged list of nearby shops for one shop type, set through newInstance and read back in
 * initData. initData triggers the first load itself, since this fragment's own pull-to-refresh is
 * off. The base list class asks loadData for each page, gets the records through onGetDataSuc, and
 * puts them on screen through bindData. After each request, whether it succeeds or fails, the
 * parent HomeFragment or VillageFragment is told to stop its refresh indicator.
 */
package com.ralterix.villagepost.activity.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.ralterix.villagepost.activity.StoreDetailsActivity
import com.ralterix.villagepost.adapter.StoreAdapter
import com.ralterix.villagepost.api.ApiService
import com.ralterix.villagepost.base.BaseListFragmet
import com.ralterix.villagepost.callback.DialogCallback
import com.ralterix.villagepost.callback.LzyResponse
import com.ralterix.villagepost.entity.Store
import com.lzy.okgo.model.Response

class HomeNearShopFragment : BaseListFragmet<Store>() {

    /**
     * Stays 0, the same value as SHOP_TYPE_HOME, when no arguments were set.
     */
    private var shopType = 0

    private val storeAdapter by lazy {
        StoreAdapter()
    }

    override fun initData() {
        super.initData()
        if (arguments != null) {
            shopType = arguments!!.getInt("type", 0)
        }
        // Loading has to start here because getEnableRefresh returns false, so the user cannot
        // pull to start it.
        onRefresh(refreshLayout)
    }

    override fun bindRecyclerView(recLv: RecyclerView?) {
        storeAdapter.setOnItemClickListener { adapter, view, position ->
            val store = adapter.getItem(position) as Store
            // Opens the details screen using the clicked store's id.
            StoreDetailsActivity.self(activity!!, store.id, 0)
        }
        recLv!!.adapter = storeAdapter
    }

    override fun getEnableRefresh(): Boolean {
        return false
    }

    override fun loadData(page: Int, pageCount: Int) {
        ApiService.shop_list(this, shopType, page, object : DialogCallback<LzyResponse<Store>>() {
            override fun onSuccess(response: Response<LzyResponse<Store>>?) {
                // Stops the parent's refresh first, so the indicator ends even if the line below
                // throws on a null body.
                onFinishRefresh()
                onGetDataSuc(response!!.body().data.records)
            }

            override fun onError(response: Response<LzyResponse<Store>>?) {
                super.onError(response)
                // Runs after the base error handling, so a failed page still ends the parent's
                // refresh.
                onFinishRefresh()
            }
        })
    }

    /**
     * Only a HomeFragment or VillageFragment parent is notified; any other parent, or none, gets
     * no call.
     */
    private fun onFinishRefresh() {
        val parentFragment = parentFragment
        if (parentFragment is HomeFragment) {
            parentFragment.onFinishRefresh()
        } else if (parentFragment is VillageFragment) {
            parentFragment.onFinishRefresh()
        }
    }


    override fun getData(): MutableList<Store> {
        return storeAdapter.data
    }

    /**
     * A refresh replaces the whole list. A later page is appended instead, so list must not be
     * null in that case.
     */
    override fun bindData(isRefresh: Boolean, list: MutableList<Store>?) {
        if (isRefresh) {
            storeAdapter.setNewData(list)
        } else {
            storeAdapter.addData(list!!)
        }
    }

    fun onAutoRefresh() {
        onRefresh(refreshLayout)
    }

    fun setEnableRefresh(enableRefresh: Boolean) {
    }

    companion object {

        var DETAIL_REQUEST_CODE = 0x01

        var SHOP_TYPE_VILLAGE = 1

        val SHOP_TYPE_HOME = 0

        /**
         * Saves the type under "type", the key that initData reads back.
         */
        fun newInstance(shopType: Int): HomeNearShopFragment {
            val fragment = HomeNearShopFragment()
            val args = Bundle()
            args.putInt("type", shopType)
            fragment.arguments = args
            return fragment
        }
    }

}
