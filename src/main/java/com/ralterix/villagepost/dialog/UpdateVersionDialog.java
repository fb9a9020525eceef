/*
 * Shows an available update and starts its download. newInstance stores a Version in the argument
 * Bundle, and initView reads it back, fills the version and content text, hides the left button
 * and blocks cancelling for forced updates. Tapping the right button runs downLoadApk, which
 * checks the URL scheme and passes the title, URL, directory and file name to DownloadService, and
 * then the dialog closes.
 */
package com.ralterix.villagepost.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.ralterix.villagepost.R;
import com.ralterix.villagepost.entity.Version;

/**
 * 版本更新
 */
public class UpdateVersionDialog extends BaseDialog implements View.OnClickListener {

    @BindView(R.id.tv_update_version)
    TextView mTvVersion;
    @BindView(R.id.tv_update_content)
    TextView mTvContent;
    @BindView(R.id.tv_dialog_left)
    TextView mTvDialogLeft;
    @BindView(R.id.tv_dialog_right)
    TextView mTvDialogRight;
    /**
     * This is filled in initView, in the same block that attaches the click listener, so the
     * button only acts once this field is set.
     */
    private Version mVersion;
    private Context mContext;
    private static final String EXTRA_VERSION = "version";


    public static UpdateVersionDialog newInstance(Context context, Version version) {
        UpdateVersionDialog dialog = new UpdateVersionDialog();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_VERSION, version);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void initView(View view) {
        mTvDialogLeft.setVisibility(View.GONE);
        if (getArguments() != null) {
            mVersion = getArguments().getParcelable(EXTRA_VERSION);
            mTvDialogRight.setText(R.string.update_now);
            mTvDialogRight.setOnClickListener(this);
            if (!TextUtils.isEmpty(mVersion.versionName)) {
                mTvVersion.setText("版本：" + mVersion.versionName);
            }
            if (!TextUtils.isEmpty(mVersion.updateContent)) {
                mTvContent.setText(mVersion.updateContent);
            }
            // When forceUpdate is true the user cannot cancel the dialog, so the download button
            // is the only way to close it.
            setCancelable(!mVersion.forceUpdate);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_right:
                downLoadApk();
                // dismiss also runs when downLoadApk rejects the URL, so a bad link shows its
                // toast and the dialog still closes.
                dismiss();
                break;
        }
    }


    private void downLoadApk() {
        // The prefix check is case-sensitive: a URL starting "https:" passes, while one starting
        // "ftp:" or upper-case "HTTP:" only shows the error toast.
        if (!(mVersion.androidDownloadUrl.startsWith("http:") || mVersion.androidDownloadUrl.startsWith("https:"))) {
            ToastUtils.showShort("后台返回链接有误");
            return;
        }
        ToastUtils.showShort("开始在后台下载");
        Intent intent = new Intent(getContext(), DownloadService.class);
        intent.putExtra("title", "正在下载" + getContext().getString(R.string.app_name));
        intent.putExtra("url", mVersion.androidDownloadUrl);
        intent.putExtra("path", findDownLoadDirectory());
        intent.putExtra("name", "Mimi" + System.currentTimeMillis() + ".apk");
        getContext().startService(intent);
    }

    private String findDownLoadDirectory() {
        String fileDir;
        // The mounted case gives the public Downloads directory with no trailing slash, and the
        // fallback is the system root plus "/download/", ending with a slash.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    .toString();
        } else {
            fileDir = Environment.getRootDirectory() + "/download/";
        }
        return fileDir;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_version_update;
    }
}
