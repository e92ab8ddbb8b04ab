/*
 * Installs itself as the process-wide handler for uncaught exceptions the first time getInstance
 * runs, and keeps the handler it replaced. On a crash it writes the thread name and the stack
 * trace to a file in the crash directory, then hands the exception to the previous handler. upload
 * later posts each report on a WorkQueue thread, deleting a file only when the server answered
 * below 400. Reports therefore pile up across crashes until an upload succeeds.
 */
package com.seldeno.mallfm.util;

import android.content.Context;

import com.seldeno.android.async.WorkQueue;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.application.FmApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The default handler for uncaught exceptions: writes each crash to a report file under the base
 * dir before the previous handler ends the app, and upload sends the saved reports to the log
 * URL.
 */
public class UncaughtHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Set once under the class lock in getInstance; later calls return it.
     */
    private static UncaughtHandler instance;

    private final String logUrl;

    /**
     * Captured before this instance replaces it, so it is never this handler itself.
     */
    private final Thread.UncaughtExceptionHandler previous;

    private UncaughtHandler(Context context) {
        logUrl = context.getString(R.string.log_url);
        // The read must come before the set, or previous would point back at this handler and the
        // chain would loop.
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * The first call installs the handler.
     */
    public static synchronized UncaughtHandler getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, because an activity passed in would outlive its
            // screen.
            instance = new UncaughtHandler(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        File dir = getCrashDir();
        // The result is ignored. If the directory cannot be made, the FileWriter below throws and
        // the report is lost.
        dir.mkdirs();
        try {
            // The millisecond timestamp keeps file names apart, so later crashes do not overwrite
            // earlier ones.
            PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis()
                    + ".log")));
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Passing the exception on lets the platform go on to end the process after the report is
        // written.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }

    /**
     * Sends each saved report on a worker thread and deletes the ones the server took.
     */
    public void upload() {
        // A worker thread, because the network calls in send must not run on the main thread.
        WorkQueue.run(new Runnable() {
            @Override
            public void run() {
                File[] reports = getCrashDir().listFiles();
                // listFiles returns null when the crash directory does not exist yet.
                if (reports == null) {
                    return;
                }
                for (File report : reports) {
                    try {
                        // A report that fails or throws stays on disk and is sent again by a later
                        // upload.
                        if (send(report)) {
                            report.delete();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private boolean send(File report) throws IOException {
        // Opens a connection to the log URL from the app's resources for each report.
        HttpURLConnection conn = (HttpURLConnection) new URL(logUrl).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            InputStream in = new FileInputStream(report);
            byte[] buffer = new byte[8192];
            // Streams the file in 8 KB chunks. read returns -1 at the end of the file.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            // Reading the response code completes the request. Any status from 100 to 399 counts
            // as delivered.
            return conn.getResponseCode() < 400;
        } finally {
            // Runs also when reading the file or the response throws.
            conn.disconnect();
        }
    }

    /**
     * Lies under FmApplication's base dir, and is shared by the writer and the uploader.
     */
    private static File getCrashDir() {
        return new File(FmApplication.getBaseDir(), "crash");
    }
}
