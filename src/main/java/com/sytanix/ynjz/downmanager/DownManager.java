package com.sytanix.ynjz.downmanager;

import com.sytanix.ynjz.MyApplication;
import com.sytanix.ynjz.db.DownFileDao;
import com.sytanix.ynjz.utils.Filehelper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * Downloads node files with xUtils. The live entry sits in MyApplication.downMap and its request in
 * MyApplication.downloadInfoMap, both keyed by course name + download name; every change is
 * stored through DownFileDao.
 */
public class DownManager {

    private static DownManager instance;
    private DownFileDao downFileDao = new DownFileDao();

    public static synchronized DownManager getInstance() {
        if (instance == null) {
            instance = new DownManager();
        }
        return instance;
    }

    public void download(final DownFileInfo info) {
        final String key = info.getCourseName() + info.getDownName();
        String extensionName = Filehelper.getInstance().getExtensionName(info.getDownloadUrl());
        RequestParams params = new RequestParams(info.getDownloadUrl());
        params.setSaveFilePath(info.getSdPath() + "/" + info.getDownName() + "." + extensionName);
        params.setAutoResume(true);
        MyApplication.downMap.put(key, info);
        Callback.Cancelable cancelable = x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
                info.setState(3);
                downFileDao.save(info);
            }

            @Override
            public void onStarted() {
                info.setState(1);
                downFileDao.save(info);
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                info.setState(1);
                if (total > 0) {
                    info.setProgress((int) (current * 100 / total));
                }
                info.setCurrentLength(toMB(current));
                info.setSize(toMB(total));
                downFileDao.save(info);
            }

            @Override
            public void onSuccess(File result) {
                info.setState(4);
                info.setProgress(100);
                info.setCurrentLength(toMB(result.length()));
                info.setSize(toMB(result.length()));
                downFileDao.save(info);
                MyApplication.downloadInfoMap.remove(key);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                info.setState(2);
                downFileDao.save(info);
                MyApplication.downloadInfoMap.remove(key);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                info.setState(2);
                downFileDao.save(info);
            }

            @Override
            public void onFinished() {
            }
        });
        MyApplication.downloadInfoMap.put(key, cancelable);
    }

    public void pause(DownFileInfo info) {
        Callback.Cancelable cancelable = MyApplication.downloadInfoMap.remove(info.getCourseName() + info.getDownName());
        if (cancelable != null) {
            cancelable.cancel();
        }
        downFileDao.save(info);
    }

    private static String toMB(long bytes) {
        return String.format("%.2fM", bytes / 1048576.0);
    }
}
