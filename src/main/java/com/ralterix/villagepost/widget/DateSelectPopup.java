/*
 * Builds a bottom popup that lists two days on the left, tomorrow and the day after, and on the
 * right the seven two-hour slots from 07:00 to 21:00 for the chosen day. Tapping a day swaps the
 * right list to that day's slots. Tapping a slot marks it, passes its Select to the DateCallBack
 * and closes the popup. All entries are built in onCreate from the date at that moment.
 */
package com.ralterix.villagepost.widget;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.villagepost.R;
import com.ralterix.villagepost.adapter.RecLeftAdapter;
import com.ralterix.villagepost.adapter.RecRightAdapter;
import com.ralterix.villagepost.entity.Select;
import com.lxj.xpopup.core.BottomPopupView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateSelectPopup extends BottomPopupView {

    private DateCallBack callBack;
    public DateSelectPopup(Context context, DateCallBack callBack) {
        super(context);
        this.callBack = callBack;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        //recyclerView
        RecyclerView rec_left = findViewById(R.id.rec_left);
        RecyclerView rec_right = findViewById(R.id.rec_right);
        //左边的适配器
        RecLeftAdapter leftAdapter = new RecLeftAdapter();
        rec_left.setAdapter(leftAdapter);
        RecRightAdapter rightAdapter = new RecRightAdapter();
        rec_right.setAdapter(rightAdapter);

        // Only the month and day are shown, so a slot on 1 January reads "01-01" with no year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
        //日历类
        Calendar calendar = Calendar.getInstance();
        // Moving the calendar forward before any slot is formatted makes the first group tomorrow;
        // if today is 03-15, all its slots read "03-16".
        calendar.add(Calendar.DATE,1);
        //时间段都是确定的  具体到几号是变化的
        List<Select> childList = new ArrayList<>();
        Select morrow = new Select(true,"明天");
        childList.add(new Select(false,dateFormat.format(calendar.getTime()),"07:00","09:00"));
        childList.add(new Select(false,dateFormat.format(calendar.getTime()),"09:00","11:00"));
        childList.add(new Select(false,dateFormat.format(calendar.getTime()),"11:00","13:00"));
        childList.add(new Select(false,dateFormat.format(calendar.getTime()),"13:00","15:00"));
        childList.add(new Select(false,dateFormat.format(calendar.getTime()),"15:00","17:00"));
        childList.add(new Select(false,dateFormat.format(calendar.getTime()),"17:00","19:00"));
        childList.add(new Select(false,dateFormat.format(calendar.getTime()),"19:00","21:00"));
        morrow.setChildList(childList);

        leftAdapter.addData(morrow);

        // The same calendar moves forward one more day, to "03-17" in the example, so tomorrow's
        // slots must be formatted before this call.
        calendar.add(Calendar.DATE,1);
        //时间段都是确定的  具体到几号是变化的
        List<Select> childList1 = new ArrayList<>();
        Select aftTomorrow = new Select(false,"后天");
        childList1.add(new Select(false,dateFormat.format(calendar.getTime()),"07:00","09:00"));
        childList1.add(new Select(false,dateFormat.format(calendar.getTime()),"09:00","11:00"));
        childList1.add(new Select(false,dateFormat.format(calendar.getTime()),"11:00","13:00"));
        childList1.add(new Select(false,dateFormat.format(calendar.getTime()),"13:00","15:00"));
        childList1.add(new Select(false,dateFormat.format(calendar.getTime()),"15:00","17:00"));
        childList1.add(new Select(false,dateFormat.format(calendar.getTime()),"17:00","19:00"));
        childList1.add(new Select(false,dateFormat.format(calendar.getTime()),"19:00","21:00"));
        aftTomorrow.setChildList(childList1);
        leftAdapter.addData(aftTomorrow);
        // Selecting index 0 and loading tomorrow's slots gives the same starting state as a tap on
        // the first day.
        leftAdapter.selectItem(0);
        rightAdapter.setNewData(morrow.getChildList());
        leftAdapter.setOnItemClickListener((adapter, view, position) -> {
            Select select = (Select) adapter.getData().get(position);
            leftAdapter.selectItem(position);
            rightAdapter.setNewData(select.getChildList());
        });

        // Without a callback the slot is marked but the popup stays open, because dismiss() is
        // inside the null check.
        rightAdapter.setOnItemClickListener((adapter, view, position) -> {
            rightAdapter.selectItem(position);
            if (callBack != null) {
                callBack.showValue(rightAdapter.getData().get(position));
                dismiss();
            }
        });

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_date_select;
    }

    //左边list是日期 后边是時間段

    public interface DateCallBack{
        /**
         * Receives the tapped time-slot entry, which was built from its date and its start and end
         * times.
         */
        void showValue(Select select);
    }
}
