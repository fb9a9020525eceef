/*
 * Shows one store's details, using the shop id that newInstance puts in the arguments under
 * Constants.SHOP_ID. initData reads that id, requests the store, and fills in the name and
 * address. It also makes the phone view dial the store's principal mobile. When the host is
 * StoreDetailsActivity, the loaded store is passed up so the activity can update too.
 */
package com.ralterix.villagepost.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.PhoneUtils
import com.ralterix.villagepost.R
import com.ralterix.villagepost.activity.StoreDetailsActivity
import com.ralterix.villagepost.api.ApiService
import com.ralterix.villagepost.base.BaseFragment
import com.ralterix.villagepost.callback.DialogCallback
import com.ralterix.villagepost.callback.LzyResponse
import com.ralterix.villagepost.constant.Constants
import com.ralterix.villagepost.entity.Store
import com.lzy.okgo.model.Response

class StoreDetailsFragment : BaseFragment() {
    private var shopId: Int? = 0

    override fun initViews(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater!!.inflate(R.layout.fragment_store_details, container, false)
    }

    override fun initData() {
        // Arguments must be set, or this line throws. A missing key makes getInt return 0.
        shopId = arguments!!.getInt(Constants.SHOP_ID)
        ApiService.shop_id(this, shopId!!, object : DialogCallback<LzyResponse<Store>>() {
            override fun onSuccess(response: Response<LzyResponse<Store>>?) {
                val store = response!!.body().data
                // The fragment's view must still exist when the response arrives, or view!!
                // throws.
                view!!.findViewById<TextView>(R.id.tv_store_name).text = store.name
                view!!.findViewById<TextView>(R.id.tv_addr).text =
                    "地址:" + "${store.province}${store.city}${store.district}${store.address}"
                view!!.findViewById<TextView>(R.id.tv_phone).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // PhoneUtils.dial opens the dialer with the number filled in; it does not
                        // place the call.
                        PhoneUtils.dial(store.principalMobile)
                    }
                })
                // Other host activities get only the text fields filled in here.
                if (activity is StoreDetailsActivity) {
                    (activity as StoreDetailsActivity).updateStoreDetail(store)
                }
            }
        })
    }

    companion object {
        fun newInstance(shopId: Int): StoreDetailsFragment {
            val fragment = StoreDetailsFragment()
            val args = Bundle()
            // Uses the same key that initData reads.
            args.putInt(Constants.SHOP_ID, shopId)
            fragment.arguments = args
            return fragment
        }
    }

}
