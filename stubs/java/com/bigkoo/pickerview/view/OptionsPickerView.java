// Stands in for Android-PickerView's OptionsPickerView: a bottom dialog with one list per level (tags "picker_list_1".."3")
// and cancel / confirm buttons (tags "picker_cancel", "picker_submit"); confirm reports the chosen indices.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder b;
    private List<T> items1;
    private List<? extends List<T>> items2;
    private List<? extends List<? extends List<T>>> items3;
    private final int[] sel = new int[3];
    private final ListView[] lists = new ListView[3];

    public OptionsPickerView(OptionsPickerBuilder builder) {
        b = builder;
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<? extends List<T>> options2Items,
                          List<? extends List<? extends List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        sel[0] = option1;
        sel[1] = option2;
        sel[2] = option3;
    }

    /**
     * Builds a plain Dialog of ListView columns, found by the tags "picker_list_1" to
     * "picker_list_3", and tagged Buttons. Android-PickerView instead shows rolling WheelView
     * columns, so touch scrolling and wheel styling are not reproduced here.
     */
    public void show() {
        Dialog dialog = new Dialog(b.context);
        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(b.context);
        Button cancel = button("取消", "picker_cancel", b.cancelColor);
        TextView title = new TextView(b.context);
        title.setText(b.title);
        title.setGravity(Gravity.CENTER);
        Button submit = button("确定", "picker_submit", b.submitColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(submit);
        root.addView(bar);
        LinearLayout row = new LinearLayout(b.context);
        int levels = items2 == null ? 1 : items3 == null ? 2 : 3;
        for (int level = 0; level < levels; level++) {
            ListView list = new ListView(b.context);
            list.setTag("picker_list_" + (level + 1));
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setDivider(new ColorDrawable(b.dividerColor));
            list.setDividerHeight(1);
            final int l = level;
            list.setOnItemClickListener((parent, view, position, id) -> {
                sel[l] = position;
                for (int next = l + 1; next < 3; next++) sel[next] = 0;
                fill(l);
            });
            lists[level] = list;
            row.addView(list, new LinearLayout.LayoutParams(0, (int) (220 * b.context.getResources().getDisplayMetrics().density), 1));
        }
        root.addView(row);
        fill(0);
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            b.listener.onOptionsSelect(sel[0], sel[1], sel[2], v);
        });
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private Button button(String text, String tag, int color) {
        Button button = new Button(b.context);
        button.setText(text);
        button.setTag(tag);
        button.setTextColor(color);
        button.setBackgroundColor(Color.TRANSPARENT);
        return button;
    }

    /** Shows the items of level {@code from} and the levels below it for the current selection. */
    private void fill(int from) {
        for (int level = from; level < 3 && lists[level] != null; level++) {
            List<T> items = level == 0 ? items1
                    : level == 1 ? (sel[0] < items2.size() ? items2.get(sel[0]) : null)
                    : (sel[0] < items3.size() && sel[1] < items3.get(sel[0]).size() ? items3.get(sel[0]).get(sel[1]) : null);
            if (items == null) items = new ArrayList<>();
            sel[level] = Math.max(0, Math.min(sel[level], items.size() - 1));
            final int l = level;
            lists[level].setAdapter(new ArrayAdapter<T>(b.context, android.R.layout.simple_list_item_single_choice, items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView text = (TextView) super.getView(position, convertView, parent);
                    T item = getItem(position);
                    text.setText(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
                    text.setTextSize(b.contentTextSize);
                    text.setTextColor(position == sel[l] ? b.textColorCenter : Color.GRAY);
                    return text;
                }
            });
            if (!items.isEmpty()) {
                lists[level].setItemChecked(sel[level], true);
                lists[level].setSelection(sel[level]);
            }
        }
    }
}
