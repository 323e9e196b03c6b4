/*
 * Checks for a newer app version and starts the update. startCheck fetches a short text file on a
 * background thread, down_file reads it whole into memory, and sendMsg posts it to a Handler on
 * the thread that built CheckVersion. The handler splits the text at ';' into a version name and
 * an APK URL and stores both in the "share" preferences. It sets VersionUpdate when the remote
 * version is newer than the installed one. showDialog is separate: it offers the update and, on
 * confirm, starts a DownloadThread and a NotifyThread that share one NotifyHandler.
 */
package version;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sytanix.ynjz.R;
import com.sytanix.ynjz.utils.Filehelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class CheckVersion {

    private Context context;
    /**
     * Content length of the last response; URLConnection reports -1 when the server gives none.
     */
    private int fileSize;
    SharedPreferences sharedPreferences;


    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs CheckVersion, and messages from the download thread are handled there. Only what
     * code 0 is acted on.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String ver = msg.getData().getString("ver");


                    // The expected text is "version;apkURL". For example, "2.3.1;<url>" gives
                    // strarray[0] "2.3.1" and strarray[1] the URL. Without a ';' nothing is
                    // stored, but the version is still compared.
                    String[] strarray = ver.split(";");
                    if (strarray.length > 1) {
                        sharedPreferences.edit().putString("systemVerName", systemVerName()).commit();
                        sharedPreferences.edit().putString("ver", strarray[0]).commit();
                        sharedPreferences.edit().putString("apkURL", strarray[1].trim()).commit();
                    }
                    // VersionUpdate becomes true only when the remote version is newer and a URL
                    // was present; an equal or older version sets it to false.
                    if (compareVersion(strarray[0], systemVerName()) > 0) {
                        if (strarray.length > 1) {
                            sharedPreferences.edit().putBoolean("VersionUpdate", true).commit();
                        }

                    } else {
                        sharedPreferences.edit().putBoolean("VersionUpdate", false).commit();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    public CheckVersion(Context context) {
        super();
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
    }

    public void startCheck() {
        new Thread() {
            public void run() {
                try {
                    String path = "https://updates.example/update/app/androidupdate.ini";
                    // Network work runs off the calling thread. Any exception, including a failed
                    // connect, is printed and ends the check.
                    down_file(path, "/sdcard/");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }.start();
    }


    public void down_file(String url, String path) throws IOException {
        // 下载函数
        URL myURL = new URL(url);
        URLConnection conn = myURL.openConnection();
        conn.connect();
        InputStream is = null;
        // If the stream cannot be opened, what code 1 is posted, which the handler ignores, and
        // the method returns.
        try {
            is = conn.getInputStream();
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
            return;
        }
        this.fileSize = conn.getContentLength();// 根据响应获取文件大小

        if (this.fileSize <= 0) {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
        if (is == null) {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        // Reads 1 KB chunks until end of stream and keeps the whole body in memory, which suits a
        // short version file.
        while ((len = is.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        // out.toString() decodes with the platform default charset.
        sendMsg(out.toString());
        try {
            is.close();
        } catch (Exception ex) {
            Log.e("tag", "error: " + ex.getMessage(), ex);
        }
    }

    // 发送将版本信息发送到handler
    private void sendMsg(String str) {
        String ver = str.replaceAll("", "");
        // Empty text posts nothing, so the stored preferences keep their earlier values.
        if (!ver.equals("")) {
            Message msg = new Message();
            msg.what = 0;
            Bundle bundle = new Bundle();
            bundle.putString("ver", ver);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    // 按"."逐段比较版本号，段的位数多者大，位数相同按字符比较，缺少的段按"0"
    private static int compareVersion(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
            // For example, "1.10" against "1.9": the first segments match, then "10" beats "9" on
            // length, so the result is positive. "2.0" against "2.0.0" pads the third segment with
            // "0" and returns 0.
            int diff = p.length() != q.length() ? p.length() - q.length() : p.compareTo(q);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    /**
     * 获取系统版本名
     */
    public String systemVerName() {
        // Stays empty if the package is not found; an empty name then compares lower than any
        // non-empty first segment in compareVersion.
        String vn = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            /* getPackageInfo()的第二个参数是一个flag，如果传"0"，则返回一个应用所对应的包信息 */
            vn = pi.versionName;
        } catch (PackageManager.NameNotFoundException nnfe) {
            nnfe.printStackTrace();
        }
        return vn;
    }

    /**
     * The content is put on the dialog window after show(), replacing the builder's default
     * layout. The dialog cannot be cancelled, so it is left only through the button.
     */
    public void showDialog(final String ver, final String apkURL) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCancelable(false);

        alertDialog.show();

        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_playnextnode);

        TextView tv_title = (TextView) window.findViewById(R.id.dialog_title);
        tv_title.setText("版本更新提示");

        TextView content = (TextView) window.findViewById(R.id.dialog_content);
        content.setText("有新版本" + ver + "(当前系统版本是" + systemVerName() + ")");

        Button btn_confim = (Button) window.findViewById(R.id.btn_confim);
        btn_confim.setText("更新");
        btn_confim.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // One NotifyHandler is shared: DownloadThread gets it along with the URL,
                // NotifyThread polls it, and code 0 is handed to it through Filehelper before
                // either thread starts.
                NotifyHandler notifyHandler = new NotifyHandler(context, context);
                Filehelper.sendMsg(0, notifyHandler);

                new DownloadThread(context, notifyHandler, apkURL).start();
                new NotifyThread(context, notifyHandler).start();
            }
        });

    }


}
