/*
 * Installs itself as the process-wide handler for uncaught exceptions, writes each crash to its
 * own log file, then passes the exception to the handler that was installed before it. init must
 * run before any crash, because saveCrashInfo needs the stored context. getInstance always returns
 * the same object.
 */
package com.zalrara.app.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃记录：把未捕获异常的堆栈写到 files/crash/ 下的文件里，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler instance = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // 重复 init 时不把自己当成原来的处理器
        if (current != this) {
            defaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The file is written first so it exists before the previous handler runs, which may end
        // the process.
        saveCrashInfo(thread, ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 保存崩溃信息到 files/crash/crash-时间.log
     */
    private void saveCrashInfo(Thread thread, Throwable ex) {
        // Milliseconds in the name keep two crashes in the same second in separate files;
        // Locale.US keeps the digits ASCII.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date());
        File dir = new File(context.getFilesDir(), "crash");
        // The result is ignored; if the folder can't be created, FileWriter throws IOException and
        // the crash is only logged.
        dir.mkdirs();
        File file = new File(dir, "crash-" + time + ".log");
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(file));
            writer.println("time: " + time);
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
        } catch (IOException e) {
            Log.e("CrashHandler", "e:" + e);
        } finally {
            if (writer != null) {
                // Closing flushes the trace to the file; PrintWriter records write errors instead
                // of throwing them, so they are not seen here.
                writer.close();
            }
        }
    }
}
