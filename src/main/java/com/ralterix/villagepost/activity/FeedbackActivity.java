/*
 * Shows a feedback screen with a group of radio buttons bound from the layout and sets its title;
 * the confirm button starts MainActivity.
 */
package com.ralterix.villagepost.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralterix.villagepost.util.GsonUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.reflect.TypeToken;
import com.ralterix.villagepost.MainActivity;
import com.ralterix.villagepost.R;
import com.ralterix.villagepost.base.BaseActivity;

import java.util.List;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.rb_search)
    RadioButton mRbSearch;
    @BindView(R.id.rb_pay)
    RadioButton mRbPay;
    @BindView(R.id.rb_kf)
    RadioButton mRbKf;
    @BindView(R.id.rb_hyxg)
    RadioButton mRbHyxg;
    @BindView(R.id.rb_shouhou)
    RadioButton mRbShouhou;
    @BindView(R.id.rb_qita)
    RadioButton mRbQita;
    @BindView(R.id.sex_rg)
    RadioGroup mSexRg;

    @Override
    protected int getLayoutId() {
        // This layout holds the radio buttons, their group and the confirm_tv button that the view
        // binding looks up.
        return R.layout.activity_feedback;
    }

    @Override
    protected void init(Bundle savedInstanceState, View view) {
        setMainTitle("意见反馈");

        String content = "";
        GsonUtil.parseList(content, new TypeToken<List<Map<String ,Object>>>(){}.getType());
    }

    @OnClick(R.id.confirm_tv)
    public void onViewClicked() {
        ActivityUtils.startActivity(MainActivity.class);
    }
}
