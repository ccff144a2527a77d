/*
 * Covers app start. On a first run, WelcomeActivity sends the user to GuidanceActivity and
 * finishes, and the guide's last page opens MainActivity. On a later run, with the first-run flag
 * cleared and a user stored in the preferences, the welcome screen restores the login into App and
 * opens MainActivity after about two seconds. The last test checks that an uncaught exception on
 * any thread leaves exactly one trace file under files/crash.
 */
package com.zalrara.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.zalrara.app.R;
import com.zalrara.app.ServerCase;
import com.zalrara.app.app.App;
import com.zalrara.app.ui.activity.GuidanceActivity;
import com.zalrara.app.ui.activity.MainActivity;
import com.zalrara.app.ui.activity.WelcomeActivity;
import com.zalrara.app.utils.Constants;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Splash, guide on first run, main screen after 2 s, a stored user greeted, a crash leaves its trace. */
public class StartTest extends ServerCase {

    @Test
    public void firstRunShowsGuideWhoseLastPageOpensMain() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        assertEquals(GuidanceActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        GuidanceActivity guide = start(GuidanceActivity.class);
        ViewPager pager = guide.findViewById(R.id.viewPager);
        // Jumps straight to the last page without animation; its view is the pager's last child,
        // and clicking it opens the main screen.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void laterRunGreetsStoredUserAndOpensMainAfterTwoSeconds() {
        App app = App.getInstance();
        // Both preference files are committed before the welcome screen starts, because the
        // asserts right after start expect the stored user to be applied.
        app.getSharedPreferences(Constants.isFirstKey, Context.MODE_PRIVATE).edit()
                .putBoolean(Constants.isFirstKey, false).commit();
        app.getSharedPreferences(Constants.userKey, Context.MODE_PRIVATE).edit()
                .putString(Constants.userIdKey, "7").putString(Constants.tokenKey, "t")
                .putString(Constants.userNameKey, "alice").commit();
        WelcomeActivity welcome = start(WelcomeActivity.class);
        assertEquals("alice", text(welcome, R.id.tv_user_name));
        assertTrue(app.isLoggedIn());
        assertEquals("7", app.getLoginUid());
        // 2100 ms passes the two-second delay with a small margin.
        settle(2100);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void crashLeavesItsTrace() throws Exception {
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom in test");
        }, "crashing-thread");
        crashing.start();
        // join waits until the thread has ended and its uncaught exception has been handled, so
        // the trace file exists before the crash directory is listed.
        crashing.join();
        File[] traces = new File(App.getInstance().getFilesDir(), "crash").listFiles();
        assertEquals(1, traces.length);
        String trace = new String(Files.readAllBytes(traces[0].toPath()), StandardCharsets.UTF_8);
        // The trace text doubles as the failure message, which shows what was written when an
        // assert fails.
        assertTrue(trace, trace.contains("thread: crashing-thread"));
        assertTrue(trace, trace.contains("java.lang.IllegalStateException: boom in test"));
    }
}
