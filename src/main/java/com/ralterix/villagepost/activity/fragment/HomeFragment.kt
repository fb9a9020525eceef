/*
 * Builds the home screen: header buttons open other activities or dialogs or switch tabs in
 * MainActivity, and a two-page ViewPager shows HomeLikeFragment and HomeNearShopFragment under a
 * collapsing app bar. Pull-to-refresh on this fragment is forwarded to whichever page is visible,
 * and that page calls onFinishRefresh back here to stop the spinner. The app bar offset decides
 * whether the child pages may refresh. All wiring happens in lazyInit, and onDestroyView detaches
 * the page listener.
 */
package com.ralterix.villagepost.activity.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.material.appbar.AppBarLayout
import com.ralterix.villagepost.MainActivity
import com.ralterix.villagepost.R
import com.ralterix.villagepost.activity.ContactUsActivity
import com.ralterix.villagepost.activity.LogisticsOrderActivity
import com.ralterix.villagepost.activity.LogisticsOrderSettleActivity
import com.ralterix.villagepost.activity.NearSiteActivity
import com.ralterix.villagepost.activity.SearchActivity
import com.ralterix.villagepost.activity.ShopApplyActivity
import com.ralterix.villagepost.activity.ShopProtocolActivity
import com.ralterix.villagepost.adapter.BaseFragmentStateAdapter
import com.ralterix.villagepost.api.ApiService
import com.ralterix.villagepost.base.LazyFragment
import com.ralterix.villagepost.callback.DialogCallback
import com.ralterix.villagepost.callback.LzyResponse
import com.ralterix.villagepost.dialog.OrderCityDialog
import com.ralterix.villagepost.dialog.OrderSoonDialog
import com.ralterix.villagepost.entity.ShopApplyDetail
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.wuhenzhizao.sku.utils.ScreenUtils
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : LazyFragment(),ViewPager.OnPageChangeListener {

    // Order matters: index 0 is the liked-goods page and index 1 the nearby-shops page, matching
    // the pager positions used by onRefreshFragment and initTabIndicator.
    private val tabFragmentList = mutableListOf<Fragment>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun lazyInit() {
        // Top padding equal to the status bar height keeps the content from being drawn under the
        // status bar.
        val statusBarHeight = ScreenUtils.getStatusBarHeight(activity)
        root_layout.setPadding(0,statusBarHeight,0,0)
        fl_search.setOnClickListener{
            ActivityUtils.startActivity(SearchActivity::class.java)
        }
        iv_msg.setOnClickListener{
            ActivityUtils.startActivity(ContactUsActivity::class.java)
        }
        tv_country.setOnClickListener{
            (activity as? MainActivity)?.checkTab(MainActivity.TAB_COUNTRY)
        }
        tv_city.setOnClickListener{
            (activity as? MainActivity)?.checkTab(MainActivity.TAB_CITY)
        }
        // The shop application entry first asks the server for an existing application, and
        // getShopDetail picks the screen.
        tv_shop_apply.setOnClickListener{
            getShopDetail()
        }
        tv_quickly_send.setOnClickListener{
            ActivityUtils.startActivity(LogisticsOrderSettleActivity::class.java)
        }
        tv_order.setOnClickListener{
            ActivityUtils.startActivity(LogisticsOrderActivity::class.java)
        }
        tv_all.setOnClickListener{
            ActivityUtils.startActivity(LogisticsOrderActivity::class.java)
        }
        tv_loginstics.setOnClickListener{
            ActivityUtils.startActivity(NearSiteActivity::class.java)
        }
        tv_send_order.setOnClickListener{
            OrderSoonDialog.newInstance().show(childFragmentManager)
        }
        tv_address.setOnClickListener{
            OrderCityDialog.newInstance().show(childFragmentManager)
        }
        // Only pull-to-refresh is used, so onLoadMore is left empty.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshLoadMoreListener(object: OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }

            // Refresh is handed to the visible page, which later calls onFinishRefresh here.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                onRefreshFragment()
            }
        })
        // Titles are given to the adapter in the same order as tabFragmentList.
        var list = ArrayList<String>()
        list.add("猜你喜欢")
        list.add("附近商家")
        tabFragmentList.add(HomeLikeFragment.newInstance(HomeNearShopFragment.SHOP_TYPE_HOME))
        tabFragmentList.add(HomeNearShopFragment.newInstance(HomeNearShopFragment.SHOP_TYPE_HOME))
        content_vp.run {
            adapter = BaseFragmentStateAdapter(childFragmentManager, tabFragmentList, list)
            addOnPageChangeListener(this@HomeFragment)
        }
        // These two text views act as the tab headers; changing currentItem fires onPageSelected,
        // which restyles them.
        to_tv.setOnClickListener {
            content_vp.currentItem = 0
        }
        near_shop_tv.setOnClickListener {
            content_vp.currentItem = 1
        }

        // The offset is 0 while the app bar is fully expanded and negative once it is scrolled up,
        // so an offset of -40 turns refresh off in the child pages.
        val listener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset >= 0){
                setEnableRefresh(true)
            }else{
                setEnableRefresh(false)
            }
        }
        appBar.addOnOffsetChangedListener(listener)
        // The first page is styled by hand here because no onPageSelected call arrives for it.
        initTabIndicator(0)
    }

    // Passes the flag to each page by its concrete type; pages of any other type are skipped.
    private fun setEnableRefresh(enableRefresh: Boolean) {
        tabFragmentList.forEach {
            if (it is HomeLikeFragment){
                it.setEnableRefresh(enableRefresh)
            }else if (it is HomeNearShopFragment){
                it.setEnableRefresh(enableRefresh)
            }
        }
    }

    // Uses the pager's current index, so with the pager on position 1 the nearby-shops page
    // reloads.
    private fun onRefreshFragment() {
        var fragment = tabFragmentList[content_vp.currentItem]
        if (fragment is HomeLikeFragment){
            fragment.onAutoRefresh()
        }else if (fragment is HomeNearShopFragment){
            fragment.onAutoRefresh()
        }
    }

    // No application data sends the user to the protocol screen, and existing data opens the
    // application screen with that detail. An error whose message is exactly "未申请" is treated the
    // same as having no application. Any other error goes to the default DialogCallback handling.
    private fun getShopDetail() {
        ApiService.getApplyDetail(this, object : DialogCallback<LzyResponse<ShopApplyDetail>>(){
            override fun onSuccess(response: Response<LzyResponse<ShopApplyDetail>>) {
                var detail = response.body().data
                if (detail == null){
                    ActivityUtils.startActivity(ShopProtocolActivity::class.java)
                }else{
                    ShopApplyActivity.startActivity(activity, detail)
                }
            }

            override fun onError(response: Response<LzyResponse<ShopApplyDetail>>) {
                if (TextUtils.equals(response.exception.message, "未申请")){
                    ActivityUtils.startActivity(ShopProtocolActivity::class.java)
                }else{
                    super.onError(response)
                }
            }
        })
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        initTabIndicator(position)
    }

    // Position 0 makes to_tv selected and bold; every other position highlights near_shop_tv
    // instead.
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

    override fun onDestroyView() {
        // The safe call covers a pager view that is already gone; removing the listener stops page
        // callbacks to this fragment after its view is destroyed.
        content_vp?.removeOnPageChangeListener(this)
        super.onDestroyView()
    }

    // Called by the child pages when a load succeeds or fails; the safe call skips the call when
    // the view no longer exists.
    fun onFinishRefresh(){
        refreshLayout?.finishRefresh()
    }
}
