/*
 * Builds a city home screen with a search entry, a message button, a one-image banner, a text
 * marquee, a five-column category grid and a paged store list with pull-to-refresh and load-more.
 * initData wires up the views and click handlers, then starts two independent requests: one for
 * the category list and one for page 1 of the stores. Store pages flow from loadData through
 * onGetDataSuc into bindData, and all of them share the page counter. Page 1 replaces the list,
 * later pages append, and page only advances when a response has items.
 */
package com.ralterix.villagepost.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ada.common.util.CollectionUtil
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ObjectUtils
import com.ralterix.villagepost.R
import com.ralterix.villagepost.activity.ContactUsActivity
import com.ralterix.villagepost.activity.GoodsCidListActivity
import com.ralterix.villagepost.activity.SearchActivity
import com.ralterix.villagepost.activity.StoreDetailsActivity
import com.ralterix.villagepost.adapter.ClassifyAdapter
import com.ralterix.villagepost.adapter.ImageAdapter
import com.ralterix.villagepost.adapter.MarqueeViewAdapter
import com.ralterix.villagepost.adapter.StoreAdapter
import com.ralterix.villagepost.api.ApiService
import com.ralterix.villagepost.base.BaseFragment
import com.ralterix.villagepost.callback.DialogCallback
import com.ralterix.villagepost.callback.LzyResponse
import com.ralterix.villagepost.constant.Constants
import com.ralterix.villagepost.entity.BannerEntity
import com.ralterix.villagepost.entity.Classify
import com.ralterix.villagepost.entity.Store
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.stx.xmarqueeview.XMarqueeView
import com.wuhenzhizao.sku.utils.ScreenUtils
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import java.util.ArrayList

class CityFragment : BaseFragment() {
    private val storeAdapter by lazy { StoreAdapter() }
    private val classifyAdapter by lazy { ClassifyAdapter() }
    /**
     * Lazy so that bannerEntities, declared below, is already initialized when it is passed in on
     * the adapter's first use in initData.
     */
    private val imageAdapter by lazy { ImageAdapter(bannerEntities) }
    private val bannerEntities: MutableList<BannerEntity> = ArrayList()

    /**
     * Next store page to request. onRefreshData resets it to 1, and isRefresh reads it to choose
     * between replacing and appending.
     */
    private var page = 1
    /**
     * Sent with both the category request and the store list request.
     */
    private val shopType = 2

    override fun initViews(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_city, container, false)
    }

    override fun initData() {
        // Pads the root layout by the status bar height so the content starts below the status
        // bar.
        val paddingTop = ScreenUtils.getStatusBarHeight(activity)
        requireView().findViewById<LinearLayout>(R.id.root_layout)
            .setPadding(0, paddingTop, 0, 0)

        // 输入框点击
        requireView().findViewById<FrameLayout>(R.id.fl_search)
            .setOnClickListener { ActivityUtils.startActivity(SearchActivity::class.java) }

        // 消息
        requireView().findViewById<ImageView>(R.id.iv_msg)
            .setOnClickListener { ActivityUtils.startActivity(ContactUsActivity::class.java) }

        requireView().findViewById<RecyclerView>(R.id.rv_classify).adapter = classifyAdapter
        // Categories are laid out five per row.
        requireView().findViewById<RecyclerView>(R.id.rv_classify).layoutManager = GridLayoutManager(activity, 5)
        requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = storeAdapter

        // The banner gets one local image entry. It is added to the list before
        // notifyDataSetChanged below, so the adapter is told about it.
        val bannerEntity = BannerEntity()
        bannerEntity.picRes = R.mipmap.ic_banner_city
        bannerEntities.add(bannerEntity)

        // 设置banner
        requireView().findViewById<Banner<BannerEntity, ImageAdapter>>(R.id.banner).setAdapter(imageAdapter)
        // 添加生命周期观察者
        requireView().findViewById<Banner<*, *>>(R.id.banner).addBannerLifecycleObserver(this)
        // 初始化指示器
        requireView().findViewById<Banner<*, *>>(R.id.banner).setIndicator(CircleIndicator(activity))
        imageAdapter.notifyDataSetChanged()


        // Fixed marquee lines for the scrolling text view; none of them come from the server.
        val marqueeTextList = ArrayList<String>()
        marqueeTextList.add("神奇宝贝（精灵宝可梦）有哪些著名的梗？")
        marqueeTextList.add("我翻开自我保护的书，上面只写了两个大字：证据")
        marqueeTextList.add("接纳自己，是无条件地爱，包括爱所有的痛苦")
        marqueeTextList.add("3 岁前，世界对待孩子的一切，都会给他们留下深刻的第一印象")
        marqueeTextList.add("担心今天没锻炼，现在站起来，做一组完美深蹲")

        requireView().findViewById<XMarqueeView>(R.id.marquee_view)?.apply {
            val adapter = MarqueeViewAdapter(marqueeTextList, activity)
            setAdapter(adapter)
        }

        // Tapping a store opens its details by id. The item is cast to Store, so this adapter must
        // hold only Store items.
        storeAdapter.setOnItemClickListener { adapter, view, position ->
            val store = adapter.getItem(position) as Store
            StoreDetailsActivity.self(activity!!, store.id, 0)
        }

        // Tapping a category opens its goods list, passing the category's id and name.
        classifyAdapter.setOnItemClickListener { adapter, view, position ->
            val classify = adapter.getItem(position) as Classify
            GoodsCidListActivity.self(activity!!, classify.id, classify.name)
        }

        // Pull-to-refresh restarts at page 1. Load-more requests the current page, which
        // onGetDataSuc has already moved past the last page that returned items.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    onRefreshData()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    loadData()
                }
            })

        // Categories and the first store page load independently, and neither waits for the other.
        getData()
        onRefreshData()
    }

    private fun onRefreshData() {
        // Resetting page makes the next response count as a refresh, so it replaces the store
        // list.
        page = 1
        loadData()
    }

    fun getData() {
        // Fetches the categories for shopType and replaces the grid's contents with the response
        // data.
        ApiService.goods_category(this, shopType, object : DialogCallback<LzyResponse<List<Classify>>>() {
            override fun onSuccess(response: Response<LzyResponse<List<Classify>>>?) {
                classifyAdapter.setNewData(response!!.body().data)
            }
        })
    }

    fun loadData() {
        // Sends page as it is at call time and passes the response's records to onGetDataSuc.
        ApiService.shop_list(this, shopType, page, object : DialogCallback<LzyResponse<Store>>() {
            override fun onSuccess(response: Response<LzyResponse<Store>>?) {
                onGetDataSuc(response!!.body().data.records)
            }
        })
    }

    protected fun onGetDataSuc(data: List<Store>) {
        // Ends the refresh or load-more indicator through the base class's finishRefresh before
        // the data is bound.
        finishRefresh(requireView().findViewById(R.id.smart_refresh))
        // bindData must run before page is incremented, because isRefresh reads page. For example,
        // a page-1 response replaces the list and page becomes 2; the next load-more then requests
        // page 2 and appends it.
        bindData(isRefresh(), data)
        // An empty result leaves page unchanged, so the next load-more asks for the same page
        // again.
        if (!ObjectUtils.isEmpty(data)) {
            page++
        }
        // A result shorter than Constants.PERPAGE is treated as the last page and turns load-more
        // off. A full page turns it back on.
        if (CollectionUtil.getSize(data) < Constants.PERPAGE) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setNoMoreData(true)
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setNoMoreData(false)
        }
    }

    /**
     * Replaces the store list when isRefresh is true; otherwise appends the new items after the
     * existing ones.
     */
    fun bindData(isRefresh: Boolean, list: List<Store>) {
        if (isRefresh) {
            storeAdapter.setNewData(list)
        } else {
            storeAdapter.addData(list)
        }
    }

    /**
     * True only while page is still 1, that is, before the first non-empty response since the last
     * refresh.
     */
    private fun isRefresh(): Boolean {
        return page == 1
    }
}
