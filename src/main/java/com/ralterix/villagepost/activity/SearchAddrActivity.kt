/*
 * Shows a search box whose text, on every change, is sent with the city from the launching intent
 * as a suggestion query, and lists the returned places. Replies pass from the search callback
 * through a message to MyHandler, which forwards them through a weak reference to handleMessage,
 * where the adapter's rows are replaced. Tapping a row stores it in selectItem and copies its
 * address into the box, which starts a new query. The confirm button posts the stored row to
 * EventBus and closes the page.
 */
package com.ralterix.villagepost.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.ralterix.villagepost.R
import com.ralterix.villagepost.adapter.SearchItemAdapter
import com.ralterix.villagepost.base.BaseActivity
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.httpresponse.BaseObject
import com.tencent.lbssearch.httpresponse.HttpResponseListener
import com.tencent.lbssearch.`object`.param.SuggestionParam
import com.tencent.lbssearch.`object`.result.SuggestionResultObject
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_search_addr.*

import org.greenrobot.eventbus.EventBus

/**
 * 搜索详细地址页
 *
 */

class SearchAddrActivity:BaseActivity(),TencentLocationListener {
    private val searchItemAdapter:SearchItemAdapter by lazy {
        SearchItemAdapter()
    }
    /**
     * Null until a row is tapped, so confirm may close the page without posting anything.
     */
    private var selectItem: SuggestionResultObject.SuggestionData?=null

    companion object{
        /**
         * Launches the page with the starting search text and the city that init reads back under
         * the keys "content" and "city".
         */
        fun self(context: Context, string:String, city:String){
            val intent = Intent(context,SearchAddrActivity::class.java)
            intent.putExtra("content",string)
            intent.putExtra("city",city)
            context.startActivity(intent)
        }
    }

    private var city: String? = ""
    // The text of the latest request; replies to earlier ones are dropped.
    private var lastKeyword: String? = null



    override fun isNeedTitleBar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_addr
    }

    override fun init(savedInstanceState: Bundle?, view: View?) {
        etSearch.addTextChangedListener(textWatcher)
        etSearch.setOnFocusChangeListener { v, hasFocus -> etSearch.hasFocus()   }
        tv_confirm.setOnClickListener {
            // Sends the last clicked suggestion, if any, to EventBus subscribers, then closes the page.
            selectItem?.let { EventBus.getDefault().post(it) }
            finish()
        }
        var keyword = intent.getStringExtra("content")
        // City must be read before setText on the next line, because setText fires the text
        // watcher and the first query already uses this value.
        city = intent.getStringExtra("city")
        etSearch.setText(keyword)
        recycler_view.adapter = searchItemAdapter
        searchItemAdapter.setOnItemClickListener { adapter, view, position ->
            selectItem = adapter.data[position] as SuggestionResultObject.SuggestionData
            // Replacing the text runs onTextChanged again, so the list reloads with suggestions
            // for the chosen address and lastKeyword becomes that address.
            etSearch.setText(selectItem!!.address)
        }
    }

    val textWatcher = object : TextWatcher {

        override fun afterTextChanged(s: Editable) {

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                       after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int,
                                   count: Int) {
            // Runs on every edit, so typing "ab" sends one request for "a" and another for "ab".
            suggestion(s.toString())
        }

    }

    override fun onLocationChanged(p0: TencentLocation?, p1: Int, p2: String?) {

    }

    override fun onStatusUpdate(p0: String?, p1: Int, p2: String?) {

    }

    protected fun suggestion(keyword:String) {
        // An empty field sends no request and leaves lastKeyword as it was, so the list keeps its
        // current rows.
        if (TextUtils.isEmpty(keyword)) {
            return
        }
        val option = SuggestionParam(keyword, city)
        lastKeyword = keyword
        TencentSearch(this).suggestion(option, object : HttpResponseListener<BaseObject> {

            override fun onSuccess(arg0: Int, arg1: BaseObject?) {
                // Each callback keeps its own keyword. If "a" is answered after "ab" was sent, "a"
                // no longer equals lastKeyword and the reply is ignored.
                if (keyword != lastKeyword) return
                // The result is passed through the handler, so the adapter is updated on the
                // thread whose looper the handler was created on.
                val msg = android.os.Message()
                msg.what = MSG_SUGGESTION
                msg.obj = arg1
                handler.sendMessage(msg)
            }

            override fun onFailure(arg0: Int, arg1: String, arg2: Throwable) {

            }
        })
    }

    private val MSG_SUGGESTION = 10000
    private val handler = MyHandler(this)


    fun handleMessage(msg: android.os.Message) {
        if (msg.what == MSG_SUGGESTION) {
            // The cast assumes the reply object is a SuggestionResultObject.
            val obj = msg.obj as SuggestionResultObject
            searchItemAdapter.setNewData(obj.data)
        }
    }
    private class MyHandler(activity: SearchAddrActivity) : Handler() {
        /**
         * A weak reference lets a closed activity be collected while messages are still queued.
         * Once it is gone, handleMessage silently drops them.
         */
        private val mActivity: WeakReference<SearchAddrActivity>

        init {
            mActivity = WeakReference<SearchAddrActivity>(activity)
        }

        override fun handleMessage(msg: android.os.Message) {
            val activity = mActivity.get()
            if (activity != null) {
                activity.handleMessage(msg)
            }
        }
    }
}
