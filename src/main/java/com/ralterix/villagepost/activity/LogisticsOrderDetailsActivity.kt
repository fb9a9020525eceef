/*
 * Shows one logistics order fetched by id, and lets the user pay for it through WeChat or cancel
 * it. The self function puts the id into the intent, and init reads it back, wires the pay and
 * cancel buttons and calls getData, which fills the views and picks the bottom buttons. Paying
 * hands a server-signed PayReq to the WeChat SDK, and the outcome returns later as a WeixinPayEven
 * over EventBus, which weixinPay receives because isBindEventBus returns true. A successful cancel
 * calls getData again, so the status and buttons are refreshed from the server.
 */
package com.ralterix.villagepost.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.ralterix.villagepost.R
import com.ralterix.villagepost.api.ApiService
import com.ralterix.villagepost.base.BaseActivity
import com.ralterix.villagepost.callback.DialogCallback
import com.ralterix.villagepost.callback.LzyResponse
import com.ralterix.villagepost.constant.Constants
import com.ralterix.villagepost.entity.Logistics
import com.ralterix.villagepost.entity.OrderState
import com.ralterix.villagepost.entity.WeixinPayEven
import com.ralterix.villagepost.util.CopyUtil
import com.ralterix.villagepost.util.DateFormatUtil
import com.lzy.okgo.model.Response
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_order_logistics_details.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LogisticsOrderDetailsActivity : BaseActivity() {
    /**
     * Empty until init copies it from the intent, and every request in this class sends this
     * value, so init must run before any button or getData.
     */
    var orderId = ""

    companion object {
        /**
         * Stores the id under Constants.ORDER_ID, the key init reads back, so a launch that skips
         * this helper and leaves out the key makes the !! in init throw.
         */
        fun self(context: Context, id: String) {
            val intent = Intent(context, LogisticsOrderDetailsActivity::class.java)
            intent.putExtra(Constants.ORDER_ID, id)
            context.startActivity(intent)
        }
    }

    override fun init(save: Bundle?, container: View?) {
        setMainTitle("订单详情")
        orderId = intent.getStringExtra(Constants.ORDER_ID)!!
        tv_pay.setOnClickListener {
            ApiService.logistics_order_pay_wx(this@LogisticsOrderDetailsActivity, orderId, object : DialogCallback<LzyResponse<Map<String, String>>>() {
                override fun onSuccess(response: Response<LzyResponse<Map<String, String>>>?) {
                    // Each click creates a fresh WeChat API object for the fixed app id and then
                    // sends exactly one request.
                    val wxapi = WXAPIFactory.createWXAPI(this@LogisticsOrderDetailsActivity.mContext, Constants.WEIXIN_APP_ID)
                    val request = PayReq()
                    // The server's map supplies every PayReq field under the lower-case keys read
                    // below, and a missing key leaves that field null. The payment result does not
                    // come back here; it arrives later in weixinPay.
                    val m = response!!.body().data
                    request.appId = m["appid"]
                    request.partnerId = m["partnerid"]
                    request.prepayId = m["prepayid"]
                    request.nonceStr = m["noncestr"]
                    request.timeStamp = m["timestamp"]
                    request.packageValue = m["package"]
                    request.sign = m["sign"]
                    wxapi.sendReq(request)
                }
            })
        }
        tv_cancel.setOnClickListener {
            ApiService.logistics_order_cancel(this@LogisticsOrderDetailsActivity, orderId, object : DialogCallback<LzyResponse<Any>>() {
                override fun onSuccess(response: Response<LzyResponse<Any>>?) {
                    // If the server now reports CANCEL, the last branch of the button rule in
                    // getData hides the whole bottom bar.
                    getData()
                }
            })
        }
        // Runs after both listeners are set, and the bottom bar's visibility is decided only once
        // this load succeeds.
        getData()

    }

    /**
     * MAIN delivery makes the toasts and finish run on the UI thread, whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun weixinPay(weixinPayEven: WeixinPayEven) {
        // RESULT_OK is set for every code, including cancel and error. A code outside the three
        // below shows no toast and keeps the screen open.
        setResult(Activity.RESULT_OK)
        when (weixinPayEven.code) {
            BaseResp.ErrCode.ERR_USER_CANCEL ->
                showToast("用户取消")
            BaseResp.ErrCode.ERR_COMM ->
                showToast("未知错误")
            BaseResp.ErrCode.ERR_OK -> {
                showToast("支付成功")
                finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_logistics_details
    }

    override fun isBindEventBus(): Boolean {
        return true
    }

    fun getData() {
        // Unlike the pay and cancel callbacks, this DialogCallback is given the activity. Each
        // call rewrites every view from the fresh response.
        ApiService.logistics_order_details(this@LogisticsOrderDetailsActivity, orderId, object : DialogCallback<LzyResponse<Logistics>>(this@LogisticsOrderDetailsActivity) {
            override fun onSuccess(response: Response<LzyResponse<Logistics>>) {
                val orderDetails = response.body().data

                findViewById<TextView>(R.id.tv_order_no).text = "订单号：" + orderDetails.logisticsNo
                findViewById<TextView>(R.id.tv_order_no).setOnClickListener { CopyUtil.ClipData(mContext, orderDetails.logisticsNo) }
                findViewById<TextView>(R.id.tv_pay_way).text = "付款方式：" + orderDetails.payChannel
                val date = DateFormatUtil.formatDate(orderDetails.createdTime, "yyyy-MM-dd HH:mm:ss")
                findViewById<TextView>(R.id.tv_pay_date).text = "下单时间：" + date
                findViewById<TextView>(R.id.tv_send_name).text = orderDetails.senderName
                findViewById<TextView>(R.id.tv_send_phone).text = orderDetails.senderMobile
                findViewById<TextView>(R.id.tv_send_addr).text = orderDetails.senderProvince + orderDetails.senderCity + orderDetails.senderDistrict
                // The receiver fields are written only when non-empty. An empty value keeps the
                // text the view already shows, so it may be stale after a reload.
                if (!TextUtils.isEmpty(orderDetails.receiverName)) {
                    findViewById<TextView>(R.id.tv_receiver_name).text = orderDetails.receiverName
                }
                if (!TextUtils.isEmpty(orderDetails.receiverMobile)) {
                    findViewById<TextView>(R.id.tv_receiver_phone).text = orderDetails.receiverMobile
                }
                if (!TextUtils.isEmpty(orderDetails.receiverProvince)) {
                    findViewById<TextView>(R.id.tv_receiver_addr).text = orderDetails.receiverProvince + orderDetails.receiverCity + orderDetails.receiverDistrict
                }
                findViewById<TextView>(R.id.tv_type).text = orderDetails.goodsInfo
                // A null weight leaves the view's earlier text in place.
                if(orderDetails.estimatedWeight!=null){
                    findViewById<TextView>(R.id.tv_estimated_weight).text = orderDetails.estimatedWeight!!.toString()
                }
                // Both fee views show the same totalFee through the price_format string.
                findViewById<TextView>(R.id.tv_total_fee).text = getString(R.string.price_format, orderDetails.totalFee)
                findViewById<TextView>(R.id.tv_total).text = getString(R.string.price_format, orderDetails.totalFee)
                // A state with no branch here, such as 1 or 9, leaves tv_status with whatever text
                // it already had.
                when (orderDetails.state) {
                    OrderState.WAIT_PICK -> findViewById<TextView>(R.id.tv_status).text = "待揽件"
                    OrderState.PICK -> findViewById<TextView>(R.id.tv_status).text = "已取件"
                    OrderState.WAIT_TRANSPOST -> findViewById<TextView>(R.id.tv_status).text = "待运输"
                    OrderState.TRANSPOSTING -> findViewById<TextView>(R.id.tv_status).text = "运输中"
                    OrderState.ARRIVED -> findViewById<TextView>(R.id.tv_status).text = "到达"
                    OrderState.WAIT_DELIVERY -> findViewById<TextView>(R.id.tv_status).text = "待派送"
                    OrderState.DELIVERYING -> findViewById<TextView>(R.id.tv_status).text = "派送中"
                    OrderState.SIGNED -> findViewById<TextView>(R.id.tv_status).text = "已签收"
                    OrderState.CANCEL -> findViewById<TextView>(R.id.tv_status).text = "已取消"
                }
                // An unpaid order with payType 1 that is not cancelled shows both pay and cancel.
                // Otherwise, WAIT_PICK shows cancel only, and every other case hides the bar. For
                // example, WAIT_PICK with payType 1 and paid false takes this branch, while
                // WAIT_PICK with paid true falls to the next branch and shows cancel alone.
                if (orderDetails.state != OrderState.CANCEL && orderDetails.payType == 1 && !orderDetails.paid) {
                    layout_bottom.visibility = View.VISIBLE
                    tv_pay.visibility = View.VISIBLE
                    tv_cancel.visibility = View.VISIBLE
                } else if (orderDetails.state == OrderState.WAIT_PICK) {
                    layout_bottom.visibility = View.VISIBLE
                    tv_pay.visibility = View.GONE
                    tv_cancel.visibility = View.VISIBLE
                } else {
                    // Only the container is hidden, so tv_pay and tv_cancel keep any visibility
                    // set by an earlier load.
                    layout_bottom.visibility = View.GONE
                }
            }
        })
    }
}
