/*
 * Searches goods by the text in et_search and shows matches in a two-column grid. Automatic
 * refresh, pull-to-refresh and the title bar are all turned off, so loading is started only by the
 * search field's listeners calling onRefresh. loadData sends the query and page to
 * ApiService.goods and hands the records to onGetDataSuc; bindData then replaces or appends rows.
 * An empty query clears the grid without a request. Tapping a result opens GoodsDetailsActivity
 * for that item's id.
 */
package com.ralterix.villagepost.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralterix.villagepost.R
import com.ralterix.villagepost.adapter.GoodsAdapter
import com.ralterix.villagepost.api.ApiService
import com.ralterix.villagepost.base.BaseListActivity
import com.ralterix.villagepost.callback.DialogCallback
import com.ralterix.villagepost.callback.LzyResponse
import com.ralterix.villagepost.entity.Goods
import com.ralterix.villagepost.util.DensityUtil
import com.ralterix.villagepost.widget.decoration.GridSpacingItemDecoration
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseListActivity<Goods>() {
    private val goodsAdapter by lazy {
        GoodsAdapter();
    }

    // Returning false keeps the base class from loading on its own; loads come from the listeners
    // set in bindRecyclerView.
    override fun getEnableAutoRefresh(): Boolean {
        return false;
    }

    override fun isNeedTitleBar(): Boolean {
        return false;
    }

    override fun getEnableRefresh(): Boolean {
        return false;
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun bindRecyclerView(recLv: RecyclerView?) {
        btn_back.setOnClickListener {
            onBackPressed()
        }
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Runs after every edit, including each typed or deleted character, so the list always
            // follows the current text.
            override fun afterTextChanged(p0: Editable?) {
                onRefresh(refreshLayout)
            }

        })
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action is consumed (returns true); other actions
                // return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onRefresh(refreshLayout)
                    return true;
                }
                return false;
            }

        })
        // Two columns, matching the span count of 2 given to the spacing decoration, with 8dp
        // converted to pixels as the gap.
        recLv!!.layoutManager = GridLayoutManager(this, 2);
        recLv.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                DensityUtil.dp2px(8F),
                true
            )
        )
        recyclerView.adapter = goodsAdapter
        goodsAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val data = adapter.getItem(position) as Goods
                // Opens the details screen using the tapped item's id.
                GoodsDetailsActivity.self(mContext, data.id)
            }

        }
    }

    override fun loadData(page: Int, pageCount: Int) {
        var search = et_search.text.toString()
        // For an empty query the adapter's list is cleared in place and redrawn. No request is
        // made and onGetDataSuc is not called.
        if (TextUtils.isEmpty(search)) {
            goodsAdapter.data.clear()
            goodsAdapter.notifyDataSetChanged()
        } else {
            ApiService.goods(
                this,
                0, 0, search, page,
                object : DialogCallback<LzyResponse<Goods>>() {
                    override fun onSuccess(response: Response<LzyResponse<Goods>>?) {
                        onGetDataSuc(response!!.body().data.records)
                    }
                })
        }
    }

    override fun getData(): MutableList<Goods> {
        return goodsAdapter.data
    }

    // A refresh replaces the grid with the first page, and any other load appends the page, which
    // then must be non-null.
    override fun bindData(isRefresh: Boolean, data: MutableList<Goods>?) {
        if (isRefresh) {
            goodsAdapter.setNewData(data);
        } else {
            goodsAdapter.addData(data!!)
        }
    }

    companion object {
        /**
         * Starts the search screen with no extras; the query comes only from et_search.
         */
        fun self(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
        }
    }

}
