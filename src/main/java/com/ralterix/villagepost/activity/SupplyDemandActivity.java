/*
 * List screen of supply and demand entries built on BaseListActivity with String rows shown
 * through SupplyDemandAdapter. loadData fills the adapter directly and reports its list through
 * onGetDataSuc, and bindData replaces or appends rows depending on whether the load is a refresh.
 */
package com.ralterix.villagepost.activity;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.villagepost.adapter.SupplyDemandAdapter;
import com.ralterix.villagepost.base.BaseListActivity;

import java.util.List;

public class SupplyDemandActivity extends BaseListActivity<String> {
    private SupplyDemandAdapter mSupplyDemandAdapter;

    @Override
    protected void bindRecyclerView(RecyclerView recyclerView) {
        setMainTitle("供求列表");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mSupplyDemandAdapter = new SupplyDemandAdapter();
        recyclerView.setAdapter(mSupplyDemandAdapter);
    }

    /**
     * Ignores page and pageSize: each call appends three empty strings to the adapter and reports
     * the adapter's whole list.
     */
    @Override
    protected void loadData(int page, int pageSize) {
        mSupplyDemandAdapter.addData("");
        mSupplyDemandAdapter.addData("");
        mSupplyDemandAdapter.addData("");
        onGetDataSuc(mSupplyDemandAdapter.getData());
    }

    @Override
    protected List<String> getData() {
        // Returns the adapter's own list rather than a separate copy kept by the activity.
        return mSupplyDemandAdapter.getData();
    }

    @Override
    protected void bindData(boolean isRefresh, List<String> data) {
        // A refresh replaces the adapter's rows with data; any other load appends data after the
        // current rows.
        if (isRefresh) {
            mSupplyDemandAdapter.setNewData(data);
        } else {
            mSupplyDemandAdapter.addData(data);
        }
    }

}
