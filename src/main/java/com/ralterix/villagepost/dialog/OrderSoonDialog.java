/*
 * Collects a sender address, a receiver address and optional goods details for a send-type
 * logistics order, and submits it through ApiService. On view creation the user's addresses are
 * fetched, and the default one, or else the first, becomes the sender. Tapping the sender or
 * receiver field sets mSelectAddrType to 1 or 2 before opening AddrActivity. addrEven then routes
 * an Addr posted on the default EventBus to the matching side. Goods name and weight come from an
 * ItemTypeSelectPopup callback, and ordering needs both addresses and closes the dialog once the
 * create request succeeds.
 */
package com.ralterix.villagepost.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.ralterix.villagepost.widget.ItemTypeSelectPopup;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.Response;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderSoonDialog extends DialogFragment implements View.OnClickListener {


    public static OrderSoonDialog newInstance() {
        return new OrderSoonDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        //自定义样式
        setStyle(DialogFragment.STYLE_NORMAL, R.style.customDialog);

        // Stays registered until onDestroy, so an address picked while AddrActivity is in front
        // still reaches addrEven after the user returns.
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
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    private TextView mTvSendName;//默认寄件人
    private TextView mTvPhone;//默认寄件人电话
    private TextView mTvAddr;//默认寄件人地址
    private TextView mTvReceName;//选择收件人
    private TextView mTvGoodName;//选择物品
    /**
     * Both stay null until the popup reports values, and createOrder sends each one only if it is
     * non-empty.
     */
    private String mGoodInfo;//物品信息
    private String mGoodWeight;//重量
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_order_soon, container, false);
        mTvSendName = (TextView) inflate.findViewById(R.id.tv_send_name);
        mTvPhone = (TextView) inflate.findViewById(R.id.tv_phone);
        mTvAddr = (TextView) inflate.findViewById(R.id.tv_addr);
        mTvReceName = (TextView) inflate.findViewById(R.id.tv_rece_name);
        mTvGoodName = (TextView) inflate.findViewById(R.id.tv_good_name);

        // The receiver text view also serves as the receiver picker, and the goods text view opens
        // the popup.
        mTvReceName.setOnClickListener(this);
        mTvGoodName.setOnClickListener(this);
        inflate.findViewById(R.id.tv_change_addr).setOnClickListener(this);
        inflate.findViewById(R.id.tv_order).setOnClickListener(this);
        // Runs after the views are looked up, because its callback writes into them.
        initData();
        return inflate;
    }

    private void initData(){
        // An empty or missing record list leaves mSendAddr null, so createOrder stops at the
        // sender check until an address is picked.
        ApiService.user_address(this, "", 1, new DialogCallback<LzyResponse<Addr>> ()  {
            @Override
            public void onSuccess(Response<LzyResponse<Addr> > response) {
                List<Addr> records = response.body().data.records;
                Addr defaultAddr = getDefaultAddr(records);
                if(defaultAddr != null){
                    mSendAddr = defaultAddr;
                    mTvSendName.setText(defaultAddr.name);
                    mTvPhone.setText(defaultAddr.mobile);
                    mTvAddr.setText(defaultAddr.city + defaultAddr.district + defaultAddr.street + defaultAddr.address);
                }
            }

        });
    }

    /**
     * Flagged default first, then the first record, then null for a null or empty list.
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
            show(manager, OrderSoonDialog.class.getSimpleName());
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
     * Filled only by addrEven under mark 2. There is no default receiver, so createOrder needs a
     * pick first.
     */
    private Addr mReceAddr;//收件人
    /**
     * 1 for sender, 2 for receiver, 0 before any pick. It is set before AddrActivity opens and
     * read when an Addr arrives.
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

        } else if (id == R.id.tv_good_name) {//选择物品信息
            showItemInformationPopup();
        }
    }


    private void showItemInformationPopup() {
        XPopup.Builder builder = new XPopup.Builder(getActivity())
                .autoOpenSoftInput(true);
        builder.asCustom(new ItemTypeSelectPopup(getActivity(), new ItemTypeSelectPopup.PopCallBack() {
            @Override
            public void showValue(String good, String weight) {
                // Both values are kept for the request, but only the goods name is shown in the
                // field.
                mGoodInfo = good;
                mGoodWeight = weight;

                mTvGoodName.setText(mGoodInfo);
            }
        })).show();
    }

    private void createOrder(){
        // Checks the sender first, then the receiver, so each tap reports only the first missing
        // address.
        if(mSendAddr == null) {
            ToastUtils.showShort("请补全寄件人地址");
            return;
        }
        if(mReceAddr == null) {
            ToastUtils.showShort("请补全收件人地址");
            return;
        }


        LogisticsOrderReq req = new LogisticsOrderReq();
        req.setSenderAddress(mSendAddr);
        req.setReceiverAddress(mReceAddr);
        // Goods info and weight are optional; TextUtils.isEmpty is true for null and "", so such
        // values are left off the request.
        if(!TextUtils.isEmpty(mGoodInfo))
            req.setGoodsInfo(mGoodInfo);

        if(!TextUtils.isEmpty(mGoodWeight))
            req.setWeight(mGoodWeight);

        // Uses TYPE_SEND, not the TYPE_CITY_SEND of the city dialog, and no quantity is set for
        // this type.
        req.setType(LogisticsOrderSettleActivity.Companion.getTYPE_SEND());

        // Only onSuccess is overridden: after the toast the dialog closes.
        ApiService.logistics_orde_create(this, req, new DialogCallback<LzyResponse<Map<String, Object>>>(){
            @Override
            public void onSuccess(Response<LzyResponse<Map<String, Object>>> response) {
                ToastUtils.showShort("下单成功");
                dismiss();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addrEven(Addr addr){
        // A null event is ignored, and mark 0 matches neither branch, so an Addr posted before any
        // pick changes nothing.
        if(addr != null){
            if(mSelectAddrType == 1) {
                mSendAddr = addr;
                mTvSendName.setText(addr.name);
                mTvPhone.setText(addr.mobile);
                mTvAddr.setText(addr.city + addr.district + addr.street + addr.address);

            } else if(mSelectAddrType == 2) {
                mReceAddr = addr;
                // The receiver field shows name, two spaces and mobile on the first line, then
                // city, district, street and address joined with no separator.
                StringBuffer addrBuf = new StringBuffer();
                addrBuf.append(addr.name).append("  ")
                        .append(addr.mobile).append("\n")
                        .append(addr.city + addr.district + addr.street + addr.address);
                mTvReceName.setText(addrBuf.toString());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreate, so the bus drops its reference to this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
