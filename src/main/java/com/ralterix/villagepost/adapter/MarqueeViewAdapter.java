/*
 * Feeds text lines to a scrolling marquee view. Each item is inflated from marqueeview_item and
 * shows the string at its position; tapping it shows a short toast with that position. The context
 * given to the constructor is used only for the toast.
 */
package com.ralterix.villagepost.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralterix.villagepost.R;
import com.stx.xmarqueeview.XMarqueeView;
import com.stx.xmarqueeview.XMarqueeViewAdapter;

import java.util.List;

//XMarqueeView的Adapter
public class MarqueeViewAdapter extends XMarqueeViewAdapter<String> {

    private Context mContext;

    public MarqueeViewAdapter(List<String> datas, Context mContext) {
        super(datas);
        this.mContext = mContext;
    }


    @Override
    public View onCreateView(XMarqueeView parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.marqueeview_item, null);
    }

    @Override
    public void onBindView(View parent, View view, final int position) {
        TextView tvContent = view.findViewById(R.id.marquee_tv_one);
        tvContent.setText(mDatas.get(position));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext,"position" + position,Toast.LENGTH_SHORT).show();
            }
        });

    }

}
