/*
 * Builds the message screen: a banner with a circle indicator, three clickable filter labels, and
 * a vertical list backed by NoteAdapter. initViews inflates fragment_msg, and initData then wires
 * the banner and the list. initData relies on the @BindView fields already holding views from that
 * layout.
 */
package com.ralterix.villagepost.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralterix.villagepost.R;
import com.ralterix.villagepost.adapter.NoteAdapter;
import com.ralterix.villagepost.base.BaseFragment;
import com.ralterix.villagepost.entity.Note;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;

public class MsgFragment extends BaseFragment {
    @BindView(R.id.breed_tv)
    TextView mBreedTv;
    @BindView(R.id.breed_category_tv)
    TextView mBreedCategoryTv;
    @BindView(R.id.date_tv)
    TextView mDateTv;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.banner)
    Banner banner;

    private NoteAdapter mNoteAdapter;
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_msg, container, false);
    }

    @Override
    protected void initData() {
        ArrayList list = new ArrayList();
        BannerImageAdapter adapter = new BannerImageAdapter(list) {
            @Override
            public void onBindView(Object holder, Object data, int position, int size) {

            }
        };
        // setAdapter returns the Banner itself, which lets the observer and indicator calls chain
        // on it. CircleIndicator takes its Context from the host activity.
        banner.setAdapter(adapter).addBannerLifecycleObserver(this)//添加生命周期观察者
                .setIndicator(new CircleIndicator(getActivity()));

        // A LinearLayoutManager with its default orientation lays the notes out in a single
        // vertical column.
        mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mNoteAdapter = new NoteAdapter();
        mRvList.setAdapter(mNoteAdapter);
        mNoteAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // Each addData call appends one Note and notifies the adapter, so after these five calls
        // the list holds five rows.
        mNoteAdapter.addData(new Note());
        mNoteAdapter.addData(new Note());
        mNoteAdapter.addData(new Note());
        mNoteAdapter.addData(new Note());
        mNoteAdapter.addData(new Note());
    }

    /**
     * One handler serves all three labels. The binding class routes each label's click here, and
     * the switch tells them apart by view id.
     */
    @OnClick({R.id.breed_tv, R.id.breed_category_tv, R.id.date_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.breed_tv:
                break;
            case R.id.breed_category_tv:
                break;
            case R.id.date_tv:
                break;
        }
    }
}
