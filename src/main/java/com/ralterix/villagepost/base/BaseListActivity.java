/*
 * Paged list screen. It binds a RecyclerView, a refresh layout and an empty view, then loads page
 * 1 through the subclass's loadData. Pull-to-refresh resets the page to 1, and load-more requests
 * the current page. The subclass reports results via onGetDataSuc or onGetDataFail, which close
 * the refresh spinners, pass the rows to bindData and advance the page counter.
 */
package com.ralterix.villagepost.base;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ada.common.util.CollectionUtil;
import com.blankj.utilcode.util.ObjectUtils;
import com.ralterix.villagepost.R;
import com.ralterix.villagepost.constant.Constants;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public abstract class BaseListActivity<T> extends BaseActivity implements OnRefreshLoadMoreListener {

    @BindView(R.id.rec_lv)
    RecyclerView recLv;

    @BindView(R.id.refreshLayout)
    protected SmartRefreshLayout refreshLayout;

    @BindView(R.id.layout_empty)
    LinearLayout layoutEmpty;

    /**
     * Next page to request. It starts at 1 and is advanced only after a non-empty page arrives.
     */
    private int page = 1;


    @Override
    protected void init(Bundle savedInstanceState, View rootView) {
        bindRecyclerView(recLv);
        refreshLayout.setEnableRefresh(getEnableRefresh());
        refreshLayout.setEnableLoadMore(getEnableLoadMore());
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        if (getEnableAutoRefresh()) {
            // init runs after view binding in BaseActivity.onCreate, so the refresh layout is
            // ready when the first page is requested here.
            onRefresh(refreshLayout);
        }

    }

    public void setGoneEmpty(){
    }

    public void autoRefresh() {
        refreshLayout.autoRefresh();
        page = 1;
    }


    protected boolean getEnableAutoRefresh() {
        return true;
    }

    protected boolean getEnableRefresh() {
        return true;
    }

    protected boolean getEnableLoadMore() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_refresh_layout_list;
    }

    protected abstract void bindRecyclerView(RecyclerView recLv);


    protected abstract List<T> getData();

    /**
     * 绑定data
     *
     * @param data
     */
    protected abstract void bindData(boolean isRefresh, List<T> data);


    protected abstract void loadData(int page, int pagesize);


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadData(page, Constants.PERPAGE);

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        loadData(1, Constants.PERPAGE);
    }

    protected void onGetDataSuc(List<T> data) {
        finishRefresh(refreshLayout);
        // isRefresh is read before page is incremented. After a refresh, page is 1, so bindData
        // gets true and page becomes 2. The next load-more then asks for page 2 and binds with
        // false. An empty result leaves page unchanged, so the same page is requested again.
        bindData(isRefresh(), data);
        if(!ObjectUtils.isEmpty(data)){
            page ++ ;
        }
        checkData();

       // A page shorter than Constants.PERPAGE is treated as the last one and disables further
       // load-more; a full page re-enables it.
       if(CollectionUtil.getSize(data) < Constants.PERPAGE){
           refreshLayout.setNoMoreData(true);
       }else{
           refreshLayout.setNoMoreData(false);
       }
    }
    private void checkData(){

        if(!ObjectUtils.isEmpty(getData())){
            layoutEmpty.setVisibility(View.GONE);
        }else{
            layoutEmpty.setVisibility(View.VISIBLE);
        }
    }
    protected final void onGetDataFail(){
        finishRefresh(refreshLayout);
    }

    private boolean isRefresh(){
       return page == 1;
    }
}
