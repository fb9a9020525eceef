/*
 * Base for dialogs that supply a layout resource and set up their views after ButterKnife binding.
 * onCreateDialog inflates the subclass layout into an AlertDialog styled customDialog, binds it
 * and calls initView. onStart then stretches the window to full width with a transparent
 * background, and onDestroyView releases the binding.
 */
package com.ralterix.villagepost.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralterix.villagepost.R;

/**
 * 基础Dialog(添加butterknife,统一设置样式和样式)
 */
public abstract class BaseDialog extends DialogFragment {
    private static final String TAG = BaseDialog.class.getSimpleName();

    private Unbinder mBind;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //自定义样式
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.customDialog);
        //定义子布局实现
        View view = getActivity().getLayoutInflater().inflate(getLayoutRes(),null);
        //给构造器设置实现的布局
        builder.setView(view, 0, 0, 0, 0);
        //创建dialog
        AlertDialog dialog = builder.create();

        //绑定
        mBind = ButterKnife.bind(this, view);
        //初始化
        initView(view);
        return dialog;
    }

    /**
     * 检测是否显示
     */
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * 获取子布局
     */
    protected abstract int getLayoutRes();

    /**
     * 初始化
     */
    protected abstract void initView(View view);


    /**
     * 展示Dialog
     */
    public void showDialog(FragmentManager manager) {
        FragmentTransaction ft = manager.beginTransaction();
        // Every subclass shares this one tag, BaseDialog's simple name. commitAllowingStateLoss
        // lets the add go through even after the host has saved its state.
        ft.add(this, BaseDialog.class.getSimpleName());
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            //宽度全屏，高度自适应，要是有需求自己修改
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            // Shows the layout's own background instead of the window's default one.
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in onCreateDialog, so views bound there are released with the view.
        mBind.unbind();
    }
}
