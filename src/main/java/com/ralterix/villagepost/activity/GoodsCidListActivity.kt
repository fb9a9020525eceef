/*
 * Shows a two-column grid of goods for one category, with paging handled by the base list screen.
 * The category id and title come from the extras set in self(). Each page request sends shopId,
 * that cid, an empty keyword and the page number. Tapping an item opens its details.
 */
package com.ralterix.villagepost.activity

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralterix.villagepost.R
import com.ralterix.villagepost.adapter.GoodsAdapter
import com.ralterix.villagepost.api.ApiService
import com.ralterix.villagepost.base.BaseListActivity
import com.ralterix.villagepost.callback.DialogCallback
import com.ralterix.villagepost.callback.LzyResponse
import com.ralterix.villagepost.constant.Constants
import com.ralterix.villagepost.entity.Goods
import com.ralterix.villagepost.util.DensityUtil
import com.ralterix.villagepost.widget.decoration.GridSpacingItemDecoration
import com.lzy.okgo.model.Response

class GoodsCidListActivity : BaseListActivity<Goods>() {
    companion object {
        fun self(context: Context, cid: Int, name: String) {
            val intent = Intent(context, GoodsCidListActivity::class.java)
            intent.putExtra(Constants.CID, cid)
            intent.putExtra(Constants.NAME, name)
            context.startActivity(intent)
        }
    }

    private val goodsAdapter: GoodsAdapter by lazy { GoodsAdapter() }
    /**
     * Left at 0 when the launching intent carries no CID extra.
     */
    private var cid: Int = 0
    /**
     * Nothing in this class assigns it, so requests always send 0.
     */
    private var shopId = 0

    override fun bindRecyclerView(recLv: RecyclerView) {
        setMainTitle(intent.getStringExtra(Constants.NAME))
        cid = intent.getIntExtra(Constants.CID, 0)
        // The column count here must match the 2 given to the spacing decoration, or the gaps
        // would be computed for the wrong grid.
        recLv.layoutManager = GridLayoutManager(this, 2)
        recLv.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                DensityUtil.dp2px(8F),
                true
            )
        )
        findViewById<RecyclerView>(R.id.recyclerView).adapter = goodsAdapter
        goodsAdapter.setOnItemClickListener { adapter, view, position ->
            val goods = adapter.getItem(position) as Goods
            GoodsDetailsActivity.self(mContext, goods.id)
        }
    }

    override fun loadData(page: Int, pageCount: Int) {
        ApiService.goods(
            this, shopId, cid, "", page,
            object : DialogCallback<LzyResponse<Goods>>() {
                override fun onSuccess(response: Response<LzyResponse<Goods>>) {
                    onGetDataSuc(response.body().data!!.records)
                }
            })
    }

    override fun getData(): List<Goods?>? {
        return goodsAdapter.data
    }

    /**
     * A refresh replaces the grid's contents. A later page is appended and must be non-null.
     */
    override fun bindData(isRefresh: Boolean, list: List<Goods?>?) {
        if (isRefresh) {
            goodsAdapter.setNewData(list)
        } else {
            goodsAdapter.addData(list!!)
        }
    }
}
