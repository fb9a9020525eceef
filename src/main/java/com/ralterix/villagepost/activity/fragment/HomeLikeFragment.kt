/*
 * Shows goods as a two-column grid, using the paging and refresh flow of BaseListFragmet. shopType
 * comes from the arguments and chooses which list in the response is shown. This page disables its
 * own refresh control, so a parent HomeFragment or VillageFragment starts reloads through
 * onAutoRefresh and stops its spinner when onFinishRefresh is called back. bindData either
 * replaces or appends adapter items, depending on whether the load was a refresh.
 */
package com.ralterix.villagepost.activity.fragment

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralterix.villagepost.activity.GoodsDetailsActivity
import com.ralterix.villagepost.adapter.GoodsAdapter
import com.ralterix.villagepost.api.ApiService
import com.ralterix.villagepost.base.BaseListFragmet
import com.ralterix.villagepost.callback.DialogCallback
import com.ralterix.villagepost.callback.LzyResponse
import com.ralterix.villagepost.entity.Goods
import com.ralterix.villagepost.entity.HomeGoodsList
import com.ralterix.villagepost.util.DensityUtil
import com.ralterix.villagepost.widget.decoration.GridSpacingItemDecoration
import com.lzy.okgo.model.Response

class HomeLikeFragment : BaseListFragmet<Goods>() {

    /**
     * Read from the arguments in initData and defaults to 0 when no "type" argument is present.
     */
    private var shopType = 0

    private val goodsAdapter: GoodsAdapter by lazy  { GoodsAdapter() }

    companion object {

        val DETAIL_REQUEST_CODE = 1

        /**
         * Stores the shop type under "type", which initData reads back.
         */
        fun newInstance(shopType: Int): HomeLikeFragment {
            val fragment = HomeLikeFragment()
            val bundle = Bundle()
            bundle.putInt("type", shopType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData() {
        super.initData()
        shopType = arguments?.getInt("type", 0) ?: 0
        // Starts the first page load as soon as the data is initialised.
        onRefresh(refreshLayout)
    }

    override fun bindRecyclerView(recLv: RecyclerView?) {
        recLv!!.run {
            layoutManager = GridLayoutManager(activity, 2)
            addItemDecoration(GridSpacingItemDecoration(2, DensityUtil.dp2px(8f), true))
            // A tap opens the goods detail screen for the tapped item's id.
            goodsAdapter.setOnItemClickListener { adapter, view, i ->
                var goods = goodsAdapter.getItem(i)
                GoodsDetailsActivity.self(activity, goods!!.id)
            }
            adapter = goodsAdapter
        }
    }

    override fun loadData(page: Int, pageCount: Int) {
        // The API is called with shopType and the requested page.
        ApiService.getGoodsLike(this, shopType, page, object : DialogCallback<LzyResponse<HomeGoodsList>>() {
            override fun onSuccess(response: Response<LzyResponse<HomeGoodsList>>?) {
                // The parent's spinner is stopped before the data is handed over, on success and
                // on error alike.
                onFinishRefresh()
                // The home type reads goodsList from the response, and every other type reads
                // records.
                if (shopType == HomeNearShopFragment.SHOP_TYPE_HOME) {
                    onGetDataSuc(response!!.body().data.goodsList)
                } else {
                    onGetDataSuc(response!!.body().data.records)
                }
            }

            override fun onError(response: Response<LzyResponse<HomeGoodsList>>?) {
                super.onError(response)
                onFinishRefresh()
            }
        })
    }

    /**
     * Only a HomeFragment or VillageFragment parent is told; any other parent gets no call.
     */
    private fun onFinishRefresh() {
        if (parentFragment is HomeFragment){
            (parentFragment as HomeFragment).onFinishRefresh()
        }else if (parentFragment is VillageFragment){
            (parentFragment as VillageFragment).onFinishRefresh()
        }
    }

    override fun getData(): MutableList<Goods> {
        return goodsAdapter.data
    }

    /**
     * A refresh replaces the adapter contents, and a later page appends to them.
     */
    override fun bindData(isRefresh: Boolean, list: MutableList<Goods>?) {
        if (isRefresh) {
            goodsAdapter.setNewData(list)
        } else {
            goodsAdapter.addData(list!!)
        }
    }

    /**
     * Returning false turns off this page's own refresh control, since the parent's refresh layout
     * drives reloads.
     */
    override fun getEnableRefresh(): Boolean {
        return false
    }

    /**
     * HomeFragment calls this from its onRefresh to reload from the first page.
     */
    fun onAutoRefresh() {
        onRefresh(refreshLayout)
    }

    // Refreshing is handled by the parent fragment, so nothing to toggle here.
    fun setEnableRefresh(enableRefresh: Boolean) {
    }
}
