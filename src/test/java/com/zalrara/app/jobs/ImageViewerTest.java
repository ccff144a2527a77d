/*
 * Opens ShowImageActivity with three image URLs served by the test server and a start index, then
 * checks the page counter while paging and that the download button writes the current image to
 * external storage. The counter is the one-based position over the total, and the saved file takes
 * the shown image's file name.
 */
package com.zalrara.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.view.ViewPager;

import com.zalrara.app.R;
import com.zalrara.app.app.App;
import com.zalrara.app.ui.activity.ShowImageActivity;
import com.zalrara.app.utils.Constants;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Image viewer, swipe between the images and save the one shown. */
public class ImageViewerTest extends BuyerCase {

    @Test
    public void swipesAndSavesTheShownImage() {
        // The images are served beside the API path, under img/.
        String base = server.url().replace("e/appapi/", "img/");
        ArrayList<String> images = new ArrayList<>(Arrays.asList(base + "orange.png", base + "blue.png", base + "green.png"));
        ShowImageActivity screen = open(ShowImageActivity.class, new Intent(App.getInstance(), ShowImageActivity.class)
                .putExtra(Constants.indexKey, 1).putStringArrayListExtra("imgs", images)).get();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // Index 1 opens on the second image, so the counter reads 2/3.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", text(screen, R.id.tv_pager));

        // Moving to the last page updates the counter to 3/3.
        pager.setCurrentItem(2);
        assertEquals("3/3", text(screen, R.id.tv_pager));
        // Download saves the image now shown, green.png, not the one the screen opened on.
        screen.findViewById(R.id.iv_dow).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "Storefront/Pictures/green.png");
        // The file is written after the click returns, so its existence is polled; the toast then
        // names its folder.
        waitFor("saved image", saved::exists);
        assertToast("图片已保存到" + saved.getParent());
        // Decoding to a bitmap with a width proves real image data was written.
        assertTrue(BitmapFactory.decodeFile(saved.getPath()).getWidth() > 0);
    }
}
