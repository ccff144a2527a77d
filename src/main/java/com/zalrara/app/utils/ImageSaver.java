/*
 * Writes a bitmap as a PNG file into a folder on external storage, creating the folder first, and
 * shows the folder path in a toast once the file is written.
 */
package com.zalrara.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存图片（PNG）到 SD 卡的 Storefront/Pictures 目录，并提示保存位置
 */
public class ImageSaver {

    public static void save(Context context, Bitmap bitmap, String fileName) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "Storefront/Pictures");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录：" + dir);
        }
        File file = new File(dir, fileName);
        // Any existing file with this name is overwritten.
        FileOutputStream out = new FileOutputStream(file);
        try {
            // A false return from compress becomes an IOException, and the finally block still
            // closes the stream. PNG is lossless, so the quality of 100 has no effect.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("图片保存失败：" + file);
            }
            out.flush();
        } finally {
            out.close();
        }
        // Reached only after a successful write; Toast needs a thread with a Looper, so save must
        // be called from the main thread.
        Toast.makeText(context, "图片已保存到" + dir.getAbsolutePath(), Toast.LENGTH_SHORT).show();
    }
}
