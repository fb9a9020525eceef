/*
 * Shows a consent dialog whose body text is assembled in code and reports the user's choice
 * through AgreementDialogListener. The body is built from four string resources, two tappable
 * agreement links and three bold permission headings. View creation wires both buttons to onClick
 * and then builds the text, so mTvContent is already set when initData runs. The dialog cannot be
 * closed by an outside tap or the back button. Neither button closes it here, so closing is left
 * to whoever implements the listener.
 */
package com.ralterix.villagepost.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ralterix.villagepost.R;
import com.ralterix.villagepost.activity.WebViewActivity;
import com.ralterix.villagepost.constant.Constants;

public class AgreementDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Receives the agree/disagree choice and may stay null, in which case taps do nothing. It is
     * read at tap time, so it must be set before the user can tap.
     */
    private AgreementDialogListener mListener;

    public void setAgreementDialogListener(AgreementDialogListener listener) {
        this.mListener = listener;
    }

    public static AgreementDialog newInstance() {
        return new AgreementDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The setCancelable(false) call in onActivityCreated runs later and overrides this one, so
        // the dialog ends up not cancelable.
        setCancelable(true);
        //自定义样式
        setStyle(DialogFragment.STYLE_NORMAL,R.style.customDialog);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //外层点击无效
        getDialog().setCanceledOnTouchOutside(false);
        //后退按钮无效
        setCancelable(false);

        // getDialog() is non-null only once the dialog has been built, which has happened by this
        // callback, so window sizing is done here rather than in onCreate.
        Window dialogWindow = getDialog().getWindow();
        //自定义样式
        dialogWindow.setGravity(Gravity.CENTER);
        // Full screen width, with the height fitted to the text.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private TextView mTvContent;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_agreement, container, false);
        mTvContent = (TextView) inflate.findViewById(R.id.tv_content);
        inflate.findViewById(R.id.tv_agree).setOnClickListener(this);
        inflate.findViewById(R.id.tv_not_agree).setOnClickListener(this);
        // Must come after mTvContent is looked up, because initData writes into it.
        initData();
        return inflate;
    }

    /**
     * Builds the body in reading order: agreement_1, the service link, agreement_2, then three
     * bold headings each followed by its description and a line break, then agreement_3, the
     * privacy link and agreement_4.
     */
    private void initData(){
        String allString = getContext().getString(R.string.agreement_1);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(allString);

        Spannable serviceAgreement = new SpannableString("《服务协议》");
        // A tap opens WebViewActivity with a title and a Constants value. updateDrawState replaces
        // the default link look with color_FF8C4D and no underline.
        serviceAgreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.start(getActivity(), "服务协议", Constants.SERVICE_PROTOCOL);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getContext().getResources().getColor(R.color.color_FF8C4D));
                ds.setUnderlineText(false);
            }
        }, 0, serviceAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Appending a Spanned to the builder carries its spans along, so the link stays clickable
        // inside the combined text.
        stringBuilder.append(serviceAgreement);
        stringBuilder.append(getContext().getString(R.string.agreement_2));
        stringBuilder.append(getBoldText("(1)位置权限："))
                .append("基于位置信息为您提供产品查询、个性化商品推荐服务以及更优的用户体验\n");
        stringBuilder.append(getBoldText("(2)设备信息权限："))
                .append("为您提供账号相关的安全服务，会申请读取手机设备表示(IMEI)及MAC地址等信息，用户关联您的账号\n");
        stringBuilder.append(getBoldText("(3)存储权限："))
                .append("正常启动APP、保存或读取照片、媒体内容等，用于您修改头像等功能\n");
        stringBuilder.append(getContext().getString(R.string.agreement_3));

        Spannable privateAgreement = new SpannableString("《隐私政策》");
        privateAgreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.start(getActivity(), "隐私政策", Constants.PRIVATE_PROTOCOL);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getContext().getResources().getColor(R.color.color_FF8C4D));
                ds.setUnderlineText(false);
            }
        }, 0, privateAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(privateAgreement);
        stringBuilder.append(getContext().getString(R.string.agreement_4));

        // Without LinkMovementMethod, taps on a ClickableSpan are not delivered, and both links
        // would show but do nothing.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());

        mTvContent.setText(stringBuilder);
    }

    private SpannableString getBoldText(String text){
        SpannableString spannableString = new SpannableString(text);
        //粗体
        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        // EXCLUSIVE_EXCLUSIVE stops the bold from spreading to the text appended right after the
        // heading.
        spannableString.setSpan(bold, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 展示Dialog
     */
    public void show(FragmentManager manager) {
        // Stops a second show while this instance's dialog is on screen. Before the first show
        // getDialog() is null, so isShowing() is false and the show goes ahead.
        if (!isShowing()) {
            show(manager, AgreementDialog.class.getSimpleName());
        }
    }


    /**
     * 检测是否显示
     */
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons are routed here, and the optional listener is null-checked on each
        // tap.
        int id = v.getId();
        if (id == R.id.tv_agree) {
            if(mListener != null)
                mListener.onAgree();

        } else if (id == R.id.tv_not_agree) {
            if(mListener != null)
                mListener.onDisAgree();

        }
    }

    public interface AgreementDialogListener{
        void onAgree();
        void onDisAgree();
    }
}
