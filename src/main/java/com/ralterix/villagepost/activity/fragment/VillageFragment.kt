/*
 * Builds a village home screen: a five-column category grid loaded from the server, a one-image
 * banner, a text marquee, and a two-page ViewPager whose pages are picked with two plain text
 * views instead of a tab layout. initViews inflates the layout and initData wires every view.
 * tabFragmentList is shared by the pager adapter, the refresh forwarding and the app bar listener,
 * and its order fixes which fragment sits at each position. A pull on the outer refresh layout is
 * passed to the visible page's onAutoRefresh, and onFinishRefresh is the public hook that stops
 * that refresh again.
 */
package com.ralterix.villagepost.activity.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.material.appbar.AppBarLayout
import com.ralterix.villagepost.R
import com.ralterix.villagepost.activity.ContactUsActivity
import com.ralterix.villagepost.activity.GoodsCidListActivity
import com.ralterix.villagepost.activity.SearchActivity
import com.ralterix.villagepost.adapter.BaseFragmentStateAdapter
import com.ralterix.villagepost.adapter.ClassifyAdapter
import com.ralterix.villagepost.adapter.ImageAdapter
import com.ralterix.villagepost.adapter.MarqueeViewAdapter
import com.ralterix.villagepost.api.ApiService
import com.ralterix.villagepost.base.BaseFragment
import com.ralterix.villagepost.callback.DialogCallback
import com.ralterix.villagepost.callback.LzyResponse
import com.ralterix.villagepost.entity.BannerEntity
import com.ralterix.villagepost.entity.Classify
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.wuhenzhizao.sku.utils.ScreenUtils
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import kotlinx.android.synthetic.main.fragment_village.*

class VillageFragment : BaseFragment(), ViewPager.OnPageChangeListener {

    override fun initViews(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflater is force-unwrapped, so a null inflater throws. Passing false leaves
        // attaching the view to the fragment manager.
        return inflater!!.inflate(R.layout.fragment_village, container, false)
    }

    override fun initData() {
        // Top padding equal to the status bar height keeps the content from sitting under the
        // status bar.
        val statusBarHeight = ScreenUtils.getStatusBarHeight(activity)
        root_layout.setPadding(0, statusBarHeight, 0, 0)

        //分类
        rv_classify.adapter = classifyAdapter
        // Five columns, so for example 12 categories fill rows of 5, 5 and 2.
        rv_classify.layoutManager = GridLayoutManager(activity, 5)

        //banner
        val bannerEntity = BannerEntity()
        bannerEntity.picRes = R.mipmap.ic_banner_city
        // The entity must be in bannerEntities before imageAdapter is first read on the next line,
        // because the lazy adapter is built from this same list.
        bannerEntities.add(bannerEntity)

        // The banner is looked up by id here, and the next lines reach the same view through the
        // synthetic property.
        requireView().findViewById<Banner<BannerEntity, ImageAdapter>>(R.id.banner).setAdapter(imageAdapter)
        banner.addBannerLifecycleObserver(this@VillageFragment)
        banner.setIndicator(CircleIndicator(activity))

        // Redraws the banner after the single entity has been added.
        imageAdapter.notifyDataSetChanged()

        val lists: MutableList<String> = ArrayList()
        lists.add("神奇宝贝（精灵宝可梦）有哪些著名的梗？")
        lists.add("我翻开自我保护的书，上面只写了两个大字：证据")
        lists.add("接纳自己，是无条件地爱，包括爱所有的痛苦")
        lists.add("3 岁前，世界对待孩子的一切，都会给他们留下深刻的第一印象")
        lists.add("担心今天没锻炼，现在站起来，做一组完美深蹲")

        // The safe call skips the marquee when that view resolves to null.
        marquee_view?.setAdapter(MarqueeViewAdapter(lists, activity))

        classifyAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as Classify
            // activity is force-unwrapped, so a click after the fragment is detached throws.
            GoodsCidListActivity.self(activity!!, item.id, item.name)
        }

        fl_search.setOnClickListener {
            ActivityUtils.startActivity(SearchActivity::class.java)
        }

        iv_msg.setOnClickListener {
            ActivityUtils.startActivity(ContactUsActivity::class.java)
        }

        // Only pull-to-refresh is used, which is why onLoadMore below is empty.
        smart_refresh.setEnableLoadMore(false)
        smart_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                onRefreshFragment()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {}
        })

        val titles: MutableList<String> = ArrayList()
        titles.add("猜你喜欢")
        titles.add("附近商家")

        // Index 0 must be HomeLikeFragment and index 1 HomeNearShopFragment, matching the titles,
        // the click targets of to_tv and near_shop_tv, and initTabIndicator.
        tabFragmentList.add(HomeLikeFragment.newInstance(HomeNearShopFragment.SHOP_TYPE_VILLAGE))
        tabFragmentList.add(HomeNearShopFragment.newInstance(HomeNearShopFragment.SHOP_TYPE_VILLAGE))
        content_vp.adapter = BaseFragmentStateAdapter(
            this@VillageFragment.childFragmentManager,
            tabFragmentList,
            titles
        )
        content_vp.addOnPageChangeListener(this)

        to_tv.setOnClickListener {
            content_vp.currentItem = 0
        }

        near_shop_tv.setOnClickListener {
            content_vp.currentItem = 1
        }

        // Only the child pages' refresh is toggled, not smart_refresh. For example, offset 0
        // (fully expanded) enables it and offset -40 (partly collapsed) disables it.
        appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset -> //verticalOffset,布局完全展开时为0，布局向上移动距离越大，该值越小，即负值越大
            when {
                verticalOffset >= 0 -> {
                    setEnableRefresh(true)
                }
                verticalOffset < 0 -> {
                    setEnableRefresh(false)
                }
            }
        })

        // Sets the first page's indicator at start-up, because onPageSelected is not called for
        // the initial page.
        initTabIndicator(0)
        getData()
    }

    private val classifyAdapter by lazy { ClassifyAdapter() }
    private val imageAdapter by lazy { ImageAdapter(bannerEntities) }
    private val tabFragmentList: MutableList<Fragment> = ArrayList()
    private val bannerEntities: MutableList<BannerEntity> = ArrayList()
    // Requests the categories for the village shop type and replaces the grid data on success. A
    // null response throws because of the force unwrap.
    fun getData() {
        ApiService.goods_category(
            this,
            HomeNearShopFragment.SHOP_TYPE_VILLAGE,
            object : DialogCallback<LzyResponse<List<Classify>>>() {
                override fun onSuccess(response: Response<LzyResponse<List<Classify>>>?) {
                    classifyAdapter.setNewData(response!!.body().data)
                }
            })
    }

    // Passes the flag to every page of a known type and ignores any other fragment type.
    private fun setEnableRefresh(enableRefresh: Boolean) {
        for (fragment in tabFragmentList) {
            when (fragment) {
                is HomeLikeFragment -> {
                    fragment.setEnableRefresh(enableRefresh)
                }
                is HomeNearShopFragment -> {
                    fragment.setEnableRefresh(enableRefresh)
                }
            }
        }
    }

    // The ViewPager index is used directly into tabFragmentList, so the list order must match the
    // adapter's page order.
    private fun onRefreshFragment() {
        if (tabFragmentList != null) {
            val fragment = tabFragmentList[content_vp.getCurrentItem()]
            if (fragment != null) {
                when (fragment) {
                    is HomeLikeFragment -> {
                        fragment.onAutoRefresh()
                    }
                    is HomeNearShopFragment -> {
                        fragment.onAutoRefresh()
                    }
                }
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        initTabIndicator(position)
    }

    // Position 0 makes to_tv selected and bold. Any other position makes near_shop_tv selected and
    // bold instead.
    private fun initTabIndicator(position: Int) {
        if (position == 0) {
            to_tv.isSelected = true
            to_tv.typeface = Typeface.DEFAULT_BOLD
            near_shop_tv.isSelected = false
            near_shop_tv.typeface = Typeface.DEFAULT
        } else {
            to_tv.isSelected = false
            to_tv.typeface = Typeface.DEFAULT
            near_shop_tv.isSelected = true
            near_shop_tv.typeface = Typeface.DEFAULT_BOLD
        }
    }

    // Lets a child page end the outer refresh. The safe call does nothing when smart_refresh
    // resolves to null.
    fun onFinishRefresh() {
        smart_refresh?.finishRefresh()
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
