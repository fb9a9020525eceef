/*
 * Shows a two-column, paged grid of goods for one shop and one category, with pull-to-refresh and
 * load-more. newInstance stores the shop id and category id as arguments. lazyInit reads them,
 * sets up the grid and the refresh listeners, then triggers a refresh. Every fetch goes through
 * getData, which sends the current page number. On success it replaces the grid when current is 1,
 * appends otherwise, and then advances current.
 */
package com.ralterix.villagepost.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralterix.villagepost.R
import com.ralterix.villagepost.activity.GoodsDetailsActivity
import com.ralterix.villagepost.adapter.GoodsAdapter
import com.ralterix.villagepost.api.ApiService
import com.ralterix.villagepost.base.LazyFragment
import com.ralterix.villagepost.callback.DialogCallback
import com.ralterix.villagepost.callback.LzyResponse
import com.ralterix.villagepost.constant.Constants
import com.ralterix.villagepost.entity.Goods
import com.ralterix.villagepost.util.DensityUtil
import com.ralterix.villagepost.widget.decoration.GridSpacingItemDecoration
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class GoodsFragment : LazyFragment() {
    /**
     * Category and shop ids are read from the fragment arguments in lazyInit. Bundle.getInt yields
     * 0 when a key is absent.
     */
    private var cid = 0
    private var shopId = 0
    /**
     * Page number for the next goods request. It starts at 1, and pull-to-refresh resets it to 1.
     */
    private var current = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.include_refresh_layout, container, false)
    }

    override fun lazyInit() {
        // arguments must already be set, as newInstance does; the !! throws otherwise.
        shopId = arguments!!.getInt(Constants.SHOP_ID)
        cid = arguments!!.getInt(Constants.CID)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(activity, 2)
        // The spacing uses the same span count of 2 as the grid, with an 8dp gap converted to
        // pixels.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            GridSpacingItemDecoration(
                2,
                DensityUtil.dp2px(8f), true
            )
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = goodsAdapter

        // Item clicks cast the item to Goods and open its details by id.
        goodsAdapter.setOnItemClickListener { adapter, view, position ->
            val goods = adapter.getItem(position) as Goods
            GoodsDetailsActivity.self(activity, goods.id)
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Refresh resets current so the response replaces the grid. Load-more keeps
                    // current, which the last success already advanced.
                    current = 1
                    getData()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    getData()
                }
            })
        // Called after the listener is set, so the automatic refresh reaches onRefresh and loads
        // page 1.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    private val goodsAdapter by lazy { GoodsAdapter() }

    fun getData() {
        ApiService.goods(
            this,
            shopId,
            cid,
            "",
            current,
            object : DialogCallback<LzyResponse<Goods>>() {
                override fun onSuccess(response: Response<LzyResponse<Goods>>?) {
                    // current is read when the response arrives, not when the request was sent.
                    // For example, the first success replaces the grid and sets current to 2, so
                    // the next load-more appends page 2.
                    if (current == 1) {
                        goodsAdapter.setNewData(response!!.body().data.records)
                    } else {
                        goodsAdapter.addData(response!!.body().data.records)
                    }
                    // Advances even when records are empty, so each success moves on to the next
                    // page number.
                    current++
                    finishRefresh(requireView().findViewById(R.id.refreshLayout))
                }
            })
    }

    companion object {

        /**
         * Stores both ids in the arguments Bundle under the keys that lazyInit reads.
         */
        fun newInstance(shopId: Int, cid: Int): GoodsFragment {
            val fragment = GoodsFragment()
            val args = Bundle()
            args.putInt(Constants.SHOP_ID, shopId)
            args.putInt(Constants.CID, cid)
            fragment.arguments = args
            return fragment
        }
    }
}
