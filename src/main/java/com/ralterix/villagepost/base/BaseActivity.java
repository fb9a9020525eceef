/*
 * Base screen for the app's activities. onCreate wraps the subclass layout from getLayoutId() in a
 * shared toolbar frame unless isNeedTitleBar() returns false, sets it as the content view, binds
 * views with ButterKnife, tints the status bar, optionally registers with EventBus and finally
 * hands control to the subclass through init(). Subclasses change behaviour by overriding hooks
 * such as onRightClickAction, onBackEvent and isBindEventBus. The class also owns a single
 * progress dialog, which onDestroy dismisses, and offers login checks based on the "token" string
 * stored in SPUtils.
 */
package com.ralterix.villagepost.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralterix.villagepost.R;
import com.ralterix.villagepost.activity.LoginActivity;
import com.ralterix.villagepost.base.statusbar.ImmersionBar;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity  extends AppCompatActivity {


    /**
     * TAG
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * 上下文
     */
    public Context mContext;
    /**
     * Stays null when isNeedTitleBar() is false or the frame has no toolbar. The title setters
     * check it before touching the title views.
     */
    protected Toolbar  mToolbar;

    protected TextView mMainTitleTv;
    private TextView mSubTitleTv;
    private boolean mEnableStatusBar = true;


    private SystemBarTintManager tintManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        View container;
        if (isNeedTitleBar()) {
            ViewGroup parent = (ViewGroup) getLayoutInflater().inflate(R.layout.base_activity, null);
            container = parent;
            LinearLayout content = parent.findViewById(R.id.id_content);
            // The subclass layout goes inside the frame's id_content LinearLayout with
            // MATCH_PARENT in both directions, so it fills the space left under the toolbar.
            content.addView(getLayoutInflater().inflate(getLayoutId(), null),
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mToolbar = parent.findViewById(R.id.toolbar_title);

            if (mToolbar != null) {
                mMainTitleTv = parent.findViewById(R.id.tv_title);
                mSubTitleTv = parent.findViewById(R.id.tv_subtitle);
                mToolbar.setNavigationIcon(R.mipmap.ic_back);
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
                // The subtitle doubles as an action button: taps go to onRightClickAction, which
                // does nothing unless a subclass overrides it.
                mSubTitleTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onRightClickAction();
                    }
                });

            }
        } else {
            container = getLayoutInflater().inflate(getLayoutId(), null);
        }

        // setContentView must come before ButterKnife.bind, because binding looks up @BindView ids
        // in the content just set. init runs last, so subclasses see bound views, a tinted status
        // bar and an active EventBus registration.
        setContentView(container);

        ButterKnife.bind(this);
        initStatusBar();

        if (isBindEventBus()) {
            EventBus.getDefault().register(this);
        }

        init(savedInstanceState,container);

    }

    protected void onRightClickAction() {

    }

    protected View getContentView() {
        return findViewById(android.R.id.content);
    }

    private void initStatusBar() {
        // The translucent flag lets the status bar draw over the window. It only exists from
        // KitKat on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && mEnableStatusBar) {
            setTranslucentStatus(true);
        }

        // The tint manager is created even when tinting is off. This lets the two setStatusBarTint
        // methods work after onCreate; before that, their null check turns them into no-ops.
        tintManager = new SystemBarTintManager(this);

        if (mEnableStatusBar) {
            //激活状态栏着色功能
            tintManager.setStatusBarTintEnabled(true);
            //激活导航栏着色功能
            tintManager.setNavigationBarTintEnabled(false);

            //设置通知栏颜色
            tintManager.setStatusBarTintResource(R.color.colorPrimaryDark);

            initStatusBarTextColor();
        }

    }

    private ImmersionBar mImmersionBar;

    private void initStatusBarTextColor() {

        // mImmersionBar is only assigned here. setStatusBarTextColorWhite and
        // setStatusBarTextColorDark therefore do nothing when status bar handling is disabled.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(android.R.color.transparent).statusBarDarkFont(true,0.2f).init();
    }


    public void setStatusBarTextColorWhite() {
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(false).init();
        }
    }

    public void setStatusBarTextColorDark() {
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(true,0.2f).init();
        }
    }

    public void setStatusBarTintResource(int resId) {
        if (tintManager != null) {
            tintManager.setTintResource(resId);
        }
    }

    /**
     * 着色
     * @param color
     */
    public void setStatusBarTintColor(int color) {
        if (tintManager != null) {
            tintManager.setTintColor(color);
        }
    }


    /**
     * 使状态栏透明
     *
     * @param on
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears just the translucent-status bit and leaves the window's other flags
            // as they were. The change takes effect only once it is written back with
            // setAttributes.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    /**
     * 加载布局ID
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void init(Bundle savedInstanceState, View rootView);


    /**
     * 是否显示标题栏
     */
    protected boolean isNeedTitleBar() {
        return true;
    }
    @Override
    public void onBackPressed() {
        // If a subclass returns true from onBackEvent, the back press is consumed entirely.
        // Otherwise the default handling runs, and if that throws, the activity is finished
        // instead.
        if (!onBackEvent()) {
            try {
                super.onBackPressed();
            } catch (Throwable e) {
                finish();
            }
        }
    }

    /**
     * 此方法用来拦截返回事件，防止子类多次编写此代码，如果返回true则代表已经处理了返回事件的回调
     *
     * @return
     */
    protected boolean onBackEvent() {
        return false;
    }


    protected boolean isBindEventBus() {


        return false;
    }


    public void setMainTitle(String mainTitle) {
        // Empty titles are ignored, so passing an empty string keeps the current title rather than
        // clearing it.
        if (!TextUtils.isEmpty(mainTitle) && mToolbar != null) {
            mMainTitleTv.setText(mainTitle);

        }
    }

    protected void setSubTitle(String title) {
        if (!TextUtils.isEmpty(title) && mToolbar != null) {
            mSubTitleTv.setText(title);
            mSubTitleTv.setVisibility(View.VISIBLE);
        } else {
            mSubTitleTv.setVisibility(View.GONE);
        }
    }

    protected void setMainSubTitle(String content, int image) {
        mSubTitleTv.setVisibility(View.VISIBLE);
        // Text takes priority over the image. With content, the subtitle shows only text and drops
        // any drawable. With no content and a positive drawable id, it shows only the drawable
        // with empty text. With neither, it is hidden.
        if(!ObjectUtils.isEmpty(content)){
            mSubTitleTv.setText(content);
            mSubTitleTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }else if(image > 0){
            Drawable drawableRight = getResources().getDrawable(image);
            mSubTitleTv.setCompoundDrawablesWithIntrinsicBounds(drawableRight, null, null, null);
            mSubTitleTv.setText("");
        }else {
            mSubTitleTv.setVisibility(View.GONE);
        }

    }

    protected View getSubView(){
        return this.mSubTitleTv;
    }

    protected void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtils.showShort(msg);
    }

    protected void showToast() {
        ToastUtils.showShort("操作成功");
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left attached to a
        // destroyed activity. isBindEventBus must return the same value here as in onCreate, or
        // register and unregister will not be paired.
        dissmissDialog();
        super.onDestroy();

        if (isBindEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 获得toolbar对象，方便子类改造toolbar
     *
     * @return
     */
    public Toolbar getmToolbar() {
        return mToolbar != null ? mToolbar : null;
    }

    public void finishRefresh(SmartRefreshLayout refreshLayout){
        if (refreshLayout != null) {
            // Ends both the refresh and the load-more state with no delay, so the caller need not
            // know which one is running. A null layout is ignored.
            refreshLayout.finishRefresh(0);
            refreshLayout.finishLoadMore(0);
        }
    }

    private ProgressDialog dialog;
    public void showDialog(String msg){
        // Any earlier dialog is dismissed first because only the newest one is kept in the dialog
        // field. The spinner cannot be closed by touching outside it.
        dissmissDialog();
        dialog = new ProgressDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉系统默认标题
        dialog.setCanceledOnTouchOutside(false);

        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(msg);
        if(dialog != null && !dialog.isShowing()){
            dialog.show();
        }
    }

    public void dissmissDialog(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    public boolean isLogin() {
        String authcode = SPUtils.getInstance().getString("token");
        return !TextUtils.isEmpty(authcode);
    }

    public boolean isLogin(boolean goToLogin) {
        boolean loginFlag =  isLogin();
        // When the user is not logged in and goToLogin is set, the login screen starts with
        // need_goback set to true. The method still returns false at once, so the caller must stop
        // its own action.
        if(!loginFlag && goToLogin){
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("need_goback",true);
            startActivity(intent);
        }
        return loginFlag;
    }
}
