/*
 * Bottom-anchored dialog where the user picks one SKU of a goods item and a quantity, then hands
 * both to a callback. setData must run before the view is created, because onCreateView reads
 * goods and the confirm button calls the callback. Each time the view is built, the selection
 * resets to none and the quantity to 1. One radio button is added per SKU, and the first one is
 * clicked automatically.
 */
package com.ralterix.villagepost.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ToastUtils;
import com.ralterix.villagepost.R;
import com.ralterix.villagepost.entity.Goods;
import com.wuhenzhizao.sku.bean.Sku;
import com.wuhenzhizao.sku.bean.SkuAttribute;

/**
 * 商品规格选择：选规格和数量，确定后回调 onAdded（加入购物车或立即购买由调用方决定）
 */
public class ProductSkuDialog extends DialogFragment {
    private Goods goods;
    private Callback callback;
    /**
     * The SKU whose button was clicked last. Null means nothing is picked, and then confirm only
     * shows a toast.
     */
    private Sku selectSku;
    /**
     * Never below 1: minus stops at 1, and plus has no upper bound.
     */
    private int quantity;

    public void setData(Goods goods, Callback callback) {
        this.goods = goods;
        this.callback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar; theme 0 keeps the default theme for that style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_product_sku, container, false);
        TextView priceTv = view.findViewById(R.id.tv_sku_price);
        TextView quantityTv = view.findViewById(R.id.tv_sku_quantity);
        RadioGroup skuRg = view.findViewById(R.id.rg_sku);
        ((TextView) view.findViewById(R.id.tv_sku_name)).setText(goods.getName());
        // Shows the base goods price until an SKU click replaces it with that SKU's selling price.
        priceTv.setText(getString(R.string.price_format, goods.getPrice()));
        // These are reset on every view creation, so a recreated view does not keep an earlier
        // pick or count.
        selectSku = null;
        quantity = 1;
        if (goods.getSkuList() != null) {
            for (Sku sku : goods.getSkuList()) {
                StringBuilder text = new StringBuilder();
                for (SkuAttribute attribute : sku.getAttributes()) {
                    // Every attribute becomes key：value followed by two spaces. For example,
                    // attributes (颜色, 红) and (尺码, L) give the label "颜色：红  尺码：L  ", with trailing
                    // spaces.
                    text.append(attribute.getKey()).append("：").append(attribute.getValue()).append("  ");
                }
                RadioButton rb = new RadioButton(getContext());
                rb.setText(text);
                rb.setOnClickListener(v -> {
                    selectSku = sku;
                    priceTv.setText(getString(R.string.price_format, sku.getSellingPrice()));
                });
                skuRg.addView(rb);
                // Only the first SKU is clicked automatically, because selectSku is set from then
                // on. performClick checks the button inside the group and also runs the listener,
                // so the price changes too.
                if (selectSku == null) {
                    rb.performClick();
                }
            }
        }
        view.findViewById(R.id.btn_sku_minus).setOnClickListener(v -> {
            if (quantity > 1) {
                quantityTv.setText(String.valueOf(--quantity));
            }
        });
        view.findViewById(R.id.btn_sku_plus).setOnClickListener(v -> quantityTv.setText(String.valueOf(++quantity)));
        view.findViewById(R.id.tv_sku_confirm).setOnClickListener(v -> {
            // With a null or empty SKU list nothing can ever be selected, so every confirm stops
            // here.
            if (selectSku == null) {
                ToastUtils.showShort("请选择规格");
                return;
            }
            // The dialog is dismissed only after the callback returns.
            callback.onAdded(selectSku, quantity);
            dismiss();
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window size is set in onStart, once the dialog exists: full width, height to fit the
        // content, pinned to the bottom.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * onAdded always receives a non-null SKU and a quantity of at least 1, because confirm checks
     * the first and minus guards the second.
     */
    public interface Callback {
        void onAdded(Sku sku, int quantity);
    }
}
