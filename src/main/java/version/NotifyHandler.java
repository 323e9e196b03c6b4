/*
 * Shows the progress of an APK download in a notification and a modal dialog, then launches the
 * installer. The byte counts filelength and downloadFileLength are written through setters and
 * read by NotifyThread, which posts code -1, 0, 1 or 2 once per second. handleMessage turns each
 * code into notification and dialog updates on the handler's thread. Code 0 must come before code
 * 1, because it creates the dialog and its ProgressBar. Code 2 removes the notification and hands
 * localFilePath to installApp.
 */
package version;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RemoteViews;

import com.sytanix.ynjz.MyApplication;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.utils.ToastUtil;

import java.io.File;
import java.math.BigDecimal;

public class NotifyHandler extends Handler {

    /**
     * A single fixed id, so each notify call replaces the same notification instead of adding new
     * ones.
     */
    private final int NotificationID = 100;
    Notification notification;
    NotificationManager manager;
    AlertDialog alertDialog;
    private Context mContext;
    private Context mDialogContext;
    private View view;

    private int filelength;                                //文件下载总大小
    /**
     * NotifyThread treats -1 here as failure and a value reaching filelength as completion.
     */
    private int downloadFileLength;                                //已下载文件的总大小

    private ProgressBar myProgress;

    public String localFilePath;

    /**
     * mContext is used for the notification and the installer, and mDialogContext for building the
     * dialog.
     */
    public NotifyHandler(Context context, Context dialogContext) {
        mContext = context;
        mDialogContext = dialogContext;
        //当通知到来时，设置通知的标题、内容、图标
        notification = new Notification(R.mipmap.logo,
                "下载",
                System.currentTimeMillis());
        //获取通知管理器
        manager = (NotificationManager) mContext
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // NO_CLEAR stops the notification from being swiped away during the download; the failure
        // branch switches it to AUTO_CANCEL.
        notification.flags = Notification.FLAG_NO_CLEAR;//通知不可被清除
        notification.contentView = new RemoteViews(mContext.getApplicationContext()
                .getPackageName(),
                R.layout.notifyprogresslayout);//显示在通知栏里面的View
        Intent intent = new Intent();
        // The PendingIntent wraps an empty Intent. A mutability flag such as FLAG_IMMUTABLE is
        // required for PendingIntents when targeting Android 12 and later.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notification.contentIntent = contentIntent;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }


    public int getDownloadFileLength() {
        return downloadFileLength;
    }

    public void setDownloadFileLength(int downloadFileLength) {
        this.downloadFileLength = downloadFileLength;
    }


    public int getFilelength() {
        return filelength;
    }

    public void setFilelength(int filelength) {
        this.filelength = filelength;
    }

    @Override
    public void handleMessage(Message msg) {
        // Skips every update when the handler's own thread is interrupted; super.handleMessage is
        // still called.
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
                case -1://下载失败
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                        ToastUtil.showToast("下载失败");
                    }

                    // On failure the notification becomes clearable and its bar is hidden; view,
                    // if set, is enabled again.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;//在通知栏上点击此通知后自动清除此通知
                    notification.contentView.setInt(R.id.pb, "setVisibility", View.GONE);
                    notification.contentView.setTextViewText(R.id.progresscounttv, "下载失败");
                    manager.notify(NotificationID, notification);
                    if (view != null) {
                        view.setEnabled(true);
                    }
                    break;
                case 0:
                    // The dialog is created only on the first code 0. NotifyThread repeats code 0
                    // each second until bytes arrive, and each repeat only resets the bar to 0.
                    if (alertDialog == null) showWaitDialog();
                    myProgress.setProgress(0);

                    notification.contentView.setProgressBar(R.id.pb, filelength, downloadFileLength, false);
                    notification.contentView.setTextViewText(R.id.progresscounttv, 0 + "%");
                    notification.contentView.setTextViewText(R.id.appname, mContext.getString(com.jylib.R.string.app_name));
                    manager.notify(NotificationID, notification);
                    break;
                case 1:
                    // 文件正在下载，更新进度条
                    notification.contentView.setProgressBar(R.id.pb, filelength, downloadFileLength, false);
                    // A float percentage. For example, 512000 of 2048000 bytes gives 25.0, shown
                    // as "25.0%". The int cast truncates for the dialog bar, so 33.3 sets 33.
                    float c = downloadFileLength * 1.0f / filelength * 100;
                    notification.contentView.setTextViewText(R.id.progresscounttv, c
                            + "%");
                    myProgress.setProgress((int)c);
                    // The app name line also carries the total size, for example "(1.5M)".
                    notification.contentView.setTextViewText(R.id.appname, mContext.getString(com.jylib.R.string.app_name) + "(" + getSize(filelength) + ")");
                    manager.notify(NotificationID, notification);
                    break;
                case 2:
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                        ToastUtil.showToast("下载完成");
                    }

                    // The success text is set and the notification is then cancelled at once, so
                    // it disappears. Installation reads localFilePath, which must be set by this
                    // point.
                    notification.contentView.setTextViewText(R.id.progresscounttv, "下载成功");
                    notification.contentView.setInt(R.id.pb, "setVisibility", View.GONE);
                    manager.notify(NotificationID, notification);
                    manager.cancel(NotificationID);

                    installApp(mContext, new File(localFilePath));
                    if (view != null) {
                        view.setEnabled(true);
                    }
                    break;
            }

        }
        super.handleMessage(msg);
    }

    public static void installApp(Context context, File file) {
        if (file != null && file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context, "com.sytanix.ynjz.fileProvider", file);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                uri = Uri.fromFile(file);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } else {
            ToastUtil.showToast("安装文件不存在");
        }
    }

    /**
     * Examples: 1572864 gives "1.5M", 1536 gives "1.5K" and 500 gives "500B". HALF_UP rounding
     * keeps two decimals, and doubleValue drops trailing zeros, so 2.00 prints as "2.0".
     */
    private String getSize(long size) {//将以B为单位的文件大小格式化为B/K/M
        String sizeStr = "";
        if (size >= 1024 * 1024) {
            double temp = size / (1024.0 * 1024.0);
            BigDecimal bigDecimal = new BigDecimal(temp);
            temp = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
            sizeStr = temp + "M";
        } else if (size < 1024 * 1024 && size >= 1024) {
            double temp = size / 1024.0;
            BigDecimal bigDecimal = new BigDecimal(temp);
            temp = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
            sizeStr = temp + "K";
        } else if (size < 1024) {
            sizeStr = size + "B";
        }
        return sizeStr;
    }

    /**
     * The bar's fill is the primary colour wrapped in a ClipDrawable clipped horizontally from the
     * left, so the visible width follows the progress level. This method assigns myProgress, which
     * codes 0 and 1 depend on.
     */
    public void showWaitDialog() {
        int color = MyApplication.getContext().getResources().getColor(R.color.colorPrimary);
        ColorDrawable colorDrawable = new ColorDrawable(color);
        ClipDrawable d = new ClipDrawable(colorDrawable, Gravity.LEFT,
                ClipDrawable.HORIZONTAL);

        alertDialog = new AlertDialog.Builder(mDialogContext).create();
        alertDialog.setCancelable(false);

        alertDialog.show();

        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_wait_download);
        myProgress = (ProgressBar) window.findViewById(R.id.notify_download);
        myProgress.setProgressDrawable(d);
    }
}
