/*
 * Lists demand entries in a RecyclerView with pull-to-refresh and a search box. newInstance stores
 * a category id in the arguments. initData reads the id back, sets up the list and fills the
 * adapter with three empty-string items.
 */
package com.ralterix.villagepost.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.ralterix.villagepost.R;
import com.ralterix.villagepost.adapter.DemandAdapter;
import com.ralterix.villagepost.base.BaseFragment;
import com.ralterix.villagepost.widget.SpaceItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class DemandListFragment extends BaseFragment {

    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.rec_lv)
    RecyclerView mRecLv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    private static final String CATE_ID = "cate_id";
    private String mCateId;
    private DemandAdapter mDemandAdapter;

    /**
     * Use this factory instead of the constructor so the id survives recreation, when the fragment
     * is rebuilt from its saved arguments.
     */
    public static DemandListFragment newInstance(String cateId) {
        DemandListFragment demandListFragment = new DemandListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CATE_ID, cateId);
        demandListFragment.setArguments(bundle);
        return demandListFragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_demand_list, container, false);
        return view;
    }

    @Override
    protected void initData() {
        mRefreshLayout.setEnableRefresh(true);
        // Without arguments, mCateId stays null.
        Bundle arguments = getArguments();
        if (ObjectUtils.isNotEmpty(arguments)) {
            mCateId = arguments.getString(CATE_ID);
        }
        mDemandAdapter = new DemandAdapter();
        mRecLv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The second argument is 5dp converted to pixels for the current screen density.
        mRecLv.addItemDecoration(new SpaceItemDecoration(0, SizeUtils.dp2px(5)));
        mRecLv.setAdapter(mDemandAdapter);

        // Each call appends one item, so the list shows three rows built from empty strings.
        mDemandAdapter.addData("");
        mDemandAdapter.addData("");
        mDemandAdapter.addData("");

    }

    @OnClick(R.id.tv_sx)
    public void onViewClicked() {
    }
}
