/*
 * A shipping-order screen gathers the sender and receiver addresses, goods type, weight, pickup
 * window, payment side and memo into one LogisticsOrderReq. The address rows open pickers, and the
 * chosen Addr comes back through the EventBus subscriber addrEven, which selectAddrType routes to
 * one side (isBindEventBus answers true here). Each change to the goods, weight, payment radio or
 * an address calls settleOrder, which requests a price quote for tv_total. The confirm button
 * sends the same request object to create the order and opens the details screen with the returned
 * logisticsNo.
 */
package com.ralterix.villagepost.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralterix.villagepost.R
import com.ralterix.villagepost.adapter.ItemTypeAdapter
import com.ralterix.villagepost.api.ApiService
import com.ralterix.villagepost.base.BaseActivity
import com.ralterix.villagepost.callback.DialogCallback
import com.ralterix.villagepost.callback.LzyResponse
import com.ralterix.villagepost.entity.Addr
import com.ralterix.villagepost.entity.Select
import com.ralterix.villagepost.entity.request.LogisticsOrderReq
import com.ralterix.villagepost.widget.DateSelectPopup
import com.ralterix.villagepost.widget.ItemTypeSelectPopup
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.lzy.okgo.model.Response

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_logistics_order_settle.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LogisticsOrderSettleActivity:BaseActivity() {
    /**
     * The one request object every handler writes to. Both the quote and the create call send it,
     * so values set earlier, such as weight or pickup times, persist until they are overwritten.
     */
    var logisticsOrderReq= LogisticsOrderReq()
    companion object {
        //寄件
        val TYPE_SEND= 1
        val TYPE_LINDAN_SEND= 2
        //同城
        val TYPE_CITY_SEND= 3
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_logistics_order_settle
    }

    override fun isBindEventBus(): Boolean {
        return true

    }

    // 0: picking the sender address, 1: picking the receiver address
    private var selectAddrType=0
    /**
     * Wires every listener and fills the goods grid. No quote can succeed until both addresses and
     * a goods entry are set, because settleOrder returns early without them.
     */
    override fun init(savedInstanceState: Bundle?, container: View?) {
        setMainTitle("快速寄件")
        tv_ji_addr.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This must be set before the picker is launched, because addrEven reads it only
                // when the chosen address event arrives later.
                selectAddrType=0
                AddrActivity.self(this@LogisticsOrderSettleActivity,true)
            }
        })
        send_ll.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectAddrType=0
                // Editing passes the address already chosen for this side so the form can show it.
                // With none chosen yet, a blank form is opened.
                val senderAddress = logisticsOrderReq.senderAddress
               if (senderAddress!=null){
                   AddAddrActivity.self(this@LogisticsOrderSettleActivity,senderAddress)
               }else{
                   AddAddrActivity.self(this@LogisticsOrderSettleActivity)
               }

            }
        })
        tv_shou_addr.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Same flow as the sender row, but flagged 1 so the returned address fills the
                // receiver side.
                selectAddrType=1
                AddrActivity.self(this@LogisticsOrderSettleActivity,true)

            }
        })
        rece_ll.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectAddrType=1
                val receiverAddress = logisticsOrderReq.receiverAddress
                if (receiverAddress!=null){
                    AddAddrActivity.self(this@LogisticsOrderSettleActivity,receiverAddress)
                }else{
                    AddAddrActivity.self(this@LogisticsOrderSettleActivity)
                }

            }
        })

        tv_door_time.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
               showDoorTimePopup()
            }
        })


        // Three columns, so the four goods entries below take one full row and one partial row.
        recycler_view.layoutManager= GridLayoutManager(this,3)
        var itemTypeAdapter= ItemTypeAdapter()
        itemTypeAdapter.onItemClickListener=object: BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
              // The tapped entry's name becomes goodsInfo, and a quote is then attempted with the
              // new goods type.
              val selected= itemTypeAdapter.selectItem(position)
                logisticsOrderReq.goodsInfo=selected.name
                settleOrder()
            }
        }
        recycler_view.adapter=itemTypeAdapter;
        // All four entries start unselected, so goodsInfo is only set once the user taps one.
        itemTypeAdapter.addData(Select(false,"汽配"))
        itemTypeAdapter.addData(Select(false,"手机配件"))
        itemTypeAdapter.addData(Select(false,"食品"))
        itemTypeAdapter.addData(Select(false,"其他"))

        btn_sku_quantity_minus.setOnClickListener( object:View.OnClickListener{
            override fun onClick(v: View?) {
                // The buttons read the field's current text, so a value typed by hand is the base
                // they step from.
                var oldCount = et_sku_quantity_input.text.toString()
                if (TextUtils.isEmpty(oldCount)) {
                    return
                }
                var count=oldCount.toInt();
                // Weight never goes below 1. The new text reaches the watcher below, which sets the
                // weight and quotes; when the count is already 1 the quote is still re-requested.
                if (count>1){
                    count--;
                    et_sku_quantity_input.setText(count.toString())
                } else {
                    settleOrder()
                }
            }
        })
        btn_sku_quantity_plus.setOnClickListener( object:View.OnClickListener{
            override fun onClick(v: View?) {
                var oldCount = et_sku_quantity_input.text.toString()
                if (TextUtils.isEmpty(oldCount)) {
                    return
                }
                var count=oldCount.toInt();
                // No upper bound on the weight count. The watcher below sets the weight and quotes.
                count++;
                et_sku_quantity_input.setText(count.toString())
            }
        })
        et_sku_quantity_input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Typed or set by the buttons, the weight is sent and quoted; an empty field keeps
                // the last one.
                if (!TextUtils.isEmpty(s)) {
                    // Weight is stored as the raw text, for example "3", and a quote follows on
                    // every non-empty edit, including each button press.
                    logisticsOrderReq.weight = s.toString()
                    settleOrder()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        rg_type.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // The checked id is not used. settleOrder reads rb_jf itself and sets payType from
                // it.
                settleOrder()
            }
        })
        tv_confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only the sender is checked before creating the order. It must exist and have a
                // non-empty name, otherwise a toast is shown and nothing is sent.
                if (logisticsOrderReq.senderAddress==null||
                    TextUtils.isEmpty(logisticsOrderReq.senderAddress!!.name)){
                    ToastUtils.showShort("请选择")
                    return
                }
                var et_remark=findViewById<EditText>(R.id.et_remark)
                // The memo is read only here at confirm time, because no listener tracks the
                // remark field while it is being edited.
                logisticsOrderReq.userMemo=et_remark.text.toString()
                // payType and weight are whatever the last settleOrder or text watcher left in the
                // request. The shown flow does not recompute them here.
                ApiService.logistics_orde_create(this@LogisticsOrderSettleActivity,logisticsOrderReq,object :DialogCallback<LzyResponse<Map<String, Any>>>(this@LogisticsOrderSettleActivity){
                    override fun onSuccess(response: Response<LzyResponse<Map<String, Any>>>?) {
                        ToastUtils.showShort("下单成功")
                        // The order number is read from the response's data map under
                        // "logisticsNo" and cast to String before the details screen opens with
                        // it.
                        var logisticsNo=response!!.body().data.get("logisticsNo") as String?
                        LogisticsOrderDetailsActivity.self(mContext,logisticsNo!!)
                    }
                })
            }
        })


    }

    fun showDoorTimePopup(){
        XPopup.Builder(this)
            .autoOpenSoftInput(true)
            .setPopupCallback(object : SimpleCallback() {
                override fun onDismiss(popupView: BasePopupView?) {
                    super.onDismiss(popupView)
                }

            })
            .asCustom(DateSelectPopup(this, object:DateSelectPopup.DateCallBack{
                override fun showValue(value: Select) {
                    // The label joins the name and the times directly, so name "<MM-dd>" with
                    // times "09:00" and "11:00" shows "<MM-dd>09:00-11:00".
                    tv_door_time.text=value.name+value.startTime+"-"+value.endTime

                    val format = SimpleDateFormat("yyyy-MM-dd")
                    var calendar=Calendar.getInstance()
                    // Days are counted from today. The first candidate is tomorrow.
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                    // The slot's name is its day's MM-dd: tomorrow's, else the day after.
                    if (SimpleDateFormat("MM-dd").format(calendar.time) != value.name) {
                        // Any slot name that does not match tomorrow's MM-dd is placed on the day
                        // after tomorrow. No other day can be produced.
                        calendar.add(Calendar.DAY_OF_MONTH, 1)
                    }
                    // Start and end are that day plus the slot's times. With startTime "09:00"
                    // the string is "<day> 09:00:00", parsed to epoch millis.
                    val dateStart = TimeUtils.string2Date("${format.format(calendar.time)} ${value.startTime}:00")
                    // The pickup window is stored as epoch milliseconds, parsed from the day and
                    // time strings using the device's default zone.
                    logisticsOrderReq.pickUpStartTime=dateStart.time
                    val dateEnd = TimeUtils.string2Date("${format.format(calendar.time)} ${value.endTime}:00")
                    logisticsOrderReq.pickUpEndTime=dateEnd.time
                }

            }))
            .show();
    }

    fun showItemInformationPopup(){
        XPopup.Builder(this)
            .autoOpenSoftInput(true)
            .setPopupCallback(object : SimpleCallback() {
                override fun onDismiss(popupView: BasePopupView?) {
                    super.onDismiss(popupView)
                }

            })
            .asCustom(ItemTypeSelectPopup(this, object:ItemTypeSelectPopup.PopCallBack{
                override fun showValue(goodsInfo: String?, weight: String?) {
                    // This popup sets goods and weight together and then quotes, unlike the grid
                    // and the weight field, which each set only one of them.
                    logisticsOrderReq.goodsInfo=goodsInfo!!
                    logisticsOrderReq.weight=weight!!
                    settleOrder()
                }

            }))
            .show();
    }

    /**
     * Quotes only when a sender, a receiver and goodsInfo are all present. Any missing one returns
     * silently and leaves tv_total unchanged.
     */
    fun settleOrder(){
        if (logisticsOrderReq.senderAddress==null){
            return
        }
        if (logisticsOrderReq.receiverAddress==null){
            return
        }
        if (TextUtils.isEmpty(logisticsOrderReq.goodsInfo)){
            return
        }
        var rb_jf=findViewById<RadioButton>(R.id.rb_jf)
       // payType is 1 when rb_jf is checked and 2 for any other state of the group. It is written
       // into the shared request before every quote.
       if (rb_jf.isChecked){
           logisticsOrderReq.payType=1
       }else{
           logisticsOrderReq.payType=2
       }


        ApiService.logistics_order_settle(this,logisticsOrderReq,object :DialogCallback<LzyResponse<LogisticsOrderReq>>(){
            override fun onSuccess(response: Response<LzyResponse<LogisticsOrderReq>>?){
                // The quoted payment is rendered through R.string.price_format. Only this view is
                // updated from the response.
                tv_total.text= getString(R.string.price_format,response!!.body().data.payment)

            }
        })
    }

    /**
     * Receives the address chosen in AddrActivity or AddAddrActivity. selectAddrType, set by
     * whichever row opened the picker, decides whether it fills the sender or the receiver side.
     * Any other value is ignored. The quote is then refreshed for the new addresses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addrEven(item: Addr){
       when (selectAddrType) {
            0 -> {
                // Once an address fills the row, the row's own text is cleared and the name, phone
                // and region views carry the details.
                send_ll.text=""
                tv_send_name.setText(item.name)
                tv_send_phone.setText(item.mobile)
                // The region is province, city and district joined with no separator. The street
                // detail is not shown here.
                tv_send_addr.setText(item.province+item.city+item.district)
                logisticsOrderReq.senderAddress=item
            }
            1 -> {
                rece_ll.text=""
                tv_receiver_name.setText(item.name)
                tv_receiver_phone.setText(item.mobile)
                tv_receiver_addr.setText(item.province+item.city+item.district)
                logisticsOrderReq.receiverAddress=item
            }
        }
        // Runs for either side, but still returns early inside settleOrder until the other address
        // and the goods are set.
        settleOrder()



    }


}
