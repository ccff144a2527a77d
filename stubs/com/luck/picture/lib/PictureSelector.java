// Stand-in for the picture picker's result reader (com.luck.picture.lib.PictureSelector): turns the
// system picker's (or cropper's) result Intent into LocalMedia with a readable file path, copying
// content: images (or an inline "data" bitmap) into the app's cache folder.
package com.luck.picture.lib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    /**
     * Gives at most one item, and an empty list if the copy fails, whereas the library returns the
     * whole selection its own picker screen stored in the Intent's extras.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        Uri uri = data.getData();
        try {
            if (uri != null && (uri.getScheme() == null || "file".equals(uri.getScheme()))) {
                result.add(new LocalMedia(uri.getPath()));
            } else if (uri != null) {
                Context context = application();
                String extension = MimeTypeMap.getSingleton()
                        .getExtensionFromMimeType(context.getContentResolver().getType(uri));
                File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + "."
                        + (extension != null ? extension : "jpg"));
                try (InputStream in = context.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                result.add(new LocalMedia(file.getPath()));
            } else if (data.getParcelableExtra("data") instanceof Bitmap) {
                Bitmap bitmap = data.getParcelableExtra("data");
                File file = new File(application().getCacheDir(), "picked_" + System.currentTimeMillis() + ".png");
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                result.add(new LocalMedia(file.getPath()));
            }
        } catch (IOException e) {
            android.util.Log.e("PictureSelector", "cannot read " + uri, e);
        }
        return result;
    }

    /** The running application (the result Intent carries no Context). */
    private static Context application() throws IOException {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }
}
