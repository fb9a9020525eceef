/*
 * Drives one screen both for placing a new order and for viewing an existing one, and the intent
 * extras set by the companion self helpers choose the mode. With no order number, it loads an
 * address and a settlement preview from the goods JSON it was given. Pressing pay then creates the
 * order, stores the order number and opens a pay popup. With an order number, passed in or just
 * created, it shows the order details, and paying asks the server for WeChat parameters and hands
 * a PayReq to the WeChat SDK. Results come back through EventBus: a posted Addr sets addressId,
 * and a WeixinPayEven closes the screen on success.
 */
package com.ralterix.villagepost.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.ada.common.util.CollectionUtil
import com.ralterix.villagepost.util.GsonUtil
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.ralterix.villagepost.R
import com.ralterix.villagepost.adapter.OrderGoodsAdapter
import com.ralterix.villagepost.api.ApiService
import com.ralterix.villagepost.base.BaseActivity
import com.ralterix.villagepost.callback.DialogCallback
import com.ralterix.villagepost.callback.LzyResponse
import com.ralterix.villagepost.constant.Constants
import com.ralterix.villagepost.entity.WeixinPayEven
import com.ralterix.villagepost.util.CopyUtil
import com.ralterix.villagepost.widget.PayPopup
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.lzy.okgo.model.Response
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 提交订单
 */
class OrderDetailsActivity : BaseActivity() {
    /**
     * Holds the last loaded order and is set only in orderDetails; the copy listener on the order
     * number reads it back.
     */
    private var orderDetails: com.ralterix.villagepost.entity.OrderDetails? = null

    private val orderGoodsAdapter: OrderGoodsAdapter by lazy { OrderGoodsAdapter() }

    /**
     * Read from the intent in init; getIntExtra gives 0 when the screen was opened by order
     * number, so it is never null after init.
     */
    private var shopId: Int? = null

    /**
     * Stays null until getDefaultAddr finds an address or addrEven receives one; the pay button
     * checks it before an order is created.
     */
    private var addressId: Int? = null

    /**
     * A JSON array of goods maps that orderSettle and the pay click each parse again, instead of
     * keeping a parsed list.
     */
    private var settleItemList: String? = null

    /**
     * Comes from the intent or from the order_create response; whether it is present decides if
     * paying creates an order or pays an existing one.
     */
    private var orderNo: String? = null

    /**
     * Kept so weixPay can dismiss the popup once payment parameters arrive, and that dismissal
     * also triggers orderDetails through the popup callback.
     */
    private var payPopup: BasePopupView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_submit_order
    }

    override fun isBindEventBus(): Boolean {
        return true
    }

    /**
     * Reads the extras, wires the address row and pay button, then starts the address and order
     * requests; their callbacks run only after init returns.
     */
    override fun init(savedInstanceState: Bundle?, container: View?) {
        setMainTitle("提交订单")
        shopId = intent.getIntExtra(Constants.SHOP_ID, 0)
        settleItemList = intent.getStringExtra(Constants.GOODS_LIST)
        orderNo = intent.getStringExtra(Constants.ORDER_ID)

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = orderGoodsAdapter

        // Opens AddrActivity; whenever an Addr event is posted, addrEven updates the shown
        // address.
        findViewById<ConstraintLayout>(R.id.layout_addr).setOnClickListener {
            AddrActivity.self(this, true)
        }

        findViewById<TextView>(R.id.tv_pay).setOnClickListener {
            // Blocks only when no address is set and a goods list exists; an order opened by
            // number has no goods list, so it skips this check.
            if (ObjectUtils.isEmpty(addressId) && !ObjectUtils.isEmpty(settleItemList)) {
                ToastUtils.showShort("请选择地址")
                return@setOnClickListener
            }
            // Parsed before the branch, so it is built even when an existing order is paid and the
            // list is not used.
            val orderGoodsAdapterData = GsonUtil.parseList<Map<String, Any>>(
                    settleItemList,
                    object : TypeToken<List<Map<String, Any>>>() {}.type
            )
            // When an order number is already known, it pays that order directly instead of
            // creating another.
            if (!TextUtils.isEmpty(orderNo)) {
                orderNo?.let { it1 -> weixPay(it1) }
            } else {
                ApiService.order_create(
                        this@OrderDetailsActivity,
                        addressId,
                        findViewById<EditText>(R.id.et_mark).text.toString(),
                        orderGoodsAdapterData,
                        shopId,
                        object :
                                DialogCallback<LzyResponse<Map<String, Any>>>() {
                            override fun onSuccess(response: Response<LzyResponse<Map<String, Any>>>?) {
                                // The new order number is stored so the popup's pay action and the
                                // orderDetails call triggered on dismiss both use it.
                                orderNo = response!!.body().data["orderNo"] as String?
                                showPayPopup()
                            }
                        })
            }

        }
        // Runs in both modes, including when an existing order is viewed.
        getDefaultAddr()
        // An empty orderNo means a new order, so the goods preview loads; otherwise the details
        // request swaps the creation views for the details views.
        if (ObjectUtils.isEmpty(orderNo)) {
            orderSettle()
        } else {
            orderDetails()
        }
    }


    /**
     * Fetches the user's address records and fills the address row with the one the overload below
     * picks; an empty list leaves addressId and the row unchanged.
     */
    private fun getDefaultAddr() {
        ApiService.user_address(
                this, "", 1,
                object :
                        DialogCallback<LzyResponse<com.ralterix.villagepost.entity.Addr>>(
                                this@OrderDetailsActivity
                        ) {
                    override fun onSuccess(response: Response<LzyResponse<com.ralterix.villagepost.entity.Addr>>?) {
                        val addrs = response!!.body().data.records
                        val addr = getDefaultAddr(addrs)
                        if (addr != null) {
                            findViewById<TextView>(R.id.tv_addr).text =
                                    addr.province + addr.city + addr.district
                            findViewById<TextView>(R.id.tv_name).text =
                                    addr.name + "   " + addr.mobile
                            addressId = addr.id
                        }
                    }
                })
    }

    // 优先返回默认地址，没有则返回第一条
    private fun getDefaultAddr(addrs: List<com.ralterix.villagepost.entity.Addr?>): com.ralterix.villagepost.entity.Addr? {
        // For records [A, B] where B is the default, the loop returns B; if neither is the
        // default, it falls back to A; an empty or null list gives null.
        if (!CollectionUtil.isEmptyOrNull(addrs)) {
            for (addr in addrs) {
                if (addr!!.defaultAddr) {
                    return addr
                }
            }
            return addrs[0]
        }
        return null
    }

    //显示支付弹窗
    fun showPayPopup() {
        // The popup's only pay action calls weixPay with the stored order number; any dismissal,
        // including the one weixPay makes after success, reloads the order details.
        payPopup = XPopup.Builder(this)
                .autoOpenSoftInput(true)
                .setPopupCallback(object : SimpleCallback() {
                    override fun onDismiss(popupView: BasePopupView?) {
                        super.onDismiss(popupView)
                        orderDetails()
                    }
                })
                .asCustom(PayPopup(this, object : PayPopup.OnClick {
                    override fun onclick() {
                        weixPay(orderNo!!)
                    }
                }))
                .show()

    }

    /**
     * Requests WeChat pay parameters for the order and passes them to the WeChat SDK; the payment
     * result reaches this screen later as a WeixinPayEven, not in this callback.
     */
    fun weixPay(orderNo: String) {
        ApiService.order_pay_wx(
                this, orderNo,
                object :
                        DialogCallback<LzyResponse<Map<String, String>>>(mContext) {
                    override fun onSuccess(response: Response<LzyResponse<Map<String, String>>>?) {
                        // Closed first, and through its dismiss callback this refreshes the order
                        // details.
                        payPopup?.dismiss()
                        // Each key of the response map is copied into the matching PayReq field; a
                        // missing key leaves that field null.
                        val api = WXAPIFactory.createWXAPI(mContext, Constants.WEIXIN_APP_ID)
                        val request = PayReq()
                        // The map is parsed with String values, so a numeric field such as the
                        // timestamp arrives as its text.
                        request.appId = response!!.body().data["appid"]
                        request.partnerId = response.body().data["partnerid"]
                        request.prepayId = response.body().data["prepayid"]
                        request.nonceStr = response.body().data["noncestr"]
                        request.timeStamp = response.body().data["timestamp"]
                        request.packageValue = response.body().data["package"]
                        request.sign = response.body().data["sign"]
                        api.sendReq(request)
                    }
                })
    }

    /**
     * Switches from the creation group to the details group and fills it from the server's order
     * record; it runs from init for existing orders and on every pay-popup dismissal.
     */
    fun orderDetails() {
        ApiService.order_details(
                this, orderNo,
                object :
                        DialogCallback<LzyResponse<com.ralterix.villagepost.entity.OrderDetails>>(this@OrderDetailsActivity) {
                    override fun onSuccess(response: Response<LzyResponse<com.ralterix.villagepost.entity.OrderDetails>>?) {

                        findViewById<Group>(R.id.group_details).visibility = View.VISIBLE
                        findViewById<Group>(R.id.group_create).visibility = View.GONE

                        orderDetails = response!!.body().data as com.ralterix.villagepost.entity.OrderDetails
                        setMainTitle("订单详情")
                        findViewById<TextView>(R.id.tv_fee).text =
                                getString(R.string.price_format, orderDetails!!.postFee)
                        findViewById<TextView>(R.id.tv_total2).text =
                                getString(R.string.price_format, orderDetails!!.totalFee)
                        findViewById<TextView>(R.id.tv_receiver_info).text =
                                orderDetails!!.receiverName
                        findViewById<TextView>(R.id.tv_order_no).text = orderDetails!!.orderNo
                        // Tapping the order number copies it through CopyUtil.
                        findViewById<TextView>(R.id.tv_order_no).setOnClickListener {
                            CopyUtil.ClipData(
                                    mContext,
                                    orderDetails!!.orderNo
                            )
                        }
                        findViewById<TextView>(R.id.tv_order_date).text = orderDetails!!.payTime
                        findViewById<TextView>(R.id.tv_order_date).text = orderDetails!!.payTime
                        findViewById<TextView>(R.id.tv_order_remark).text = orderDetails!!.buyerMemo
                        // Only state 1 keeps the bottom bar visible so the order can still be
                        // paid; states 2–6 and 10–12 hide it, and any other state leaves the
                        // status text and bar as they were.
                        when (orderDetails!!.state) {

                            1 -> {
                                //待付款
                                findViewById<TextView>(R.id.tv_status).text = "订单待付款"
                            }

                            2, 3, 4, 5, 6 -> {
                                //支付完成
                                findViewById<TextView>(R.id.tv_status).text = "订单已付款"
                                findViewById<ConstraintLayout>(R.id.layout_bottom).visibility = View.GONE
                            }

                            10, 11, 12 -> {
                                //订单完成
                                findViewById<TextView>(R.id.tv_status).text = "订单已完成"
                                findViewById<ConstraintLayout>(R.id.layout_bottom).visibility = View.GONE
                            }

                        }
                    }
                })
    }

    /**
     * Two entry points: a shop id plus goods list for a new order, or an order number for an
     * existing one; init picks its mode by which extra is present.
     */
    companion object {
        fun self(context: Context, shopId: Int, settleItemList: String) {
            val intent = Intent(context, OrderDetailsActivity::class.java)
            intent.putExtra(Constants.SHOP_ID, shopId)
            intent.putExtra(Constants.GOODS_LIST, settleItemList)
            context.startActivity(intent)
        }

        fun self(context: Context, orderId: String) {
            val intent = Intent(context, OrderDetailsActivity::class.java)
            intent.putExtra(Constants.ORDER_ID, orderId)
            context.startActivity(intent)
        }
    }

    /**
     * Delivered on the main thread. setResult runs for every code, so the caller gets RESULT_OK
     * whatever the outcome; only ERR_OK closes the screen, and unknown codes do nothing more.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun weixinPay(weixinPayEven: WeixinPayEven) {
        setResult(RESULT_OK)
        when (weixinPayEven.code) {
            BaseResp.ErrCode.ERR_OK -> {
                showToast("支付成功")
                finish()
            }
            BaseResp.ErrCode.ERR_COMM -> {
                showToast("未知错误")
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                showToast("用户取消")
            }
            else -> {
            }
        }
    }

    /**
     * Previews the order before it is created: sends the parsed goods and shop id to order_settle
     * and shows the returned goods, shop name and total. addressId is passed as it is at call
     * time, before getDefaultAddr's callback can have set it.
     */
    fun orderSettle() {
        val settleItemList_ = GsonUtil.parseList<Map<String, Any>>(
                settleItemList,
                object : TypeToken<List<Map<String, Any>>>() {}.type
        )
        ApiService.order_settle(
                this, addressId, settleItemList_, shopId,
                object :
                        DialogCallback<LzyResponse<com.ralterix.villagepost.entity.OrderDetails>>() {
                    override fun onSuccess(response: Response<LzyResponse<com.ralterix.villagepost.entity.OrderDetails>>?) {
                        val data = response!!.body().data
                        // Keeps the adapter's current items when the server returns none.
                        if (!ObjectUtils.isEmpty(data.settleItemList))
                            orderGoodsAdapter.setNewData(data.settleItemList)
                        findViewById<TextView>(R.id.tv_store_name).text =
                                data.shopName
                        findViewById<TextView>(R.id.tv_total).text =
                                getString(R.string.price_format, data.totalFee)
                    }
                })
    }


    /**
     * Takes an address posted on the bus and replaces the shown address and addressId, so the next
     * order creation uses it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addrEven(item: com.ralterix.villagepost.entity.Addr) {
        findViewById<TextView>(R.id.tv_addr).text = item.province + item.city + item.district
        findViewById<TextView>(R.id.tv_name).text = item.name + "   " + item.mobile
        addressId = item.id

    }

}
