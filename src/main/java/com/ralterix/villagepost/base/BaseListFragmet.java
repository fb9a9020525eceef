/*
 * Drives a paged list in a SmartRefreshLayout: pull-to-refresh reloads page 1, load-more asks for
 * the next page, and both go through the subclass's loadData. The subclass must pass each result
 * to onGetDataSuc, which updates the page counter, the empty view and the no-more-data state.
 * initData only wires the views and listeners and does not request a first page.
 */
package com.ralterix.villagepost.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ada.common.util.CollectionUtil;
import com.blankj.utilcode.util.ObjectUtils;
import com.ralterix.villagepost.R;
import com.ralterix.villagepost.constant.Constants;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public abstract class BaseListFragmet<T> extends BaseFragment implements OnRefreshLoadMoreListener {

    protected SmartRefreshLayout refreshLayout;
    private View layoutEmpty;

    /**
     * Next page to request; it advances only after a non-empty result.
     */
    private int page = 1;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.include_refresh_layout_list, container, false);
    }

    @Override
    protected void initData() {
        refreshLayout = getView().findViewById(R.id.refreshLayout);
        layoutEmpty = getView().findViewById(R.id.layout_empty);
        bindRecyclerView(getView().findViewById(R.id.rec_lv));
        refreshLayout.setEnableRefresh(getEnableRefresh());
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    protected boolean getEnableRefresh() {
        return true;
    }

    protected abstract void bindRecyclerView(RecyclerView recLv);

    protected abstract List<T> getData();

    protected abstract void bindData(boolean isRefresh, List<T> data);

    protected abstract void loadData(int page, int pageCount);

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadData(page, Constants.PERPAGE);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        loadData(1, Constants.PERPAGE);
    }

    /**
     * Trace with PERPAGE 10: page 1 returns 10 items, so bindData replaces the list, page becomes
     * 2 and more can load; page 2 returns 4, so they are appended, page becomes 3 and load-more
     * ends. An empty page leaves the counter unchanged, and the empty view follows the whole list
     * from getData, not this page alone.
     */
    protected void onGetDataSuc(List<T> data) {
        finishRefresh(refreshLayout);
        bindData(page == 1, data);
        if (!ObjectUtils.isEmpty(data)) {
            page++;
        }
        layoutEmpty.setVisibility(ObjectUtils.isEmpty(getData()) ? View.VISIBLE : View.GONE);
        refreshLayout.setNoMoreData(CollectionUtil.getSize(data) < Constants.PERPAGE);
    }
}
