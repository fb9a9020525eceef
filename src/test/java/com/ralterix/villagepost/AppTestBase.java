/*
 * Gives every Robolectric test a backend reset to its starting data, empty preferences and a
 * closed cart database, then offers helpers that launch activities, follow the intents they start,
 * click, type, read views and sign in through the login screen. Replies arrive on OkHttp threads
 * and are posted to the paused main looper. So await alternates idling that looper with short
 * sleeps until a condition holds, while play moves the looper's clock forward for animations.
 * finishRequests runs after each test so that no late reply runs inside the next test. login and
 * wechatPaid use the backend field, so they need startBackend to have run first.
 */
package com.ralterix.villagepost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.lzy.okgo.OkGo;
import com.ralterix.villagepost.activity.LoginActivity;
import com.ralterix.villagepost.dao.manager.DbManager;
import com.ralterix.villagepost.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import stubs.server.Backend;

/** Starts the replacement backend and drives the app's screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The number login() uses by default; the backend's smsCode, user, orders and addresses
     * lookups are keyed by it.
     */
    protected static final String MOBILE = "13800000001";
    protected Backend backend;

    @Before
    public void startBackend() {
        // Runs before each test, so every test starts from the backend's starting data; login()
        // and the tests' assertions read from this field.
        backend = Backend.start();
        backend.reset();
        DbManager.getInstance().loginOut(); // the cart's database belongs to the previous test's application
        Utils.init(RuntimeEnvironment.getApplication()); // utilcode keeps the previous test's application
        SPUtils.getInstance().clear(); // and its preferences

    }

    /** Lets this test's requests end here: a reply still on its way would run in the next test's looper. */
    @After
    public void finishRequests() {
        // The dispatcher counts calls still running on OkGo's shared client. Waiting for zero
        // calls and an idle main looper means both the request and the callback it posted have
        // finished.
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        await(() -> calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected void await(BooleanSupplier condition) {
        // Each pass idles the main looper so posted replies run, then sleeps 10 ms to let the
        // network threads progress, for at most 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more idle after the condition turns true runs anything the satisfying reply queued
        // behind it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock run, so the refresh layouts' animations play, until the condition holds. */
    protected void play(BooleanSupplier condition) {
        // Unlike await, idleFor advances the looper's clock by 50 ms per pass, so delayed posts
        // and animations move on; there is no sleep, and only the 20-second wall-clock limit ends
        // it.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass points the caller's intent at the activity and keeps its extras; setup()
        // creates, starts, resumes and shows the activity.
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Follows the activity that {@code from} started last. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns from the queue. An intent left over
        // from an earlier action makes this check fail, which is why callers drain the queue
        // first.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but was " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected void click(Activity activity, int id) {
        // performClick runs the listener synchronously; the idle then runs whatever the listener
        // posted to the main looper.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** Clicks the first view under root that shows this label. */
    protected void tap(View root, String label) {
        ArrayList<View> found = new ArrayList<>();
        // Every matching view under root is collected; found.get(0) throws
        // IndexOutOfBoundsException when none shows the label.
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        // Looks only at the manager's own fragments; a nested fragment has to be looked up through
        // its parent's child manager.
        for (Fragment f : fm.getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected View dialogView() {
        // The latest dialog created, which may already have been dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    /** Logs in through the login screen with the SMS code the backend "sent". */
    protected void login() {
        login(MOBILE);
    }

    protected void login(String mobile) {
        LoginActivity login = start(LoginActivity.class);
        ((TextView) login.findViewById(R.id.phone_et)).setText(mobile);
        // Keeping the code from before the request lets the wait tell a freshly sent code from one
        // left by an earlier login with the same number.
        String old = backend.smsCode(mobile);
        click(login, R.id.tv_code);
        await(() -> !Objects.equals(old, backend.smsCode(mobile)));
        ((TextView) login.findViewById(R.id.pwd_et)).setText(backend.smsCode(mobile));
        click(login, R.id.login_tv);
        // Done once the backend knows the user and the user_id saved in preferences equals its id,
        // which shows the app stored the login reply.
        await(() -> backend.user(mobile) != null
                && backend.user(mobile).get("id").getAsString().equals(SPUtils.getInstance().getString("user_id")));
    }

    /** WeChat Pay's notification reaches the server, and WeChat answers the app (errCode 0: paid). */
    protected void wechatPaid(String no) {
        // The server learns of the payment first, so when the app reacts to WeChat's reply and
        // asks about the order, the order is already paid.
        backend.reportPaid(no);
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(new PayResp());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The name on each row as the list binds it (rows below the screen included). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected List<String> rows(RecyclerView list) {
        // Each position is bound into a newly created holder instead of reading the RecyclerView's
        // children, which exist only for rows that are laid out. Every row layout must contain
        // tv_name.
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(text(holder.itemView, R.id.tv_name));
        }
        return names;
    }

    /** The text of the latest toast (utilcode's ToastUtils shows its own view). */
    protected String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }
}
