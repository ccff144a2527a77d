// Stand-in for OkGo's file callback: saves the answer's body as dir/fileName, reporting download
// progress, and hands the File to onSuccess(File, Call, Response).
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {

    private final String dir;
    private final String fileName;

    public FileCallback(String dir, String fileName) {
        this.dir = dir;
        this.fileName = fileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        // A null fileName makes this throw NullPointerException, whereas OkGo's FileCallback then
        // takes the file name from the answer's headers or URL.
        File file = new File(folder, fileName);
        ResponseBody body = response.body();
        final long total = body.contentLength();
        long start = System.currentTimeMillis();
        long lastReport = 0;
        long written = 0;
        Handler main = new Handler(Looper.getMainLooper());
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                written += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= 100) {
                    lastReport = now;
                    report(main, written, total, start);
                }
            }
        }
        report(main, written, Math.max(total, written), start);
        return file;
    }

    private void report(Handler main, final long current, final long total, long start) {
        final float progress = total > 0 ? (float) current / total : 0f;
        long elapsed = Math.max(1, System.currentTimeMillis() - start);
        final long speed = current * 1000 / elapsed;
        main.post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(current, total, progress, speed);
            }
        });
    }
}
