/*
 * Shows a bottom popup in which the user picks one of four fixed item categories from a
 * three-column grid and steps a quantity up or down. When tv_next is tapped, it passes the
 * category name and the quantity text to PopCallBack. The quantity exists only as the tv_input
 * text, which both buttons parse and rewrite.
 */
package com.ralterix.villagepost.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ralterix.villagepost.R;
import com.ralterix.villagepost.adapter.ItemTypeAdapter;
import com.ralterix.villagepost.entity.Select;
import com.lxj.xpopup.core.BottomPopupView;

public class ItemTypeSelectPopup extends BottomPopupView {
    private PopCallBack callBack;
    public ItemTypeSelectPopup(Context context,PopCallBack callBack) {
        super(context);
        this.callBack = callBack;
    }

    private TextView etSkuQuantityInput;
    private TextView btnSkuQuantityPlus;
    private View btnSkuQuantityMinus;
    @Override
    protected void onCreate() {

        super.onCreate();
        RecyclerView mRecycleView = findViewById(R.id.mRecycleView);
        mRecycleView.setLayoutManager(new GridLayoutManager(getContext(), 3));

        ItemTypeAdapter adapter = new ItemTypeAdapter();
        mRecycleView.setAdapter(adapter);
        // Tapping a cell only changes the selection; nothing is reported until tv_next is tapped.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            adapter.selectItem(position);
        });
        adapter.addData(new Select(false,"汽配"));
        adapter.addData(new Select(false,"手机配件"));
        adapter.addData(new Select(false,"食品"));
        adapter.addData(new Select(false,"其他"));

        btnSkuQuantityMinus = findViewById(R.id.btn_sku_detail_quantity_minus);
        etSkuQuantityInput = findViewById(R.id.tv_input);
        btnSkuQuantityPlus = findViewById(R.id.btn_sku_detail_quantity_plus);
        // Empty text is ignored and the count never drops below 1; text that is not an integer
        // makes parseInt throw.
        btnSkuQuantityMinus.setOnClickListener((view) -> {
            String quantityTemp = etSkuQuantityInput.getText().toString();
            if (TextUtils.isEmpty(quantityTemp)) {
                return;
            }
            int quantity = Integer.parseInt(quantityTemp);
            if (quantity > 1) {
                etSkuQuantityInput.setText(String.valueOf(quantity - 1));
            }

        });
        // No upper limit is applied; each tap parses the current text and writes back a value one
        // higher.
        btnSkuQuantityPlus.setOnClickListener((view) -> {
            String quantityTemp = etSkuQuantityInput.getText().toString();
            if (TextUtils.isEmpty(quantityTemp)) {
                return;
            }
            int quantity = Integer.parseInt(quantityTemp);
            etSkuQuantityInput.setText((quantity + 1) + "");
        });

        findViewById(R.id.tv_next).setOnClickListener(v ->{
            String key = "";
            // If several items report as selected, the last one in list order wins; if none is
            // selected, key stays empty.
            for (Select datum : adapter.getData()) {
                if (datum.isSelect()) {
                    key = datum.getName();
                }
            }
            String count = etSkuQuantityInput.getText().toString();
            // The same message is shown when the quantity text is empty, not only when no category
            // has been picked.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(count)) {
                ToastUtils.showShort("请选择物品类型");
                return;
            }

            if (callBack != null) {
                callBack.showValue(key,count);
            }
            // The popup closes whether or not a callback was given.
            dismiss();
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_item_type_select;
    }

     public interface PopCallBack{
        void showValue(String key,String count);
    }
}
