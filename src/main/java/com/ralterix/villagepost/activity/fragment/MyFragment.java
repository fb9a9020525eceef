/*
 * Shows the user's profile tab. A header holds the avatar, name and phone filled from the
 * user-info request, and rows open the order lists, profile, addresses, contact page, service and
 * privacy pages, plus a logout prompt. initData finds every view under the fragment's root view,
 * attaches listeners, then fetches the profile; onResume fetches it again each time the fragment
 * resumes. The hosting activity's status bar tint switches between transparent and
 * colorPrimaryDark as the tab's visibility changes. The host must be a MainActivity, since both
 * initData and setUserVisibleHint cast getActivity() to it.
 */
package com.ralterix.villagepost.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.ralterix.villagepost.MainActivity;
import com.ralterix.villagepost.R;
import com.ralterix.villagepost.activity.AddrActivity;
import com.ralterix.villagepost.activity.ContactUsActivity;
import com.ralterix.villagepost.activity.LoginActivity;
import com.ralterix.villagepost.activity.OrderListActivity;
import com.ralterix.villagepost.activity.PersonActivity;
import com.ralterix.villagepost.activity.WebViewActivity;
import com.ralterix.villagepost.api.ApiService;
import com.ralterix.villagepost.base.BaseFragment;
import com.ralterix.villagepost.callback.DialogCallback;
import com.ralterix.villagepost.callback.LzyResponse;
import com.ralterix.villagepost.constant.Constants;
import com.ralterix.villagepost.dao.manager.DbManager;
import com.ralterix.villagepost.entity.User;
import com.ralterix.villagepost.util.DensityUtil;
import com.ralterix.villagepost.util.GlideUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lzy.okgo.model.Response;
import com.wuhenzhizao.sku.utils.ScreenUtils;

public class MyFragment extends BaseFragment {


    /**
     * These fields are assigned in initData and stay null until then, which the getInfo callback
     * checks.
     */
    private ImageView iv_photo;
    private TextView tv_name;
    private TextView tv_phone;
    private ConstraintLayout mLayoutInfo;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    protected void initData() {
        ((MainActivity) getActivity()).setStatusBarTintResource(R.color.transparent);
        // Extend the header under the transparent status bar
        int statusH = ScreenUtils.getStatusBarHeight(getActivity());
        mLayoutInfo = getView().findViewById(R.id.layout_info);
        // Example: if dp2px(205.0F) returns 615 and statusH is 72, the header gets height 687 and
        // top padding 72. Its content therefore keeps 615 pixels below the status bar.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mLayoutInfo.getLayoutParams();
        params.height = DensityUtil.dp2px(205.0F) + statusH;
        mLayoutInfo.setPadding(0, statusH, 0, 0);
        iv_photo = getView().findViewById(R.id.iv_photo);
        tv_name = getView().findViewById(R.id.tv_name);
        tv_phone = getView().findViewById(R.id.tv_phone);
        // tv_all opens the order list with no extras, while the next two rows pass an int "type"
        // of 1 and 3 for OrderListActivity to read.
        getView().findViewById(R.id.tv_all).setOnClickListener(view ->
                ActivityUtils.startActivity(OrderListActivity.class));
        getView().findViewById(R.id.tv_obligation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                ActivityUtils.startActivity(bundle, OrderListActivity.class);
            }
        });
        getView().findViewById(R.id.tv_receiving).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 3);
                ActivityUtils.startActivity(bundle, OrderListActivity.class);
            }
        });
        // The whole header and the tv_person row both open PersonActivity.
        getView().findViewById(R.id.layout_info).setOnClickListener(view ->
                ActivityUtils.startActivity(PersonActivity.class));
        getView().findViewById(R.id.tv_person).setOnClickListener(view ->
                ActivityUtils.startActivity(PersonActivity.class));
        getView().findViewById(R.id.tv_address).setOnClickListener(view ->
                ActivityUtils.startActivity(AddrActivity.class));
        getView().findViewById(R.id.tv_contact).setOnClickListener(view ->
                ActivityUtils.startActivity(ContactUsActivity.class));
        getView().findViewById(R.id.tv_logout).setOnClickListener(view -> {
            // The confirm dialog has an empty title and a visible cancel button. The cancel
            // listener is null, so cancelling only closes the dialog.
            new XPopup.Builder(getContext()).asConfirm("", "是否确认退出登录？", "取消", "确定",
                    new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // On confirm, the stored "token" preference is overwritten, the login
                            // screen is opened through LoginActivity.self, and then DbManager's
                            // loginOut runs.
                            SPUtils.getInstance().put("token", "");
                            LoginActivity.self(getActivity());
                            DbManager.getInstance().loginOut();
                        }
                    }, null, false).show();
        });
        getView().findViewById(R.id.tv_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(getActivity(), "服务协议", Constants.SERVICE_PROTOCOL);
            }
        });
        getView().findViewById(R.id.tv_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(getActivity(), "隐私政策", Constants.PRIVATE_PROTOCOL);
            }
        });
        getInfo();
    }

    void getInfo() {
        // The fragment is passed to ApiService.user_info together with a DialogCallback. On
        // success, the response body's data object supplies the avatar, nickname and mobile.
        ApiService.user_info(this, new DialogCallback<LzyResponse<User>>() {
            @Override
            public void onSuccess(Response<LzyResponse<User>> response) {
                // Only iv_photo is checked because all three header views are assigned together in
                // initData. If the callback arrives before that, nothing is updated.
                if (iv_photo != null) {
                    GlideUtil.loadCircleImg(iv_photo, response.body().data.getAvatar());
                    tv_name.setText(response.body().data.getNickname());
                    tv_phone.setText(response.body().data.getMobile());
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).setStatusBarTintResource(R.color.transparent);
            }
        } else {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).setStatusBarTintResource(R.color.colorPrimaryDark);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile is refetched on every resume, so returning from PersonActivity or another
        // screen shows the data the server now returns.
        getInfo();
    }
}
