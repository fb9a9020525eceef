/*
 * Lists strings, with each row inflated from the adapter_supply_demand layout by the quick adapter
 * base class.
 */
package com.ralterix.villagepost.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralterix.villagepost.R;

public class SupplyDemandAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SupplyDemandAdapter() {
        super(R.layout.adapter_supply_demand);
    }

    @Override
    protected void convert(BaseViewHolder helper, String note) {

    }
}
