package com.zalrara.app.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存图片到 SD 卡的 Storefront/Pictures 目录，并通知相册
 */
public class ImageSaver {

    public static void save(Context context, Bitmap bitmap, String fileName) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "Storefront/Pictures");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录：" + dir);
        }
        File file = new File(dir, fileName);
        // .png 存 PNG，其余存 JPEG
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(format, 100, out)) {
                throw new IOException("图片保存失败：" + file);
            }
            out.flush();
        } finally {
            out.close();
        }
        // 通知媒体库扫描，相册里才能看到
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        Toast.makeText(context, "图片已保存到" + dir.getAbsolutePath(), Toast.LENGTH_SHORT).show();
    }
}
