package com.ralterix.villagepost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.villagepost.activity.fragment.HomeFragment;
import com.ralterix.villagepost.activity.fragment.HomeLikeFragment;
import com.ralterix.villagepost.activity.fragment.HomeNearShopFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class BrowseJobsTest extends AppTestBase {

    @Test
    public void explore() {
        MainActivity main = start(MainActivity.class);
        HomeFragment home = fragment(main.getSupportFragmentManager(), HomeFragment.class);
        HomeLikeFragment like = fragment(home.getChildFragmentManager(), HomeLikeFragment.class);
        RecyclerView rv = like.getView().findViewById(R.id.rec_lv);
        await(() -> rv.getAdapter().getItemCount() > 0);
        System.out.println("XX like children " + rv.getChildCount() + " items " + rv.getAdapter().getItemCount() + " " + names(rv));
        home.getView().findViewById(R.id.near_shop_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HomeNearShopFragment near = fragment(home.getChildFragmentManager(), HomeNearShopFragment.class);
        RecyclerView rs = near.getView().findViewById(R.id.rec_lv);
        await(() -> rs.getAdapter().getItemCount() > 0);
        System.out.println("XX near children " + rs.getChildCount() + " items " + rs.getAdapter().getItemCount() + " " + names(rs));
    }

    private List<String> names(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(text(rv.getChildAt(i), R.id.tv_name));
        return out;
    }

    private static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }
}
