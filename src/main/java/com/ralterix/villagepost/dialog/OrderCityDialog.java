/*
 * Collects a sender address and a quantity for a city-send logistics order, shows the price on the
 * order button and submits the order through ApiService. On view creation it fetches the user's
 * addresses and fills the sender fields with the flagged default, or else the first record.
 * Tapping change-address sets mSelectAddrType to 1 and opens AddrActivity. An Addr later posted on
 * the default EventBus replaces the sender while that mark is 1. The quantity field drives
 * settleMoney through its text watcher, and the plus and minus buttons only rewrite that field.
 */
package com.ralterix.villagepost.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ada.common.util.CollectionUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.ralterix.villagepost.R;
import com.ralterix.villagepost.activity.AddrActivity;
import com.ralterix.villagepost.activity.LogisticsOrderSettleActivity;
import com.ralterix.villagepost.api.ApiService;
import com.ralterix.villagepost.callback.DialogCallback;
import com.ralterix.villagepost.callback.LzyResponse;
import com.ralterix.villagepost.entity.Addr;
import com.ralterix.villagepost.entity.request.LogisticsOrderReq;
import com.lzy.okgo.model.Response;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderCityDialog extends DialogFragment implements View.OnClickListener {

    public static OrderCityDialog newInstance() {
        return new OrderCityDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        //自定义样式
        setStyle(DialogFragment.STYLE_NORMAL, R.style.customDialog);

        // Stays registered until onDestroy, so an Addr posted while AddrActivity is in front is
        // still received when the user returns.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //点击外部可取消
        getDialog().setCanceledOnTouchOutside(true);

        Window dialogWindow = getDialog().getWindow();
        //自定义样式
        dialogWindow.setGravity(Gravity.CENTER);
        // Both dimensions wrap content, so the layout sets the dialog's size instead of it being
        // stretched to screen width.
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    private TextView mTvSendName;//默认寄件人
    private TextView mTvPhone;//默认寄件人电话
    private TextView mTvAddr;//默认寄件人地址
    private EditText mEtNum;//数量
    private TextView mTvOrder;//下单
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_order_city, container, false);
        mTvSendName = (TextView) inflate.findViewById(R.id.tv_send_name);
        mTvPhone = (TextView) inflate.findViewById(R.id.tv_phone);
        mTvAddr = (TextView) inflate.findViewById(R.id.tv_addr);
        mEtNum = (EditText) inflate.findViewById(R.id.et_num);
        // Only afterTextChanged does work. An empty field is passed as 0, which settleMoney prices
        // the same as a quantity of 1.
        mEtNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The price follows the quantity, typed or set by the buttons; the field takes at
                // most nine digits.
                settleMoney(TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s.toString()));
            }
        });
        inflate.findViewById(R.id.tv_change_addr).setOnClickListener(this);
        mTvOrder = (TextView) inflate.findViewById(R.id.tv_order);
        mTvOrder.setOnClickListener(this);

        inflate.findViewById(R.id.iv_reduce).setOnClickListener(this);
        inflate.findViewById(R.id.iv_add).setOnClickListener(this);
        // Called after the view references are assigned, because the address callback writes into
        // them.
        initData();
        return inflate;
    }

    private void initData(){
        // Passes the fragment, an empty string and 1 to user_address, and uses only the records
        // from the response body. An empty or missing list leaves mSendAddr and the sender fields
        // unchanged.
        ApiService.user_address(this, "", 1, new DialogCallback<LzyResponse<Addr>> ()  {
            @Override
            public void onSuccess(Response<LzyResponse<Addr> > response) {
                List<Addr> records = response.body().data.records;
                Addr defaultAddr = getDefaultAddr(records);
                if(defaultAddr != null){
                    // Storing the record is what lets createOrder proceed; the text views are for
                    // display only.
                    mSendAddr = defaultAddr;
                    mTvSendName.setText(defaultAddr.name);
                    mTvPhone.setText(defaultAddr.mobile);
                    mTvAddr.setText(defaultAddr.city + defaultAddr.district + defaultAddr.street + defaultAddr.address);
                }
            }

        });
    }

    /**
     * Returns the first record whose defaultAddr flag is set, else the first record, else null for
     * a null or empty list. Example: flags [false, true, true] give the second record, and [false,
     * false] give the first.
     */
    private Addr getDefaultAddr(List<Addr> addrs){
        if(!CollectionUtil.isEmptyOrNull(addrs)) {
            for (Addr addr : addrs) {
                if (addr.defaultAddr)
                    return addr;
            }
            return addrs.get(0);
        }
        return null;
    }

    /**
     * 展示Dialog
     */
    public void show(FragmentManager manager) {
        // isShowing() is false before the first show because getDialog() is still null.
        if (!isShowing()) {
            show(manager, OrderCityDialog.class.getSimpleName());
        }
    }


    /**
     * 检测是否显示
     */
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }


    private Addr mSendAddr;//寄件人
    /**
     * Set to 1 just before AddrActivity opens, so addrEven knows the returned address is for the
     * sender. It stays 0 until the first pick.
     */
    private int mSelectAddrType;//选择地址时的标示
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_change_addr) {//选择地址-寄件人
            mSelectAddrType = 1;
            AddrActivity.Companion.self(getActivity(), true);

        } else if (id == R.id.tv_order) {//下单
            createOrder();

        } else if (id == R.id.tv_rece_name) {//选择地址-收件人
            mSelectAddrType = 2;
            AddrActivity.Companion.self(getActivity(), true);

        }   else if (id == R.id.iv_reduce) {//减
            reduce();

        }else if (id == R.id.iv_add) {//加
            add();

        }
    }


    /**
     * An empty field counts as 0, so the first tap gives 1.
     */
    private void add(){
        // Example: "5" becomes "6". Writing the field fires the text watcher, which updates the
        // price.
        int current = 0;
        String text = mEtNum.getText().toString();
        if(!TextUtils.isEmpty(text)){
            current = Integer.parseInt(text);
        }

        current ++;

        String countText = String.valueOf(current);
        mEtNum.setText(countText);
        // Puts the caret after the new number so further typing appends to it.
        mEtNum.setSelection(countText.length());
    }

    /**
     * Charges 4 for the first item and 2 for each further one; a count of 0 or 1 gives 4. Example:
     * a count of 3 gives 4 + 2 × 2 = 8, which goes into the button label.
     */
    private void settleMoney(int count){
        int amount = 4;
        if(count > 1)
            amount = 4 + (count - 1) * 2;

        mTvOrder.setText(String.format("下单(支付%d元)", amount));
    }

    /**
     * Never goes below 1: empty, 0 and 1 all become 1, and 3 becomes 2. As in add(), the write
     * updates the price through the watcher.
     */
    private void reduce(){
        int current = 0;
        String text = mEtNum.getText().toString();
        if(!TextUtils.isEmpty(text))
            current = Integer.parseInt(text);

        //数量最少为1
        if(current > 1)
            current--;
        else
            current = 1;

        String countText = String.valueOf(current);
        mEtNum.setText(countText);
        mEtNum.setSelection(countText.length());
    }

    /**
     * An empty quantity, or one below 1, ends the method with a message and no request.
     */
    private void createOrder(){
        try {
            // The sender check comes first, so a missing address is reported even when the
            // quantity is also empty.
            if(mSendAddr == null) {
                ToastUtils.showShort("请补全寄件人地址");
                return;
            }

            LogisticsOrderReq req = new LogisticsOrderReq();
            req.setType(LogisticsOrderSettleActivity.Companion.getTYPE_CITY_SEND());
            req.setSenderAddress(mSendAddr);

            // An empty or non-numeric field makes parseInt throw NumberFormatException, and the
            // catch below turns that into the enter-quantity message.
            int num = Integer.parseInt(mEtNum.getText().toString());
            if (num < 1) {
                ToastUtils.showShort("数量最少为1");
                return;
            }
            req.setQuantity(num);

            // Only onSuccess is handled here: it shows a toast and then closes the dialog.
            ApiService.logistics_orde_create(this, req, new DialogCallback<LzyResponse<Map<String, Object>>>(){
                @Override
                public void onSuccess(Response<LzyResponse<Map<String, Object>>> response) {
                    ToastUtils.showShort("下单成功");
                    dismiss();
                }
            });
        }catch (Exception e){
            // Any exception thrown in the try block, not only the parse failure, ends here with
            // this same message.
            ToastUtils.showShort("请输入数量");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addrEven(Addr addr){
        // Only sender picks (mark 1) are applied; an Addr posted while the mark is 0 or 2 is
        // ignored.
        if(addr != null && mSelectAddrType == 1){
            mSendAddr = addr;
            mTvSendName.setText(addr.name);
            mTvPhone.setText(addr.mobile);
            mTvAddr.setText(addr.city + addr.district + addr.street + addr.address);

        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreate; without it the bus keeps a reference to this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
