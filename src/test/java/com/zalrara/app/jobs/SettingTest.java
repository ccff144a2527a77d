/*
 * Tests SettingActivity against the test server. The cache test writes 2 KB into the internal
 * cache and 1 MB into the external one, then checks the shown total, the clearing, and a freshly
 * started screen. The update test accepts the offered version, which starts UpdateAppService with
 * the download URL, then raises the installed versionCode so that a manual check finds nothing
 * new. The last test maps three entries to web pages by their pagename.
 */
package com.zalrara.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.app.AlertDialog;

import com.zalrara.app.R;
import com.zalrara.app.ServerCase;
import com.zalrara.app.app.App;
import com.zalrara.app.service.UpdateAppService;
import com.zalrara.app.ui.activity.SettingActivity;
import com.zalrara.app.ui.activity.WebViewActivity;
import com.zalrara.app.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** Settings: cache size and clearing, update check, help / agreement / about pages. */
public class SettingTest extends ServerCase {

    @Test
    public void cacheSizeIsShownAndCleared() throws Exception {
        File dir = new File(App.getInstance().getCacheDir(), "img");
        dir.mkdirs();
        // 2048 + 1048576 bytes show as "1MB": both caches count toward the total, and the display
        // drops the extra 2 KB.
        Files.write(new File(dir, "a").toPath(), new byte[2048]);
        Files.write(new File(App.getInstance().getExternalCacheDir(), "b").toPath(), new byte[1024 * 1024]);
        SettingActivity screen = start(SettingActivity.class);
        assertEquals("1MB", text(screen, R.id.tv_cache_size));

        screen.findViewById(R.id.ll_clean_cache).performClick();
        assertEquals("0KB", text(screen, R.id.tv_cache_size));
        assertFalse(new File(dir, "a").exists());
        // A newly started screen measures again and still finds 0 KB, so clearing removed the
        // files rather than only resetting the label.
        assertEquals("0KB", text(start(SettingActivity.class), R.id.tv_cache_size));
    }

    @Test
    public void updateCheckOffersNewerVersionAndSaysWhenThereIsNone() throws Exception {
        SettingActivity screen = start(SettingActivity.class);
        screen.findViewById(R.id.ll_check_updata).performClick();
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(withText(dialog.getWindow().getDecorView(), "发现新版本 1.1.0"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        Intent service = shadowOf(App.getInstance()).getNextStartedService();
        assertEquals(UpdateAppService.class.getName(), service.getComponent().getClassName());
        // The download URL comes from the server's API base with e/appapi/ swapped for
        // files/storefront.apk.
        assertEquals(server.url().replace("e/appapi/", "files/storefront.apk"), service.getStringExtra(Constants.urlKey));

        // the installed version is the server's: a manual check says so and offers nothing
        PackageInfo installed = screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0);
        installed.versionCode = 2;
        // Re-registering the package makes the PackageManager report versionCode 2 to the next
        // check.
        shadowOf(screen.getPackageManager()).installPackage(installed);
        // Resetting keeps the dialog from the first check from satisfying the assertions below.
        ShadowDialog.reset();
        screen.findViewById(R.id.ll_check_updata).performClick();
        assertToast("当前已是最新版本");
        Dialog none = ShadowDialog.getLatestDialog();
        // A dialog may exist, but it must not be showing.
        assertTrue(none == null || !none.isShowing());
        assertNull(shadowOf(App.getInstance()).getNextStartedService());
    }

    @Test
    public void helpAgreementAndAboutOpenTheirPages() {
        SettingActivity screen = start(SettingActivity.class);
        int[] entries = {R.id.ll_feedback, R.id.ll_user_opinion, R.id.ll_about_us};
        String[] pages = {"help", "agreement", "about"};
        // Each entry opens WebViewActivity with a URL ending in router/?pagename= and its page
        // name, for example ll_about_us with about.
        for (int i = 0; i < entries.length; i++) {
            screen.findViewById(entries[i]).performClick();
            Intent page = nextStarted();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getStringExtra(Constants.urlKey).endsWith("router/?pagename=" + pages[i]));
        }
    }
}
