/*
 * Shopping-cart screen that loads stores and their goods from the local database through DbManager
 * and shows them in a RecyclerView with a header. getCatList() is the single reload path: it runs
 * on first load, on pull-to-refresh, after deletions and on a CatRefreshEvent. mModel switches
 * between settling, which shows the total and checkout group, and managing, which shows select-all
 * and delete. Selection state lives in the goods entities, and the fragment reads isSelect() to
 * total, delete or build an order. Checkout sends the selected goods of one store as JSON to
 * OrderDetailsActivity.
 */
package com.ralterix.villagepost.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.ralterix.villagepost.MainActivity;
import com.ralterix.villagepost.R;
import com.ralterix.villagepost.activity.OrderDetailsActivity;
import com.ralterix.villagepost.adapter.CatListAdapter;
import com.ralterix.villagepost.base.BaseFragment;
import com.ralterix.villagepost.dao.manager.DbManager;
import com.ralterix.villagepost.entity.dao.GoodsEntity;
import com.ralterix.villagepost.entity.dao.StoreEntity;
import com.ralterix.villagepost.entity.event.CatRefreshEvent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.wuhenzhizao.sku.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CatListFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.cats_rv)
    RecyclerView mCatListRv;
    @BindView(R.id.layout_empty)
    View mNoDataView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_total_money)
    TextView mTotalMoney;
    /**
     * Both live in the inflated header rather than the bound layout, so they are looked up in
     * initView and stay null until then.
     */
    private TextView mTvCatNum;
    private TextView mTvTopManager;
    private CatListAdapter mCatListAdapter;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.toolbar)
    FrameLayout mToolbar;
    @BindView(R.id.tv_menu_manager)
    TextView mTvMenuManager;
    @BindView(R.id.settle_gp)
    Group mSettleGp;
    @BindView(R.id.select_all_cb)
    TextView mSelectAllCb;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;

    private static final int MODEL_SETTLE = 0;
    private static final int MODEL_MANAGER = 1;
    /**
     * Starts as MODEL_SETTLE because an int field defaults to 0.
     */
    private int mModel;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cat_list, container, false);
        return view;
    }

    @Override
    protected void initData() {
        // initView must come first, because getCatList writes into the adapter and header views
        // that it creates.
        initView();
        getCatList();
    }


    private void initView() {
        int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());
        mToolbar.setPadding(0, statusBarHeight, 0, 0);

        // Only pull-to-refresh is enabled; the whole cart is loaded at once, so onLoadMore is
        // never reached.
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getCatList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });

        mCatListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Position 0 is the header, which carries its own count and manage button; once it
                // scrolls out, the toolbar appears in its place. The cast holds because the layout
                // manager is set to a LinearLayoutManager just below.
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() >= 1) {
                    mToolbar.setVisibility(View.VISIBLE);
                } else {
                    mToolbar.setVisibility(View.GONE);
                }
            }
        });
        mCatListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCatListAdapter = new CatListAdapter();
        mCatListAdapter.setOnCatListAdapterListener(new CatListAdapter.OnCatListAdapterListener() {
            @Override
            public void onItemClick(StoreEntity item, int position) {
                // Totals only the clicked store: each selected goods adds price times stock
                // quantity. For example, a selected 2.5×4 and an unselected 10×1 give 10.0. Any
                // item click also clears the select-all mark.
                double totalMoney = 0;
                for (GoodsEntity goodsEntity : item.getGoodsList()) {
                    if (goodsEntity.isSelect()) {
                        totalMoney += goodsEntity.getPrice() * goodsEntity.getStockQuantity();
                    }
                }
                mTotalMoney.setText(getString(R.string.price_format, totalMoney));
                mSelectAllCb.setSelected(false);
            }
        });

        View headView = getLayoutInflater().inflate(R.layout.adapter_cat_header, null, false);
        mTvCatNum = headView.findViewById(R.id.tv_cat_num);
        mTvTopManager = headView.findViewById(R.id.tv_manager);
        mTvTopManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchModel();
            }
        });
        mCatListAdapter.addHeaderView(headView);
        mCatListRv.setAdapter(mCatListAdapter);

        // confirm_sp is not a bound field, so it is found in the fragment's root view, which
        // exists once initViews has returned.
        getView().findViewById(R.id.confirm_sp).setOnClickListener(this);
        mTvMenuManager.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);

        mSelectAllCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the mark and pushes the new state to every item through the adapter.
                boolean selected = mSelectAllCb.isSelected();
                mSelectAllCb.setSelected(!selected);
                if (mCatListAdapter != null) {
                    mCatListAdapter.selectAll(!selected);
                }
            }
        });
    }


    /**
     * The header and toolbar labels are set together so both buttons always show the same action.
     * Leaving manage mode deselects everything, while entering it keeps the current selections.
     */
    private void switchModel() {
        if (mModel == MODEL_SETTLE) {
            mModel = MODEL_MANAGER;
        } else {
            mModel = MODEL_SETTLE;
        }
        if (mModel == MODEL_SETTLE) {
            mTvTopManager.setText("管理");
            mTvMenuManager.setText("管理");
            mSettleGp.setVisibility(View.VISIBLE);
            mSelectAllCb.setVisibility(View.GONE);
            mTvDelete.setVisibility(View.GONE);
            if (mCatListAdapter != null) {
                mCatListAdapter.selectAll(false);
            }
        } else {
            mTvTopManager.setText("完成");
            mTvMenuManager.setText("完成");
            mSettleGp.setVisibility(View.GONE);
            mSelectAllCb.setVisibility(View.VISIBLE);
            mTvDelete.setVisibility(View.VISIBLE);
        }
    }

    private void getCatList() {
        List<StoreEntity> catList = DbManager.getInstance().getCatShopList();
        // Called every time so that a pull-to-refresh spinner stops, even though the load itself
        // is synchronous.
        mRefreshLayout.finishRefresh();
        // A null or empty list resets the adapter, the count, the title and select-all; the empty
        // view is shown only on this path.
        if (catList == null || catList.size() <= 0) {
            mCatListAdapter.setNewData(new ArrayList<>());
            mNoDataView.setVisibility(View.VISIBLE);
            mTvCatNum.setText("(0)");
            mTvTitle.setText("购物车");
            mSelectAllCb.setSelected(false);
        } else {
            mNoDataView.setVisibility(View.GONE);
            mCatListAdapter.setNewData(catList);
            // For example, two stores with 2 and 3 goods give "(5)" in the header and the same
            // count in the title.
            int goodsListNum = getGoodsListNum(catList);
            mTvCatNum.setText(String.format("(%d)", goodsListNum));
            mTvTitle.setText(String.format("购物车(%d)", goodsListNum));

        }
    }

    /**
     * Counts goods entries, not quantities: one goods with quantity 3 counts as 1.
     */
    private int getGoodsListNum(List<StoreEntity> catList) {
        int num = 0;
        for (StoreEntity entity : catList) {
            num += entity.getGoodsList().size();
        }
        return num;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The hint can arrive before attach or after detach, when getActivity() is null. The
            // cast assumes the host is MainActivity. The status bar is transparent while this page
            // is visible and returns to colorPrimaryDark when it is not.
            if (getActivity()!=null){
                ((MainActivity) getActivity()).setStatusBarTintResource(R.color.transparent);
            }
        } else {
            if (getActivity()!=null){
                ((MainActivity) getActivity()).setStatusBarTintResource(R.color.colorPrimaryDark);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_sp) {
            //去结算
            onSettle();
        } else if (v.getId() == R.id.tv_delete) {
            onDelete();
        } else if (v.getId() == R.id.tv_menu_manager) {
            switchModel();
        }


    }

    private void onDelete() {
        // Deletion happens in the database only; the adapter's lists are iterated but not changed,
        // and the reload at the end rebuilds them.
        List<StoreEntity> catList = mCatListAdapter.getData();
        for (StoreEntity storeEntity : catList) {
            List<GoodsEntity> goodsEntityList = storeEntity.getGoodsList();
            for (GoodsEntity goodsEntity : goodsEntityList) {
                if (goodsEntity.isSelect()) {
                    //删除对于商品
                    DbManager.getInstance().deleteGoods(goodsEntity);
                }
            }
        }
        //然后刷新购物车列表
        getCatList();
    }


    private void onSettle() {
        // Nothing happens when the adapter reports no selected store.
        StoreEntity shopCat = mCatListAdapter.getSelectCatShop();
        if (shopCat != null) {
            //说明有选中的商品，然后拼接数据，进行下单
            List<Map<String, Object>> shopCatGoodsList = new ArrayList<>();
            List<GoodsEntity> goodsList = shopCat.getGoodsList();

            for (GoodsEntity entity : goodsList) {
                if (entity.isSelect()) {
                    // Each selected goods becomes a map with quantity and skuId, so the JSON sent
                    // on is an array of such objects, one per selected goods.
                    Map<String, Object> goodsItem = new HashMap<>();
                    goodsItem.put("quantity", entity.getStockQuantity());
                    goodsItem.put("skuId", entity.getSkuId());
                    shopCatGoodsList.add(goodsItem);
                }
            }
            //带着订单数据进入提交订单页面
            OrderDetailsActivity.Companion.self(getActivity(), (int) shopCat.getId(),
                    new Gson().toJson(shopCatGoodsList));
        }
    }

    /**
     * Delivered on the main thread, so the reload can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addCatEvent(CatRefreshEvent catRefreshEvent) {
        getCatList();
    }

    @Override
    protected boolean isBindEventBus() {
        // EventBus calls addCatEvent only on a registered subscriber, so this must stay true for
        // cart refresh events to arrive.
        return true;
    }
}
