/*
 * Shows stores near the device's current location in a paged list screen. bindRecyclerView
 * attaches the adapter and caches the App. loadData queries the API with the location and hands
 * the returned stores to onGetDataSuc. bindData then replaces or extends the adapter's list.
 */
package com.ralterix.villagepost.activity

import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.RecyclerView

import com.ralterix.villagepost.App
import com.ralterix.villagepost.adapter.NearSiteAdapter
import com.ralterix.villagepost.api.ApiService
import com.ralterix.villagepost.base.BaseListActivity
import com.ralterix.villagepost.callback.DialogCallback
import com.ralterix.villagepost.callback.LzyResponse
import com.ralterix.villagepost.entity.Store
import com.lzy.okgo.model.Response

class NearSiteActivity :BaseListActivity<Store>(){
    companion object {
        fun self(context: Context){
            context.startActivity(Intent(context,NearSiteActivity::class.java))
        }
    }

    private var app: App? = null
    val nearSiteAdapter by lazy {
        NearSiteAdapter()
    }
    override fun bindRecyclerView(recLv: RecyclerView) {
        recLv.adapter=nearSiteAdapter
        // loadData reads app with !!, so bindRecyclerView must run before any load.
        app = application as App
        setMainTitle("附近网点")
    }

    override fun loadData(page: Int, pageCount: Int) {
        // A missing location falls back to 0.0 for both coordinates. page and pageCount are not
        // sent, so every load requests the same list.
        ApiService.logistics_location(this,app!!.location?.latitude?:0.0,app!!.location?.longitude?:0.0,object :
            DialogCallback<LzyResponse<List<Store>>>(){
            override fun onSuccess(response: Response<LzyResponse<List<Store>>>?) {

                onGetDataSuc(response!!.body()!!.data)
            }
        })
    }

    /**
     * Returns the adapter's live list rather than a copy of it.
     */
    override fun getData(): MutableList<Store> =nearSiteAdapter.data

    override fun bindData(isRefresh: Boolean, list: MutableList<Store>?) {
        // A refresh replaces the contents. Any other call appends and needs a non-null list.
        if (isRefresh)
            nearSiteAdapter.setNewData(list)
        else
            nearSiteAdapter.addData(list!!)
    }
}
