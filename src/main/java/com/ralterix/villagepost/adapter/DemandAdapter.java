/*
 * Lists strings, with each row inflated from the adapter_demand layout by the quick adapter base
 * class.
 */
package com.ralterix.villagepost.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralterix.villagepost.R;

public class DemandAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public DemandAdapter() {
        super(R.layout.adapter_demand);
    }

    @Override
    protected void convert(BaseViewHolder helper, String note) {

    }
}
