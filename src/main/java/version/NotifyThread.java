/*
 * Polls a NotifyHandler's byte counters once per second on its own thread and turns them into
 * status codes for it. It posts -1 when downloadFileLength is -1, 0 before any bytes arrive, 2
 * once the count reaches filelength, and 1 otherwise. The loop ends after posting -1 or 2.
 */
package version;

import android.content.Context;

import com.sytanix.ynjz.utils.Filehelper;

public class NotifyThread extends Thread {

    private NotifyHandler mNotifyHandler;
    private Context mContext;

    public NotifyThread(Context context, NotifyHandler notifyHandler) {
        mContext = context;
        mNotifyHandler = notifyHandler;
    }

    @Override
    public void run() {
        while (true) {
            try {
                if (mNotifyHandler.getDownloadFileLength() != -1) {
                    if (mNotifyHandler.getDownloadFileLength() == 0) {
                        Filehelper.sendMsg(0, mNotifyHandler);
                    } else if (mNotifyHandler.getDownloadFileLength() >= mNotifyHandler.getFilelength()) {//下载完成
                        Filehelper.sendMsg(2, mNotifyHandler);
                        break;
                    } else {
                        Filehelper.sendMsg(1, mNotifyHandler);
                    }
                    Thread.sleep(1000);
                } else {
                    Filehelper.sendMsg(-1, mNotifyHandler);//下载失败
                    break;
                }
            } catch (Exception e) {
                // Exceptions, including an interrupt during sleep, are printed, and polling
                // continues.
                e.printStackTrace();
            }
        }
    }


}
