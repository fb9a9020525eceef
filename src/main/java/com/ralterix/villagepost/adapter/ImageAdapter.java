/*
 * A banner adapter whose pages each show one image, cropped to fill the page. A page shows either
 * a remote picture loaded with Glide or a local drawable resource. updateData swaps the whole list
 * in place and redraws every page.
 */
package com.ralterix.villagepost.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralterix.villagepost.entity.BannerEntity;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageAdapter extends BannerAdapter<BannerEntity, ImageHolder> {

    public ImageAdapter(List<BannerEntity> datas) {
        super(datas);
    }

    //更新数据
    public void updateData(List<BannerEntity> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    //创建ViewHolder
    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, BannerEntity data, int position, int size) {
        // A non-empty pic address takes priority. Otherwise picRes is shown, so each entry needs
        // one or the other.
        if(!TextUtils.isEmpty(data.pic)){
            Glide.with(holder.itemView)
                    .load(data.pic)
                    .into(holder.imageView);
        }else {
            holder.imageView.setImageResource(data.picRes);
        }

    }
}
