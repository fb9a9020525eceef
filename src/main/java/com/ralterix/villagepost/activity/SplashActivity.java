/*
 * Launch screen that shows an agreement dialog until the user agrees once, then moves on to
 * MainActivity. The preference "show_agree_dialog" defaults to true and is set to false on
 * agreement; later launches skip the dialog and open MainActivity after a 2000 ms delay. On first
 * agreement the permissions in perms are requested and MainActivity opens immediately after the
 * result.
 */
package com.ralterix.villagepost.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.ralterix.villagepost.MainActivity;
import com.ralterix.villagepost.R;
import com.ralterix.villagepost.base.BaseActivity;
import com.ralterix.villagepost.dialog.AgreementDialog;
import com.tbruyelle.rxpermissions3.RxPermissions;

public class SplashActivity extends BaseActivity {
    /**
     * Requested together, and only after the user agrees to the dialog.
     */
    String[] perms = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean isNeedTitleBar() {
        return false;
    }

    @Override
    protected void init(Bundle savedInstanceState, View rootView) {
        setStatusBarTintResource(R.color.transparent);

        boolean isShowAgreement = SPUtils.getInstance().getBoolean("show_agree_dialog",true);
        if (isShowAgreement) {
            AgreementDialog dialog = AgreementDialog.newInstance();
            dialog.setAgreementDialogListener(new AgreementDialog.AgreementDialogListener() {
                @Override
                public void onAgree() {
                    // Stored before the permission request, so the dialog is not shown again even
                    // if the app closes during the request.
                    SPUtils.getInstance().put("show_agree_dialog",false);
                    RxPermissions rxPermissions = new RxPermissions(SplashActivity.this);
                    rxPermissions.request(perms)
                            .subscribe(aBoolean -> {
                                jumpMain(0);
                            });
                }

                @Override
                public void onDisAgree() {
                    // Refusing closes the splash without storing anything, so the dialog appears
                    // again on the next launch.
                    finish();
                }
            });
            dialog.show(getSupportFragmentManager());
        }else {
            jumpMain(2000);
        }
    }

    private void jumpMain(long delayMillis) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityUtils.startActivity(SplashActivity.this, MainActivity.class);
                // Finishing after the start keeps the splash out of the back stack.
                finish();
            }
        }, delayMillis);
    }
}
