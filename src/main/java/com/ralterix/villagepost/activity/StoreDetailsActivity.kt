/*
 * Shows one shop as two tabs in a ViewPager: goods and shop details. The ViewPager is linked to a
 * tab strip. Both tab fragments receive the shop id from the intent, and the goods tab also
 * receives cid. Both ids default to 0 when missing. Alongside the tabs, init fetches the shop
 * record by id and fills the header with its name, logo and intro.
 */
package com.ralterix.villagepost.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.ralterix.villagepost.R
import com.ralterix.villagepost.activity.fragment.GoodsFragment
import com.ralterix.villagepost.activity.fragment.StoreDetailsFragment
import com.ralterix.villagepost.adapter.BaseFragmentStateAdapter
import com.ralterix.villagepost.api.ApiService
import com.ralterix.villagepost.base.BaseActivity
import com.ralterix.villagepost.callback.DialogCallback
import com.ralterix.villagepost.callback.LzyResponse
import com.ralterix.villagepost.constant.Constants
import com.ralterix.villagepost.entity.Store
import com.ralterix.villagepost.util.DensityUtil
import com.ralterix.villagepost.util.GlideUtil
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.activity_store_details.*

class StoreDetailsActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_store_details
    }

    companion object {
        /**
         * Writes the two extras under the Constants keys that init reads back with getIntExtra.
         */
        fun self(context: Context, shopId: Int, cid: Int) {
            val intent = Intent(context, StoreDetailsActivity::class.java)
            intent.putExtra(Constants.SHOP_ID, shopId)
            intent.putExtra(Constants.CID, cid)
            context.startActivity(intent)
        }
    }

    private val mTitles = mutableListOf<String>()
    private val tabFragmentList = mutableListOf<Fragment>()


    override fun init(savedInstanceState: Bundle?, view: View?) {
        setMainTitle("商家")
        val shop_id = intent.getIntExtra(Constants.SHOP_ID, 0)
        val cid = intent.getIntExtra(Constants.CID, 0)
        // Titles and fragments are matched by position, so the add order in both lists must stay
        // the same.
        mTitles.add("商品")
        mTitles.add("商家")
        tabFragmentList.add(GoodsFragment.newInstance(shop_id, cid))
        tabFragmentList.add(StoreDetailsFragment.newInstance(shop_id))
        // A limit equal to the number of tabs (2) keeps both fragments alive when the user
        // switches between tabs.
        view_pager.offscreenPageLimit = tabFragmentList.size
        view_pager.adapter = BaseFragmentStateAdapter(supportFragmentManager, tabFragmentList, mTitles)
        tab_layout.setupWithViewPager(view_pager)
        ApiService.shop_id(this, shop_id,object :DialogCallback<LzyResponse<Store>>(){
            override fun onSuccess(response: Response<LzyResponse<Store>>?) {
                // Assumes both the response and its data are non-null. Either one being null
                // throws here.
                val store = response!!.body().data
                updateStoreDetail(store)
            }
        })
    }

    fun updateStoreDetail(store: Store){
        tv_store_name.text = store.name
        // The extra argument is 8dp converted to pixels for the current screen density.
        GlideUtil.loadImg(iv_image,store.logo,DensityUtil.dp2px(8f))
        tv_intro.text = store.intro
    }
}
