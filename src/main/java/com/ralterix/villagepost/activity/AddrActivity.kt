/*
 * Shows the user's saved addresses as a searchable, paged list, with an optional mode for picking
 * one. Every edit of the search field, and the keyboard search action, restarts loading from the
 * first page. loadData() sends the current search text and page to the address API and hands the
 * records to the base list screen. bindData() then either replaces or appends them. Adding or
 * editing opens AddAddrActivity for a result, and a RESULT_OK return reloads the list. A delete
 * removes the row locally only after the server call succeeds.
 */
package com.ralterix.villagepost.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralterix.villagepost.R
import com.ralterix.villagepost.adapter.AddrAdapter
import com.ralterix.villagepost.api.ApiService
import com.ralterix.villagepost.base.BaseListActivity
import com.ralterix.villagepost.callback.DialogCallback
import com.ralterix.villagepost.callback.LzyResponse
import com.ralterix.villagepost.constant.Constants
import com.ralterix.villagepost.entity.Addr
import com.lzy.okgo.model.Response
import org.greenrobot.eventbus.EventBus

class AddrActivity : BaseListActivity<Addr>() {
    companion object {
        /**
         * isSelect decides whether tapping a row returns that address to the caller.
         */
        fun self(context: Context, isSelect: Boolean) {
            val intent = Intent(context, AddrActivity::class.java)
            intent.putExtra(Constants.IS_SELECT, isSelect)
            context.startActivity(intent)
        }
    }

    /**
     * Shared by the add and edit launches, so a successful return from either one triggers a
     * refresh.
     */
    val EDIT_REQUEST_CODE = 1

    private val addrAdapter: AddrAdapter by lazy { AddrAdapter() }

    override fun bindRecyclerView(recLv: RecyclerView) {
        recLv.adapter = addrAdapter
        setMainTitle("地址列表")
        setSubTitle("添加")
        // Fires on every character, so typing "ab" sends two refresh requests.
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                onRefresh(refreshLayout)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onRefresh(refreshLayout)
                true//已经处理这个事件，并想要消费掉它
            } else {
                false
            }
        }
        val isSelect = intent.getBooleanExtra(Constants.IS_SELECT, false)
        // In select mode the chosen Addr is posted on the default EventBus for any subscriber, and
        // the screen closes. In normal mode a row tap does nothing.
        addrAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val addr = addrAdapter.getItem(position) as Addr
                if (isSelect) {
                    EventBus.getDefault().post(addr)
                    finish()
                }
            }
        addrAdapter.setOnItemChildClickListener { adapter, view, position ->
            val addr = adapter.data[position] as Addr
            when (view.id) {
                R.id.tv_edit -> {
                    AddAddrActivity.self(this, addr, EDIT_REQUEST_CODE)
                }

                R.id.tv_delete -> {
                    ApiService.user_address_delete(
                        this,
                        addr.id,
                        object : DialogCallback<LzyResponse<Any>>() {
                            override fun onSuccess(response: Response<LzyResponse<Any>>) {
                                notifyRemove(addr)
                                ToastUtils.showShort(getString(R.string.success))
                            }
                        })
                }
            }
        }
    }

    /**
     * Removes only the first row whose id matches, and notifies that single position. For example,
     * with ids [4, 7, 9], removing 7 drops index 1 and calls notifyItemRemoved(1). An empty list
     * leaves everything unchanged.
     */
    fun notifyRemove(addr: Addr?) {
        val data = addrAdapter.data
        for (i in data.indices) {
            if (data[i].id == addr!!.id) {
                data.removeAt(i)
                addrAdapter.notifyItemRemoved(i)
                break
            }
        }
    }

    override fun onRightClickAction() {
        super.onRightClickAction()
        ActivityUtils.startActivityForResult(this, AddAddrActivity::class.java, EDIT_REQUEST_CODE)

    }

    override fun getLayoutId(): Int {
        return R.layout.search_refresh_layout_list
    }

    /**
     * pageCount is not sent, so the page size is whatever the server uses.
     */
    override fun loadData(page: Int, pageCount: Int) {
        ApiService.user_address(
            this,
            findViewById<EditText>(R.id.et_search).text.toString(),
            page,
            object : DialogCallback<LzyResponse<Addr>>() {
                override fun onSuccess(response: Response<LzyResponse<Addr>>) {
                    onGetDataSuc(response.body().data!!.records)
                }
            })
    }


    override fun getData(): List<Addr?>? {
        return addrAdapter.data
    }


    /**
     * A refresh replaces all rows. Otherwise the page is appended, and the list must be non-null
     * there.
     */
    override fun bindData(isRefresh: Boolean, list: List<Addr?>?) {
        if (isRefresh) {
            addrAdapter.setNewData(list)
        } else if (!isRefresh) {
            addrAdapter.addData(list!!)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == EDIT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            onRefresh(refreshLayout)
        }
    }
}
