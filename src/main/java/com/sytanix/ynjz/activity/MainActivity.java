/*
 * Hosts the app's five bottom tabs and does the work needed at startup. Creation reads an update
 * flag saved in the "share" preferences and may show an update dialog, reads push keys from
 * manifest meta-data, starts the push SDK after a permission check, and builds the tab fragments,
 * whose array order matches the tab button array. If face-free auto login applies, stored
 * credentials are sent to LoginPresenter and the home fragment is attached only in the success
 * callback; otherwise it is attached at once. After that, when a network is present and the user
 * is logged in, SendOfflineThread uploads progress saved offline through PlayVideoPresenter and
 * the DAOs.
 */
package com.sytanix.ynjz.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.magicwindow.Session;

import com.igexin.sdk.PushManager;
import com.jylib.base.BaseActivity;
import com.sytanix.ynjz.MyApplication;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.bean.NoFaceLoginEvent;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.bean.UserInfo;
import com.sytanix.ynjz.contract.LoginContract;
import com.sytanix.ynjz.db.DownFileDao;
import com.sytanix.ynjz.db.NodeSaveDao;
import com.sytanix.ynjz.db.NstdcProgressDao;
import com.sytanix.ynjz.fragment.HomeFragment;
import com.sytanix.ynjz.fragment.MeFragment;
import com.sytanix.ynjz.fragment.NoticeFragment;
import com.sytanix.ynjz.fragment.OnlineHelpFragment;
import com.sytanix.ynjz.fragment.PublicServiceFragment;
import com.sytanix.ynjz.presenter.LoginPresenter;
import com.sytanix.ynjz.presenter.PlayVideoPresenter;
import com.sytanix.ynjz.utils.Filehelper;
import com.sytanix.ynjz.utils.ImeiUtils;
import com.sytanix.ynjz.utils.LogUtils;
import com.sytanix.ynjz.utils.NetworkStatus;
import com.sytanix.ynjz.widget.LoadingDialog;

import gtpush.PushIntentService;
import gtpush.PushService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback.Cancelable;

import version.DownloadThread;
import version.NotifyHandler;
import version.NotifyThread;

public class MainActivity extends BaseActivity implements LoginContract.View {
    /**
     * Indexed the same way as mTabs: home, notice, public service, online help, me.
     */
    private Fragment[] fragments;
    /**
     * Target tab chosen by onTabClicked; changeFragment compares it with currentTabIndex.
     */
    private int index;
    private int currentTabIndex = 0;
    private static final int REQUEST_PERMISSION = 0;
    protected static final String TAG = "MainActivity";
    /**
     * Service class handed to PushManager.initialize on every start path.
     */
    private Class userPushService = PushService.class;
    private String appkey = "";
    private String appsecret = "";
    private String appid = "";
    private double latitude = 0.0f;
    private double longitude = 0.0f;
    private String address;
    /**
     * Request code for the login screen opened when a login-only tab is tapped.
     */
    private static final int LOGIN_REDIRECT_INSIDE = 3000;
    private Button[] mTabs;
    /**
     * Set from the isPWLogin extra; when true, the automatic login in onCreate is skipped.
     */
    private boolean isPWLogin = false;
    RelativeLayout fragment_container;
    HomeFragment homeFragment;
    LinearLayout main_bottom;

    private LoginContract.Presenter loginPresenter;
    private LoadingDialog loadingDialog;
    private DownFileDao downFileDao;
    private NstdcProgressDao nstdcProgressDao;
    private NodeSaveDao nodeSaveDao;
    private PlayVideoPresenter playVideoPresenter;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    String systemVerName;
    boolean VersionUpdate;
    private AlertDialog alertUpdataDialog;
    String cid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Kept fragments are not restored: the tabs below are built anew and home is added again,
        // so restored ones would lie under them in the container.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        sharedPreferences = this.getSharedPreferences("share", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The flag stays set until the user presses the update button in the dialog, so the dialog
        // comes back on every creation until then.
        VersionUpdate = sharedPreferences.getBoolean("VersionUpdate", false);
        //判断是否有版本更新
        if(VersionUpdate){
            systemVerName = sharedPreferences.getString("systemVerName", null);
            String ver = sharedPreferences.getString("ver", null);
            String apkURL = sharedPreferences.getString("apkURL", null);
            showUpDataDialog(ver,apkURL);
        }


        // Registered in the shared activity list; onDestroy removes it again.
        MyApplication.activityList.add(this);
        loginPresenter = new LoginPresenter(this);
        parseManifests();
        initPush();
        initView();
        if (getIntent() != null) {
            isPWLogin = getIntent().getBooleanExtra("isPWLogin",false);
        }
        loadingDialog = new LoadingDialog.Builder(this)
                .setCancelOutside(false)
                .setShowMessage(true)
                .setMessage("自动登录中")
                .create();
        homeFragment = new HomeFragment();
        NoticeFragment noticeFragment = NoticeFragment.newInstance(false);
        PublicServiceFragment publicWelfareFragment = new PublicServiceFragment();
        MeFragment meFragment = new MeFragment();
        OnlineHelpFragment onlineHelpFragment=new OnlineHelpFragment();
        fragments =new Fragment[]{homeFragment,noticeFragment,publicWelfareFragment,onlineHelpFragment,meFragment};
        fragment_container =(RelativeLayout)findViewById(R.id.fragment_container);

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        downFileDao =new DownFileDao();
        nstdcProgressDao = new NstdcProgressDao();
        nodeSaveDao = new NodeSaveDao();
        playVideoPresenter = new PlayVideoPresenter(this, null, nstdcProgressDao, nodeSaveDao);
        // Auto login needs all four conditions: the no-face flag, a network, a stored logged-in
        // user, and no password login just done. In that case onLoginSuccess adds the home
        // fragment, not this method.
        if(User.getInstance().isNoFaceLogin()&&NetworkStatus.getNetWorkStatus(this)>0&&User.getInstance().isLogin()&&!isPWLogin){
            String imei = ImeiUtils.getImei(this);
            // The IMEI is passed as both the third and the last argument; the three arguments
            // between them are null.
            loginPresenter.login(User.getInstance().getUserAccount(), User.getInstance().getPassword(),imei , null, null, null,imei);
            loadingDialog.show();
        }else {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,homeFragment).commit();
            // Offline uploads run on a background thread and start only when a network is present.
            if (NetworkStatus.getNetWorkStatus(this) > 0) new SendOfflineThread().start();
        }

    }

    public void changeFragment(){
        // Tapping the active tab skips the transaction but still refreshes the button selection. A
        // fragment is added to the container the first time it is shown and only hidden
        // afterwards, so each one keeps its state across tab switches.
        if(currentTabIndex!=index){
            FragmentTransaction trx =getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if(!fragments[index].isAdded()){
                trx.add(R.id.fragment_container, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }
        // When a login-only tab is tapped while logged out, index is unchanged, so this reselects
        // the current tab rather than the tapped one.
        mTabs[currentTabIndex].setSelected(false);
        mTabs[index].setSelected(true);
        currentTabIndex=index;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a pending face result appears whenever the activity returns to
        // the front.
        showFaceResult();
        Session.onResume(this);
        LogUtils.e(TAG,"onResume");
    }

    public void showFaceResult(){
        // The message stored under face_first_in is shown in a dialog that cannot be cancelled.
        // Confirming writes null, which SharedPreferences treats as removing the key, so the
        // message is shown only once.
        if(sharedPreferences.getString("face_first_in", null) != null){
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setCancelable(false);
            alertDialog.show();
            Window window = alertDialog.getWindow();
            window.setContentView(R.layout.dialog_adapter_faceresult);
            TextView tv_content = (TextView)window.findViewById(R.id.tv_content);
            tv_content.setText(sharedPreferences.getString("face_first_in", null));

            TextView tv_confim = (TextView) window.findViewById(R.id.tv_confim);
            tv_confim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor.putString("face_first_in", null);
                    editor.commit();
                    alertDialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Session.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared payload buffer and drops this activity from the shared list, so
        // neither keeps data from it after it is gone.
        MyApplication.payloadData.delete(0, MyApplication.payloadData.length());
        MyApplication.activityList.remove(this);
        if (alertUpdataDialog != null)
        {
            alertUpdataDialog.dismiss();
        }
    }

    private void initView() {
        mTabs =new Button[5];
        mTabs[0]=(Button)findViewById(R.id.btn_home);
        mTabs[1]=(Button)findViewById(R.id.btn_notice);
        mTabs[2]=(Button)findViewById(R.id.btn_public_welfare);
        mTabs[3]=(Button)findViewById(R.id.btn_online_help);
        mTabs[4]=(Button)findViewById(R.id.btn_me);
        // Marks the starting tab as selected; currentTabIndex is 0, which matches the home
        // fragment added in onCreate.
        mTabs[currentTabIndex].setSelected(true);
        main_bottom =(LinearLayout)findViewById(R.id.main_bottom);
    }
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_home:
                // Home, notice, online help and me require login. When the user is logged out they
                // open LoginActivity for a result and leave index unchanged; public service is
                // open to everyone.
                if(!User.getInstance().isLogin()){
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.putExtra("NeedCallback",true);
                    startActivityForResult(intent,LOGIN_REDIRECT_INSIDE);
                }else {
                    index =0;
                }

                break;
            case R.id.btn_notice:
                if(!User.getInstance().isLogin()){
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.putExtra("NeedCallback",true);
                    startActivityForResult(intent,LOGIN_REDIRECT_INSIDE);
                }else {
                    index=1;
                }

                break;
            case R.id.btn_public_welfare:
                index=2;
                break;
            case R.id.btn_online_help:
                if(!User.getInstance().isLogin()){
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.putExtra("NeedCallback",true);
                    startActivityForResult(intent,LOGIN_REDIRECT_INSIDE);
                }else {
                    index=3;
                }
                break;
            case R.id.btn_me:
                if(!User.getInstance().isLogin()){
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.putExtra("NeedCallback",true);
                    startActivityForResult(intent,LOGIN_REDIRECT_INSIDE);
                }else {
                    index=4;
                }
                break;
        }
        changeFragment();
    }

    @Override
    public void onLoginSuccess(final String aspxauth, final String password, final UserInfo userInfo) {
        // The user singleton is reset and refilled from the response, including the password that
        // was sent, and then persisted.
        User.getInstance().reset();
        User.getInstance().setSign(aspxauth);
        User.getInstance().setPassword(password);
        User.getInstance().setLogin(true);
        User.getInstance().copyObject(userInfo);
        User.getInstance().save();
        // Posted as a sticky event so subscribers that register later still receive it.
        EventBus.getDefault().postSticky(new NoFaceLoginEvent(true));
        // commitAllowingStateLoss avoids the exception a plain commit throws if the login answer
        // arrives after the activity state was saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,homeFragment).commitAllowingStateLoss();
        loadingDialog.dismiss();
        // Offline uploads start only after the user has been marked logged in, which the thread
        // checks.
        new SendOfflineThread().start();
    }

    @Override
    public void onLoginFailure(int code, String msg) {
        // Any login failure or error sends the user to LoginActivity and closes this screen.
        Intent intent = new Intent(MainActivity.this,LoginActivity.class);
        startActivity(intent);
        finish();
        loadingDialog.dismiss();

    }

    @Override
    public void onLoginError(String msg) {

        Intent intent = new Intent(MainActivity.this,LoginActivity.class);
        startActivity(intent);
        finish();
        loadingDialog.dismiss();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the exit confirmation instead of calling super, and menu is consumed by
        // returning true; all other keys keep their default handling.
        boolean bRet = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                bRet = false;
                dialog("确定退出应用吗?");
                break;
            }
            case KeyEvent.KEYCODE_MENU: {
                bRet = true;
                break;
            }
            default:
                bRet = super.onKeyDown(keyCode, event);
        }
        return bRet;
    }
    /**
     * Exit confirmation dialog; tapping outside it or pressing cancel only dismisses it.
     */
    protected void dialog(String msg) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_exitapp);
        TextView dialog_content = (TextView) window.findViewById(R.id.dialog_content);
        dialog_content.setText(msg);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        Button btn_confim = (Button) window.findViewById(R.id.btn_confim);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        btn_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //退出应用时将所有下载任务取消
                alertDialog.dismiss();
                // Every non-null download handle in the shared map is cancelled before this
                // activity finishes.
                for (Cancelable cb : MyApplication.downloadInfoMap.values()
                        ) {
                    if (cb != null)
                        cb.cancel();
                }
                MainActivity.this.finish();
            }
        });
    }

    private void parseManifests() {
        String pkgName = getApplicationContext().getPackageName();
        try {
            // Meta-data is read with GET_META_DATA. On any exception, or when there is no
            // meta-data, the three keys keep their empty defaults.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(pkgName,
                    PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                appid = appInfo.metaData.getString("PUSH_APPID");
                appsecret = appInfo.metaData.getString("PUSH_APPSECRET");
                appkey = appInfo.metaData.getString("PUSH_APPKEY");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private void requestPermission() {
        // Both permissions are requested together under REQUEST_PERMISSION, and the answer arrives
        // in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        }, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull  int[] grantResults) {
        if(requestCode == REQUEST_PERMISSION) {
            // Push is initialized in both branches, so it starts whether or not both permissions
            // were granted.
            if((grantResults.length == 2 && (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED))) {
                PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
            } else {
                PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void initPush() {
        PackageManager pkgManager = getPackageManager();
        boolean sdCardWritePermission =
                pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        boolean phoneStatePermission =
                pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        // Operator precedence makes this (SDK 23 or higher and no storage permission) or no
        // phone-state permission. For example, on SDK 22 without the phone-state permission it
        // still requests, and initialization then waits for the result callback.
        if(Build.VERSION.SDK_INT >= 23 && !sdCardWritePermission || !phoneStatePermission) {
            requestPermission();
        } else {
            PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
        }
        // The intent service is registered at once on both paths, even while the permission answer
        // is still pending.
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), PushIntentService.class);
        // The client id is only logged here.
        String cid = PushManager.getInstance().getClientid(this);
        LogUtils.e(TAG, "initPush_clientid=" + cid);

    }

    //更新版本
    public void showUpDataDialog(String ver, final String apkURL) {
        // The dialog cannot be cancelled, so the update button is the only way to close it. It is
        // kept in a field so onDestroy can dismiss it.
        alertUpdataDialog = new AlertDialog.Builder(this).create();
        alertUpdataDialog.setCancelable(false);
        alertUpdataDialog.show();
        Window window = alertUpdataDialog.getWindow();
        window.setContentView(R.layout.dialog_playnextnode);
        TextView title = (TextView) window.findViewById(R.id.dialog_title);
        title.setText("版本更新提示");
        TextView content = (TextView) window.findViewById(R.id.dialog_content);
        content.setText("有新版本" + ver + "(当前系统版本是" + systemVerName + ")");
        Button btn_confim = (Button)window.findViewById(R.id.btn_confim);
        btn_confim.setText("更新");
        btn_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertUpdataDialog.dismiss();
                // Clears the flag first, so the dialog is not shown on the next creation.
                sharedPreferences.edit().putBoolean("VersionUpdate",false).commit();
                // One NotifyHandler is shared by the download thread and the notify thread;
                // message 0 is sent to it before either thread starts.
                NotifyHandler lNotifyHandler = new NotifyHandler(getBaseContext(),MainActivity.this);
                Filehelper.sendMsg(0, lNotifyHandler);
                //启动下载线程
                DownloadThread lDownThread = new DownloadThread(getBaseContext(),lNotifyHandler, apkURL);
                lDownThread.start();
                //启动通知线程
                NotifyThread lNotifyThread = new NotifyThread(getBaseContext(),lNotifyHandler);
                lNotifyThread.start();
            }
        });
    }


    /**
     * An inner thread, so it can use the activity's DAO and presenter fields while the uploads run
     * off the main thread.
     */
    class SendOfflineThread extends Thread{

        public SendOfflineThread(){

        }

        @Override
        public void run() {
           // Nothing is sent unless there is a stored username and the user is logged in.
           if(!TextUtils.isEmpty(User.getInstance().getUsername())){
               if(User.getInstance().isLogin()){
                   // Each offline course progress entry is uploaded as a key and value pair.
                   HashMap<String, String> offlineprogress = nstdcProgressDao.findCourseNum("offline");
                   if (offlineprogress != null && offlineprogress.size() > 0) {
                       for (Map.Entry<String, String> entry : offlineprogress.entrySet()) {
                           LogUtils.e("Nstdc离线上传", "Key = " + entry.getKey() + ", Value = " + entry.getValue());
                           playVideoPresenter.UploadOfflineTimeNode(entry.getKey(), entry.getValue());
                       }
                   }
                   // Each saved node row is read as course id, node id and data at positions 0 to
                   // 2, so every row must hold at least three items. The DAO is passed along with
                   // each upload.
                   ArrayList<List<String>> offlinelist = nodeSaveDao.findCourselist("offline");
                   if (offlinelist != null && offlinelist.size() > 0) {
                       for (int i = 0; i < offlinelist.size(); i++) {
                           List<String> result = offlinelist.get(i);
                           String courseId = result.get(0);
                           String nodeId = result.get(1);
                           String Data = result.get(2);
                           LogUtils.e("News离线上传", courseId + ":" + nodeId + "Data" + Data);
                           playVideoPresenter.postOfflineUserStudyData(courseId, nodeId, Data, nodeSaveDao);
                       }
                   }
               }
           }
        }
    }
}
