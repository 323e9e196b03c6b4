/*
 * Runs the APK download on its own thread and passes progress to a NotifyHandler through three
 * setters, which another thread reads.
 */
package version;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the APK into the app's download folder. NotifyThread reads the lengths set here on
 * the handler: file length first, then the bytes written so far, -1 on failure.
 */
public class DownloadThread extends Thread {

    private Context mContext;
    private NotifyHandler mNotifyHandler;
    private String mUrl;

    public DownloadThread(Context context, NotifyHandler notifyHandler, String url) {
        mContext = context;
        mNotifyHandler = notifyHandler;
        mUrl = url;
    }

    @Override
    public void run() {
        try {
            File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // The file is named after the URL's last path segment, so a URL ending in /app.apk
            // saves app.apk.
            File file = new File(dir, mUrl.substring(mUrl.lastIndexOf('/') + 1));
            HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
            InputStream in = connection.getInputStream();
            // The path and total length are set only once the response stream opens, so they
            // arrive before the first byte count.
            mNotifyHandler.setLocalFilePath(file.getAbsolutePath());
            mNotifyHandler.setFilelength(connection.getContentLength());
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int count = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                count += len;
                // The running total, not the chunk size, is reported after every read of up to
                // 4096 bytes.
                mNotifyHandler.setDownloadFileLength(count);
            }
            out.close();
            in.close();
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
            // -1 tells the reader the download failed, whichever step threw.
            mNotifyHandler.setDownloadFileLength(-1);
        }
    }
}
