/*
 * Drives the app from its launcher intent through every activity it starts, building one
 * Robolectric activity per intent, and prints the content view tree of the last screen reached.
 * launch alternates short looper runs with equal real sleeps so that delayed posts and network
 * replies arrive on time. It polls the application shadow for the next started activity and stops
 * once no intent is pending and four quiet seconds have passed since the latest screen opened.
 * find and print both walk the view hierarchy depth first.
 */
package com.zalrara.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as a launcher would: the manifest's launcher activity, then each screen it opens,
 * with the main looper's clock kept in step with real time (splash delays, server replies), and
 * prints the view tree of the screen it comes to. Not a test: run it with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        long quietUntil = 0;
        // The loop goes on while a screen is waiting to be built or the quiet window is open; each
        // new screen pushes the window 4000 ms past its creation, so a screen that starts another
        // within 4 s is followed.
        while (intent != null || System.currentTimeMillis() < quietUntil) {
            if (intent != null) {
                screen = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                        .setup().get();
                System.out.println("screen: " + screen.getClass().getName());
                quietUntil = System.currentTimeMillis() + 4000;
            }
            // 100 ms on the looper clock, then 100 ms of real sleep, keeps both clocks moving at
            // the same pace.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            intent = shadowOf(app).getNextStartedActivity();
            // quietUntil - 3000 is one second after the guide screen opened; if the click starts
            // nothing, the check repeats on every later pass until the quiet window closes.
            if (intent == null && screen.getClass().getSimpleName().equals("GuidanceActivity")
                    && System.currentTimeMillis() > quietUntil - 3000) {
                // First run: swipe to the guide's last page and tap it, as a user would.
                ViewPager pager = find(screen.getWindow().getDecorView(), ViewPager.class);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                pager.getChildAt(0).performClick();
                // Picks up the activity the click started, if any, so the next pass builds it.
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        System.out.println("views of " + screen.getClass().getSimpleName() + ":");
        // android.R.id.content holds the activity's own layout, so the window decor is left out of
        // the printout.
        print(screen.findViewById(android.R.id.content), "");
    }

    /**
     * Returns the first view of the type in pre-order, the root itself included, or null when none
     * matches.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void print(View v, String indent) {
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // An id with no entry in the resources throws a RuntimeException here, so the
                // numeric id is printed instead.
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(v.getId());
            }
        }
        if (v instanceof TextView) line.append(" \"").append(((TextView) v).getText()).append('"');
        // Both INVISIBLE and GONE views are marked.
        if (v.getVisibility() != View.VISIBLE) line.append(" (hidden)");
        System.out.println(line);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Each level of depth adds two spaces of indent.
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
