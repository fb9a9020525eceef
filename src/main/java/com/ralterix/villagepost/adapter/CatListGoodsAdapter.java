/*
 * Binds the goods rows inside one store's cart entry: name, cover, price, quantity, a colour and
 * size label, and a selection toggle. A full bind goes through convert, and a refresh with a
 * payload only resets the toggle. Tapping the toggle flips the goods' flag, refreshes that row
 * with a payload and reports to the listener, which the store list uses to update store-level
 * selection. Tapping the row opens goods details.
 */
package com.ralterix.villagepost.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralterix.villagepost.R;
import com.ralterix.villagepost.activity.GoodsDetailsActivity;
import com.ralterix.villagepost.entity.dao.GoodsEntity;
import com.ralterix.villagepost.util.DensityUtil;
import com.ralterix.villagepost.util.GlideUtil;

import java.util.List;

public class CatListGoodsAdapter extends BaseQuickAdapter<GoodsEntity, BaseViewHolder> {
    private OnGoodsListAdapterListener mListener;

    public CatListGoodsAdapter() {
        super(R.layout.adapter_cat_goods);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // 有 payload 时只刷新选中状态
        if (payloads != null && payloads.size() > 0) {
            // The position is used directly as the data index, with no header offset.
            GoodsEntity goodsEntity = getItem(position);
            View goodsCb = holder.getView(R.id.shop_cb_fl);
            goodsCb.setSelected(goodsEntity.isSelect());
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsEntity goods) {
        helper.setText(R.id.tv_goods_name, goods.getName());
        GlideUtil.loadImg(helper.getView(R.id.iv_cover), goods.getMajorPic(), DensityUtil.dp2px(8));
        helper.setText(R.id.tv_price, String.valueOf(goods.getPrice()));
        // Shows the stock quantity with an x prefix: 3 becomes "x3".
        helper.setText(R.id.tv_goods_num, String.format("x%d", goods.getStockQuantity()));
        helper.setText(R.id.tv_specs, getGoodsSku(goods));

        FrameLayout goodsCb = helper.getView(R.id.shop_cb_fl);
        goodsCb.setSelected(goods.isSelect());
        goodsCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new flag is the inverse of the view's current state, which the last bind
                // kept equal to the entity's flag.
                goods.setSelect(!goodsCb.isSelected());
                // Passing a payload sends this row down the partial path above, so the image is
                // not reloaded.
                notifyItemChanged(helper.getAdapterPosition(), helper.getAdapterPosition());
                if (mListener != null)
                    mListener.onItemClick(goods, helper.getAdapterPosition());
            }
        });

        helper.getView(R.id.goods_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsDetailsActivity.Companion.self(helper.itemView.getContext(), goods.getId());
            }
        });
    }

    /**
     * Builds the colour and size label. With colour red and size L it gives "颜色-red；  尺寸-L". With
     * only a size, the separator still leads: "；  尺寸-L".
     */
    private String getGoodsSku(GoodsEntity goods) {
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(goods.getColor())) {
            stringBuffer.append("颜色-")
                    .append(goods.getColor());
        }
        if (!TextUtils.isEmpty(goods.getSize())) {
            stringBuffer.append("；  ")
                    .append("尺寸-")
                    .append(goods.getSize());
        }
        return stringBuffer.toString();
    }

    public void setOnGoodsListAdapterListener(OnGoodsListAdapterListener listener) {
        this.mListener = listener;
    }

    public interface OnGoodsListAdapterListener {
        void onItemClick(GoodsEntity goodsEntity, int position);
    }

}
