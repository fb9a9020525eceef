/*
 * Shows a shopping cart grouped by store: each store row has a name, a logo, a nested list of its
 * goods and a store selection toggle. Selection is limited to one store. Ticking a store, or goods
 * in a store, clears every other store and its goods, and a store's flag follows whether all of
 * its goods are ticked. Nested goods adapters are cached by store id, so the selection helpers can
 * refresh nested rows in place. State changes are pushed as partial refreshes with a non-empty
 * payload, which only touches the toggles.
 */
package com.ralterix.villagepost.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralterix.villagepost.R;
import com.ralterix.villagepost.activity.StoreDetailsActivity;
import com.ralterix.villagepost.entity.dao.GoodsEntity;
import com.ralterix.villagepost.entity.dao.StoreEntity;
import com.ralterix.villagepost.util.DensityUtil;
import com.ralterix.villagepost.util.GlideUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatListAdapter extends BaseQuickAdapter<StoreEntity, BaseViewHolder> {
    /**
     * Keyed by store id and never pruned, so a recycled row gets the same goods adapter back. A
     * store gets an entry only after its row has had a full bind.
     */
    private Map<Long, CatListGoodsAdapter> mGoodsListArray = new HashMap<>();
    /**
     * Told after any store or goods toggle, with the owning store and its adapter position.
     */
    private OnCatListAdapterListener mListener;

    public CatListAdapter() {
        super(R.layout.adapter_cat);
    }

    /**
     * Adapter positions count header views, so the header count is subtracted to get the data
     * index: with one header, position 3 reads item 2. If anything fails there, the code falls
     * back to a full bind.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // 有 payload 时只刷新选中状态
        if (payloads != null && payloads.size() > 0) {
            try {
                int finalPosition = position - getHeaderLayoutCount();
                StoreEntity item = getItem(finalPosition);
                holder.getView(R.id.cb_fl).setSelected(item.isSelect());
            } catch (Exception e) {
                super.onBindViewHolder(holder, position, payloads);
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreEntity storeEntity) {
        helper.setText(R.id.tv_shop_name, storeEntity.getName());
        GlideUtil.loadImg(helper.getView(R.id.iv_shop_cover), storeEntity.getLogo(), DensityUtil.dp2px(6));

        RecyclerView mGoodsRv = helper.getView(R.id.goods_rv);
        // A new layout manager is set on every full bind; the goods adapter itself is reused from
        // the cache.
        mGoodsRv.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext()));
        CatListGoodsAdapter mGoodsAdapter = mGoodsListArray.get(storeEntity.getId());
        if (mGoodsAdapter == null) {
            mGoodsAdapter = new CatListGoodsAdapter();
            mGoodsListArray.put(storeEntity.getId(), mGoodsAdapter);
        }
        // Set on every full bind, so the listener holds the store entity of the latest load.
        mGoodsAdapter.setOnGoodsListAdapterListener(new CatListGoodsAdapter.OnGoodsListAdapterListener() {
            @Override
            public void onItemClick(GoodsEntity goodsEntity, int position) {
                // Store and goods flags are updated before the outer listener runs, so it sees the
                // new selection.
                onGoodsItemClick(goodsEntity, position);
                if (mListener != null)
                    mListener.onItemClick(storeEntity, helper.getAdapterPosition());
            }
        });
        mGoodsRv.setAdapter(mGoodsAdapter);
        mGoodsAdapter.setNewData(storeEntity.getGoodsList());

        View cbCb = helper.getView(R.id.cb_fl);
        cbCb.setSelected(storeEntity.isSelect());
        cbCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at click time, so the position stays right after rows
                // above it move.
                onItemSelect(storeEntity, helper.getAdapterPosition());
                if (mListener != null)
                    mListener.onItemClick(storeEntity, helper.getAdapterPosition());
            }
        });

        helper.getView(R.id.store_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The long store id is narrowed to int for this call.
                StoreDetailsActivity.Companion.self(helper.itemView.getContext(), (int) storeEntity.getId(), 0);
            }
        });
    }

    /**
     * The old flag is read first because clearItemSelect also sets this store to false. Example:
     * with one of three goods ticked and the store unticked, the goods are cleared, then the store
     * and all three goods are ticked. The cache lookup is safe to use unchecked here: the row was
     * clicked, so it was bound.
     */
    private void onItemSelect(StoreEntity storeEntity, int position) {
        boolean select = storeEntity.isSelect();
        clearItemSelect();
        storeEntity.setSelect(!select);
        List<GoodsEntity> goodsEntityList = storeEntity.getGoodsList();
        if (goodsEntityList != null) {
            CatListGoodsAdapter mGoodsAdapter = mGoodsListArray.get(storeEntity.getId());
            for (int i = 0; i < goodsEntityList.size(); i++) {
                GoodsEntity goodsEntity = goodsEntityList.get(i);
                if (select) {
                    if (goodsEntity.isSelect()) {
                        goodsEntity.setSelect(false);
                        mGoodsAdapter.notifyItemChanged(i, i);
                    }
                } else {
                    if (!goodsEntity.isSelect()) {
                        goodsEntity.setSelect(true);
                        mGoodsAdapter.notifyItemChanged(i, i);
                    }
                }
            }
        }
        // The position comes from the holder and already includes headers, so no offset is added
        // here.
        notifyItemChanged(position, position);
    }

    /**
     * Clears every store that is ticked or holds ticked goods. Each data index is shifted by the
     * header count to get its adapter position.
     */
    private void clearItemSelect() {
        List<StoreEntity> storeEntityList = getData();
        for (int i = 0; i < storeEntityList.size(); i++) {
            StoreEntity storeEntity = storeEntityList.get(i);
            if (storeEntity.isSelect() || hasSelectGoods(storeEntity)) {
                storeEntity.setSelect(false);
                clearGoodsSelect(storeEntity);
                notifyItemChanged(getHeaderLayoutCount() + i, i);
            }
        }
    }

    /**
     * The clicked goods' store becomes selected only when all its goods are selected. Every other
     * store that is selected or holds selected goods is cleared along with its goods.
     */
    private void onGoodsItemClick(GoodsEntity goodsEntity, int position) {
        List<StoreEntity> storeEntityList = getData();
        for (int j = 0; j < storeEntityList.size(); j++) {
            StoreEntity storeEntity = storeEntityList.get(j);
            if (storeEntity.getId() == goodsEntity.getShopId()) {
                // Goods are matched to their store by shopId. The clicked goods' own flag was
                // already flipped by the goods adapter. Example: two goods with only one ticked
                // leaves the store unticked; ticking the second one ticks the store.
                storeEntity.setSelect(checkStoreGoodsIsAllSelect(storeEntity));
                notifyItemChanged(getHeaderLayoutCount() + j, j);
            } else {
                if (storeEntity.isSelect() || hasSelectGoods(storeEntity)) {
                    storeEntity.setSelect(false);
                    clearGoodsSelect(storeEntity);
                    notifyItemChanged(getHeaderLayoutCount() + j, j);
                }
            }
        }
    }

    private void clearGoodsSelect(StoreEntity storeEntity) {
        List<GoodsEntity> goodsEntityList = storeEntity.getGoodsList();
        if (goodsEntityList != null) {
            CatListGoodsAdapter mGoodsAdapter = mGoodsListArray.get(storeEntity.getId());
            for (int i = 0; i < goodsEntityList.size(); i++) {
                GoodsEntity goodsEntity = goodsEntityList.get(i);
                if (goodsEntity.isSelect()) {
                    goodsEntity.setSelect(false);
                    if (mGoodsAdapter != null) mGoodsAdapter.notifyItemChanged(i, i);
                }
            }
        }
    }

    /**
     * A null list gives false. An empty list gives true, because the loop never finds an unticked
     * item.
     */
    private boolean checkStoreGoodsIsAllSelect(StoreEntity storeEntity) {
        List<GoodsEntity> goodsEntityList = storeEntity.getGoodsList();
        if (goodsEntityList != null) {
            for (GoodsEntity goodsEntity : goodsEntityList) {
                if (!goodsEntity.isSelect()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Only goods whose flag changes are refreshed. If the store was never bound there is no cached
     * adapter, so only the data changes and the next full bind shows it.
     */
    private void selectAllGoods(StoreEntity storeEntity, boolean isSelected) {
        List<GoodsEntity> goodsEntityList = storeEntity.getGoodsList();
        if (goodsEntityList != null) {
            CatListGoodsAdapter mGoodsAdapter = mGoodsListArray.get(storeEntity.getId());
            for (int i = 0; i < goodsEntityList.size(); i++) {
                GoodsEntity goodsEntity = goodsEntityList.get(i);
                if (goodsEntity.isSelect() != isSelected) {
                    goodsEntity.setSelect(isSelected);
                    if (mGoodsAdapter != null) mGoodsAdapter.notifyItemChanged(i, i);
                }
            }
        }
    }

    /**
     * Sets every store and all of their goods to the given state. Unlike the click paths, this can
     * leave several stores ticked at once.
     */
    public void selectAll(boolean isSelected) {
        List<StoreEntity> storeEntityList = getData();
        for (int i = 0; i < storeEntityList.size(); i++) {
            StoreEntity storeEntity = storeEntityList.get(i);
            if (storeEntity.isSelect() != isSelected) {
                storeEntity.setSelect(isSelected);
                notifyItemChanged(getHeaderLayoutCount() + i, i);
            }
            selectAllGoods(storeEntity, isSelected);
        }
    }

    /**
     * 获取选中（或含有选中商品）的购物车店铺
     */
    public StoreEntity getSelectCatShop() {
        // Returns the first store in data order that is ticked or holds ticked goods, or null if
        // there is none. After selectAll(true) that is the first store.
        List<StoreEntity> storeEntityList = getData();
        for (StoreEntity storeEntity : storeEntityList) {
            if (storeEntity.isSelect()) {
                return storeEntity;
            }
            if (hasSelectGoods(storeEntity)) {
                return storeEntity;
            }
        }
        return null;
    }

    /**
     * A null goods list counts as having no ticked goods.
     */
    private boolean hasSelectGoods(StoreEntity storeEntity) {
        List<GoodsEntity> goodsEntityList = storeEntity.getGoodsList();
        if (goodsEntityList == null) {
            return false;
        }
        for (GoodsEntity goodsEntity : goodsEntityList) {
            if (goodsEntity.isSelect()) {
                return true;
            }
        }
        return false;
    }

    public void setOnCatListAdapterListener(OnCatListAdapterListener listener) {
        this.mListener = listener;
    }

    /**
     * Called for both store-toggle clicks and goods-toggle clicks; the position includes header
     * views.
     */
    public interface OnCatListAdapterListener {
        void onItemClick(StoreEntity item, int position);
    }

}
