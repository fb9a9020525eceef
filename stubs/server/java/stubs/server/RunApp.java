/*
 * Starts Backend, runs SplashActivity under Robolectric, taps tv_agree in its first fragment if
 * any, then opens the activity it starts and prints each visible text as an indented tree.
 */
package stubs.server;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.villagepost.MainActivity;
import com.ralterix.villagepost.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the replacement backend, then the app from SplashActivity under Robolectric,
 * its host here, and prints what the main screen shows. -Dstart.wait=N keeps the backend up N more seconds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @Test
    public void run() throws Exception {
        Backend.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        if (splash.getSupportFragmentManager().getFragments().size() > 0) {
            View agree = splash.getSupportFragmentManager().getFragments().get(0).getView()
                    .findViewById(com.ralterix.villagepost.R.id.tv_agree);
            agree.performClick();
        }
        Intent next = null;
        // Polls at most 600 steps of 100 ms looper time, 60 s in all.
        for (int i = 0; i < 600 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        System.out.println("==== " + main.getClass().getSimpleName() + " ====");
        print(main.getWindow().getDecorView(), "");
        String shot = System.getProperty("start.screenshot");
        if (shot != null) {
            View root = main.getWindow().getDecorView();
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(shot)) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Thread.sleep(Long.getLong("start.wait", 0) * 1000);
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            if (group instanceof RecyclerView && ((RecyclerView) group).getAdapter() != null) System.out.println(indent + "[list of " + ((RecyclerView) group).getAdapter().getItemCount() + "]");
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + " ");
        }
    }
}
