/*
 * Drives the screens that need no network under Robolectric: the contact page title, the feedback
 * choice whose confirm opens MainActivity, the supply-demand list, the demand tab fragment with
 * four titled pages, and the message list. Fragments are not opened through the app's own
 * activities. show() puts each one in a bare AppCompatActivity host and drains the main looper, so
 * its views and adapters exist before any assertion reads them. All checks share one test method,
 * so an early failure hides the later screens.
 */
package com.ralterix.villagepost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.ralterix.villagepost.activity.ContactUsActivity;
import com.ralterix.villagepost.activity.FeedbackActivity;
import com.ralterix.villagepost.activity.SupplyDemandActivity;
import com.ralterix.villagepost.activity.fragment.DemandListFragment;
import com.ralterix.villagepost.activity.fragment.DemandSubTabFragment;
import com.ralterix.villagepost.activity.fragment.MsgFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J24: the screens with no backend open and show their content. */
public class PlainScreensTest extends AppTestBase {

    @Test
    public void contactFeedbackSupplyDemandAndMessages() {
        ContactUsActivity contact = start(ContactUsActivity.class);
        assertEquals("联系我们", text(contact.getWindow().getDecorView(), R.id.tv_title));

        FeedbackActivity feedback = start(FeedbackActivity.class);
        click(feedback, R.id.rb_pay);
        assertEquals(R.id.rb_pay, ((RadioGroup) feedback.findViewById(R.id.sex_rg)).getCheckedRadioButtonId());
        // Confirming must launch MainActivity. getNextStartedActivity consumes the recorded
        // intent, so it can be asserted only once.
        click(feedback, R.id.confirm_tv);
        assertEquals(MainActivity.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());

        SupplyDemandActivity supply = start(SupplyDemandActivity.class);
        // With no backend, the supply-demand list is expected to hold exactly three rows.
        assertEquals(3, ((RecyclerView) supply.findViewById(R.id.rec_lv)).getAdapter().getItemCount());

        Fragment tabsFragment = show(new DemandSubTabFragment());
        View tabs = tabsFragment.getView();
        SlidingTabLayout titles = tabs.findViewById(R.id.tabs);
        // The four titles are joined with spaces, so one assertion checks both the labels and
        // their order.
        assertEquals("全部 大豆 玉米 小麦", titles.getTitleView(0).getText() + " " + titles.getTitleView(1).getText() + " "
                + titles.getTitleView(2).getText() + " " + titles.getTitleView(3).getText());
        ((View) titles.getTitleView(2).getParent()).performClick();
        assertEquals(2, ((ViewPager) tabs.findViewById(R.id.viewPager)).getCurrentItem());
        // Index 2 of getFragments() is assumed to be the third page. This relies on the child
        // fragments having been added in page order.
        Fragment corn = tabsFragment.getChildFragmentManager().getFragments().get(2);
        assertEquals(DemandListFragment.class, corn.getClass());
        assertEquals(3, ((RecyclerView) corn.getView().findViewById(R.id.rec_lv)).getAdapter().getItemCount());

        View msg = show(new MsgFragment()).getView();
        assertEquals(5, ((RecyclerView) msg.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    private Fragment show(Fragment fragment) {
        // Each call builds a fresh host activity set up through resume, so every fragment gets its
        // own content container.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView() is not null on return. The
        // idle that follows runs posted work, such as filling adapters.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }
}
