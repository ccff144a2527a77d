/*
 * Runs UpdateAppService directly with Robolectric against the test server. Notification id 1
 * carries the progress, read through percent(), and id 2 marks the finished download. The first
 * test steps the main looper one task at a time until id 2 appears, collecting each percentage
 * shown. It then checks the saved file against the served one, and that the notification and a
 * started activity offer the same install. The second test checks that a missing file stops the
 * service without offering an install, and that onStartCommand asks for its intent to be
 * redelivered.
 */
package com.zalrara.app.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalrara.app.R;
import com.zalrara.app.ServerCase;
import com.zalrara.app.app.App;
import com.zalrara.app.service.UpdateAppService;
import com.zalrara.app.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.Set;

/** The update service downloads with a progress notification and offers the install. */
public class UpdateDownloadTest extends ServerCase {

    /**
     * The progress text lives in RemoteViews, so it is inflated into a throwaway FrameLayout in
     * order to read notificationPercent.
     */
    private static String percent(Notification progress) {
        FrameLayout parent = new FrameLayout(App.getInstance());
        return ((TextView) progress.contentView.apply(App.getInstance(), parent)
                .findViewById(R.id.notificationPercent)).getText().toString();
    }

    @Test
    public void downloadShowsProgressThenOffersInstall() throws Exception {
        String url = server.url().replace("e/appapi/", "files/storefront.apk");
        UpdateAppService service = Robolectric.buildService(UpdateAppService.class,
                new Intent().putExtra(Constants.urlKey, url)).create().startCommand(0, 1).get();
        ShadowNotificationManager notes = shadowOf((NotificationManager)
                App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE));
        Notification first = notes.getNotification(1);
        assertEquals("0%", percent(first));

        // the main thread's tasks one by one, noting what each newly posted progress notification shows
        Set<String> shown = new LinkedHashSet<>();
        // A ten-second wall-clock limit, so a stalled download fails the test instead of looping
        // forever.
        long end = System.currentTimeMillis() + 10000;
        while (notes.getNotification(2) == null) {
            if (System.currentTimeMillis() > end) fail("no download");
            Notification now = notes.getNotification(1);
            // Only a notification object different from the first one counts, so the initial 0% is
            // not taken as progress; the LinkedHashSet keeps each distinct percentage once, in the
            // order shown.
            if (now != null && now != first) shown.add(percent(now));
            // When the main looper has nothing queued, a short sleep lets background work post its
            // next update.
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(10);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(shown.toString(), shown.contains("100%"));
        // The progress notification is cancelled once the download completes.
        assertNull(notes.getNotification(1));

        // The file lands under external storage in Storefront/Download and must match the server's
        // copy byte for byte.
        File apk = new File(Environment.getExternalStorageDirectory(), "Storefront/Download/storefront.apk");
        assertArrayEquals(getClass().getResourceAsStream("/storefront/server/files/storefront.apk").readAllBytes(),
                Files.readAllBytes(apk.toPath()));
        Notification done = notes.getNotification(2);
        assertEquals("下载成功", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent offered = shadowOf(done.contentIntent).getSavedIntent();
        Intent install = nextStarted();
        // The notification's content intent and the started activity carry the same install
        // request: view the apk file as a package archive.
        for (Intent i : new Intent[]{offered, install}) {
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals("application/vnd.android.package-archive", i.getType());
            assertEquals(apk.getPath(), i.getData().getPath());
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void failedDownloadStopsTheServiceWithoutOfferingAnInstall() {
        UpdateAppService service = Robolectric.buildService(UpdateAppService.class).create().get();
        // killed and restarted by the system, the service is to get its url again, not a null intent
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(new Intent()
                .putExtra(Constants.urlKey, server.url().replace("e/appapi/", "files/missing.apk")), 0, 1));
        // Downloading missing.apk fails, so the service stops itself, starts no activity, and
        // posts no done notification.
        waitFor("stop", () -> shadowOf(service).isStoppedBySelf());
        assertNull(shadowOf(App.getInstance()).getNextStartedActivity());
        assertNull(shadowOf((NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(2));
    }
}
