/*
 * Builds the "me" tab: a user header filled from a user-info presenter, a three-column menu grid
 * whose entries depend on stored preferences and the user type, and dialogs for contact, logout
 * and cache clearing. A menu tap on the PC face check launches a capture screen, and its result
 * drives a background task that compares the stored face photo with the new capture through a
 * remote match service. A high enough score reports the account, last one-shot location and IMEI
 * to the PC face-check presenter. The shared preferences, the location fields and the verify
 * dialog tie these steps together across callbacks.
 */
package com.sytanix.ynjz.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.sytanix.ynjz.APIService;
import com.sytanix.ynjz.Config;
import com.sytanix.ynjz.MyApplication;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.activity.ChangePasswordActivity;
import com.sytanix.ynjz.activity.DataManageActivity;
import com.sytanix.ynjz.activity.FaceDetectExpActivity;
import com.sytanix.ynjz.activity.LocationListActivity;
import com.sytanix.ynjz.activity.LoginActivity;
import com.sytanix.ynjz.activity.OnlineLearnRecordActivity;
import com.sytanix.ynjz.activity.PersonInformationActivity;
import com.sytanix.ynjz.activity.PsychicAssessResultActivity;
import com.sytanix.ynjz.activity.StudyReportActivity;
import com.sytanix.ynjz.activity.ThoughtReportActivity;
import com.sytanix.ynjz.adapter.MeMenuAdapter;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.bean.UserInfo;
import com.sytanix.ynjz.contract.CheckFaceWithPcContract;
import com.sytanix.ynjz.contract.LoginOutContract;
import com.sytanix.ynjz.contract.UserInfoContract;
import com.sytanix.ynjz.exception.FaceError;
import com.sytanix.ynjz.face.facematch.Base64Util;
import com.sytanix.ynjz.face.facematch.FileUtil;
import com.sytanix.ynjz.face.facematch.HttpUtil;
import com.sytanix.ynjz.face.model.AccessToken;
import com.sytanix.ynjz.presenter.CheckFaceWithPcPresenter;
import com.sytanix.ynjz.presenter.LoginOutPresenter;
import com.sytanix.ynjz.presenter.UserInfoPresenter;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.ImeiUtils;
import com.sytanix.ynjz.utils.LogUtils;
import com.sytanix.ynjz.utils.OnResultListener;
import com.sytanix.ynjz.utils.ProgressDlgUtil;
import com.sytanix.ynjz.utils.ToastUtil;
import com.sytanix.ynjz.widget.CircleImageView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the view for three presenters, which call back into the success, failure and error
 * methods below on the presenters' terms.
 */
public class MeFragment extends Fragment implements CheckFaceWithPcContract.View, UserInfoContract.View, LoginOutContract.View{

    private RecyclerView menuView;
    private MeMenuAdapter meMenuAdapter;
    /**
     * Holds the same list object handed to the adapter, so a clicked adapter position indexes
     * straight into it to find the menu name.
     */
    private ArrayList<MeMenuAdapter.MeMenuBean> beanList;

    private TextView tvEditInfo;
    private TextView tvWelcomeUser;
    private TextView tvObtainedClass;
    private TextView tvObtainedPublicWelfare;
    private ImageView ivUserSex;
    private CircleImageView ivHead;

    private CheckFaceWithPcContract.Presenter checkFacePresenter;
    private UserInfoPresenter userInfoPresenter;
    private LoginOutPresenter loginOutPresenter;
    private String szImei;
    /**
     * Opened in onActivityResult and closed by whichever face-check callback or score branch ends
     * the check; every closer null-checks it first.
     */
    private ProgressDialog verifyDialog;

    /**
     * Request code that marks results coming back from the face capture screen started for PC
     * verification.
     */
    private static final int REQUEST_CODE_PC = 104;
    /**
     * Assigned in onCreateView; getMenu and the face check read it, so it must be set before
     * onViewCreated runs.
     */
    SharedPreferences sharedPreferences;

    AlertDialog showDlg;
    private TextView dialog_reminderBt;
    private TextView dialog_cencelBt;

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private MyAMapLocationListener mAMapLocationListener;
    /**
     * Stay at 0 until the first successful fix, so a face check finished before a location arrives
     * reports "0.0" for both.
     */
    private double latitude = 0;
    private double longitude = 0;
    private String address;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // Loaded here rather than in onViewCreated because getMenu, reached through initViews,
        // reads it right after.
        sharedPreferences = getActivity().getSharedPreferences("share", Context.MODE_PRIVATE);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews must run before initListener, since the listener is attached to the adapter
        // that initViews creates.
        initViews();
        initListener();
        // The presenters are created here, before onResume can call getUserInfo.
        checkFacePresenter = new CheckFaceWithPcPresenter(this);
        userInfoPresenter = new UserInfoPresenter(this);
        loginOutPresenter = new LoginOutPresenter(this);
    }

    public void initViews() {
        ivHead = (CircleImageView) getView().findViewById(R.id.iv_head);
        tvWelcomeUser = (TextView) getView().findViewById(R.id.tv_welcome_user);
        tvObtainedClass = (TextView) getView().findViewById(R.id.tv_obtained_class);
        tvObtainedPublicWelfare = (TextView) getView().findViewById(R.id.tv_obtained_public_welfare);
        tvEditInfo = (TextView) getView().findViewById(R.id.tv_edit_info);
        ivUserSex = (ImageView) getView().findViewById(R.id.iv_user_sex);

        menuView = (RecyclerView) getView().findViewById(R.id.menuView);
        // getMenu also sets beanList, so the adapter and the click handler share one list in the
        // same order.
        meMenuAdapter = new MeMenuAdapter(getMenu());
        menuView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        menuView.setAdapter(meMenuAdapter);

        // The device ID read here is what the logout request sends later.
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        szImei = telephonyManager.getDeviceId();

    }

    /**
     * Entries are added in display order: four common items, a PC face check only when a face
     * image path is stored and the user did not log in without a face, three items for "Admin",
     * two for "User", and logout last. Worked case: a "User" with a stored face gets 4 + 1 + 2 + 1
     * = 8 cells, which fill three rows of the 3-column grid.
     */
    private List<MeMenuAdapter.MeMenuBean> getMenu() {
        beanList = new ArrayList<>();
        beanList.add(new MeMenuAdapter.MeMenuBean("修改密码", R.mipmap.ico_me_menu_wjmm, "#faf8f0"));
        beanList.add(new MeMenuAdapter.MeMenuBean("网络学习记录", R.mipmap.ico_me_menu_xxjl, "#f1f6ff"));
        beanList.add(new MeMenuAdapter.MeMenuBean("公益服务记录", R.mipmap.ico_me_menu_gyfwjl, "#f1f8f6"));
        beanList.add(new MeMenuAdapter.MeMenuBean("联系我们", R.mipmap.ico_me_menu_lxwm, "#f6f2ff"));
        if (sharedPreferences.getString("face_image", null) != null && !User.getInstance().isNoFaceLogin()) beanList.add(new MeMenuAdapter.MeMenuBean("电脑端刷脸验证", R.mipmap.ico_me_menu_rlyz, "#eef8f6"));
        if ("Admin".equals(User.getInstance().getUserType())) beanList.add(new MeMenuAdapter.MeMenuBean("定位管理", R.mipmap.ico_me_menu_dwgl, "#dae8f3"));
        if ("Admin".equals(User.getInstance().getUserType())) beanList.add(new MeMenuAdapter.MeMenuBean("学习报表", R.mipmap.ico_me_menu_xxbb, "#faedf0"));
        if ("Admin".equals(User.getInstance().getUserType())) beanList.add(new MeMenuAdapter.MeMenuBean("后台管理", R.mipmap.ico_me_menu_htgl, "#f3fcfd"));
        if ("User".equals(User.getInstance().getUserType())) beanList.add(new MeMenuAdapter.MeMenuBean("思想汇报", R.mipmap.ico_me_menu_sxhb, "#f4f5fe"));
        if ("User".equals(User.getInstance().getUserType())) beanList.add(new MeMenuAdapter.MeMenuBean("心理测评", R.mipmap.ico_me_menu_xlpc, "#f0f8f2"));
        beanList.add(new MeMenuAdapter.MeMenuBean("退出登录", R.mipmap.ico_me_menu_tcdl, "#fcf2f1"));
        return beanList;
    }

    public void initListener() {

        tvEditInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PersonInformationActivity.class);
                startActivity(intent);
            }
        });
        meMenuAdapter.setOnItemClickListener(new MeMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Dispatch goes by the visible menu name, so each label here must match the text
                // in getMenu character for character; a name with no case, or a case with an empty
                // body, does nothing on tap.
                switch (beanList.get(position).getMenuName()) {
                    case "签到管理":
                        break;
                    case "请假管理":
                        break;
                    case "修改密码":
                        startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                        break;
                    case "网络学习记录":
                        OnlineLearnRecordActivity.startActivityWithOnlineStudy(getActivity());
                        break;
                    case "公益服务记录":
                        OnlineLearnRecordActivity.startActivityWithPublicService(getActivity());
                        break;
                    case "支付管理":
                        break;
                    case "联系我们":
                        ShowMsg();
                        break;
                    case "电脑端刷脸验证":
                        // Started for a result so onActivityResult can pick up the captured image
                        // path under REQUEST_CODE_PC.
                        startActivityForResult(new Intent(getActivity(), FaceDetectExpActivity.class), REQUEST_CODE_PC);
                        break;
                    case "后台管理":
                        Intent intent = new Intent(getActivity(), DataManageActivity.class);
                        startActivity(intent);
                        break;
                    case "退出登录":
                        showLoginOutDialog("提醒","确定要退出登录吗?");
                        break;
                    case "定位管理":
                        startActivity(new Intent(getActivity(), LocationListActivity.class));
                        break;
                    case "学习报表":
                        startActivity(new Intent(getActivity(),StudyReportActivity.class));
                        break;
                    case "思想汇报":
                        startActivity(new Intent(getActivity(),ThoughtReportActivity.class));
                        break;
                    case "心理测评":
                        startActivity(new Intent(getActivity(),PsychicAssessResultActivity.class));
                        break;
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new location client is built each time the fragment starts, so the stored coordinates
        // refresh on every return to the screen.
        initLocation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the header each time the fragment resumes; onHiddenChanged covers the case
        // where it is only shown again without a resume.
        userInfoPresenter.getUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            userInfoPresenter.getUserInfo();
        }
    }

    /**
     * Asks for one battery-saving fix with an address; the result arrives asynchronously in
     * MyAMapLocationListener and is only stored, not shown.
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(getContext());
        mAMapLocationListener = new MyAMapLocationListener();
        mLocationClient.setLocationListener(mAMapLocationListener);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //获取一次定位结果
        mLocationOption.setOnceLocation(true);
        //获取最近精度最高的一次定位结果
        mLocationOption.setOnceLocationLatest(true);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    /**
     * Writes latitude, longitude and address only on error code 0; on a failed fix the earlier
     * values stay in place and only the error is logged.
     */
    class MyAMapLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    amapLocation.getLocationType();
                    latitude = amapLocation.getLatitude();
                    longitude = amapLocation.getLongitude();
                    amapLocation.getAccuracy();
                    address = amapLocation.getAddress();
                    LogUtils.e("高德经纬度信息：", amapLocation.getLatitude() + "-->" + amapLocation.getLongitude());
                    LogUtils.e("高德经纬度信息：", "address-->" + address);
                } else {
                    LogUtils.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    }

    public void showLoginOutDialog(String title,String msg) {
        // The dialog is created once and reused, so listeners are attached again on every call.
        if (showDlg == null) {
            showDlg = new AlertDialog.Builder(getActivity()).create();
        }
        showDlg.setCancelable(false);
        showDlg.show();
        // The custom layout is set after show(), because the dialog window's content is only ready
        // once the dialog is showing.
        Window window = showDlg.getWindow();
        window.setContentView(R.layout.dialog_exitapp);
        TextView dialog_content = (TextView) window.findViewById(R.id.dialog_content);
        dialog_content.setText(msg);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        Button btn_confim = (Button) window.findViewById(R.id.btn_confim);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDlg.dismiss();
            }
        });
        btn_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout is fire-and-forget: the request goes out, the local user is reset and the
                // login screen opens right away, with no wait for onLoginOutSuccess.
                // removeAllActivity then closes the screens MyApplication tracks.
                showDlg.dismiss();
                loginOutPresenter.loginOut(szImei);
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                User.getInstance().reset();
                // Tells the login screen it was opened by logout rather than by a caller waiting
                // for a result.
                intent.putExtra("NeedCallback", false);
                startActivity(intent);
                MyApplication.getInstance().removeAllActivity();
            }
        });
    }

    //联系我们
    public void ShowMsg() {
        // Built fresh on each call, unlike the logout dialog, and closable by tapping outside.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_reminder);
        dialog_reminderBt = (TextView) window.findViewById(R.id.dialog_reminderBt);
        dialog_cencelBt = (TextView) window.findViewById(R.id.dialog_cencelBt);
        dialog_reminderBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call("000-00000000");
            }
        });
        dialog_cencelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    private void call(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        startActivity(dialIntent);
    }

    //清除缓存弹出框
    public void DialogClearCacheRat() {
        // Confirming closes the dialog and starts ClearCacheRat; cancel only closes it.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_clearcache);
        final Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        Button btn_confim = (Button) window.findViewById(R.id.btn_confim);
        btn_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                ClearCacheRat();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    //清除缓存
    public void ClearCacheRat() {
        // Shows a progress dialog for a fixed 1500 ms and then reports success; nothing in this
        // method deletes any files.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("正在清除缓存...");
        progressDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                ToastUtil.showToast("缓存已清除");
            }
        }, 1500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying data starts a check. The stored face path goes first and the
        // new capture second, which is the order match receives them as filePath1 and filePath2.
        if ((requestCode == REQUEST_CODE_PC) && (resultCode == Activity.RESULT_OK) && (data != null)) {
            verifyDialog = ProgressDlgUtil.showPD(getActivity(), "验证中...");
            String filePath = data.getStringExtra("file_path");
            String savedFacePath = sharedPreferences.getString("face_image", null);
            LogUtils.e("onActivityResult", "filePath=" + filePath + "=imagepath1=" + savedFacePath);
            new ImageResultTaskForPC().execute(savedFacePath, filePath);
        } else if ((requestCode == REQUEST_CODE_PC) && (resultCode == Activity.RESULT_CANCELED)) {
            LogUtils.e("onActivityResult", "取消检测");
        } else if ((requestCode == REQUEST_CODE_PC) && (resultCode == FaceDetectExpActivity.RESULT_TIMEOUT)) {
            ToastUtil.showToast("人脸验证超时");
        }

    }

    @Override
    public void onCheckFaceWithPcSuccess() {
        if (verifyDialog != null) {
            verifyDialog.dismiss();
        }
        ToastUtil.showToast("验证通过");
    }

    @Override
    public void onCheckFaceWithPcFailure(int code, String msg) {
        if (verifyDialog != null) {
            verifyDialog.dismiss();
        }
        // The failure message is shown only for code 0; any other code just closes the dialog
        // without feedback.
        if (code == 0) {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public void onCheckFaceWithPcError(String msg) {
        if (verifyDialog != null) {
            verifyDialog.dismiss();
        }
        ToastUtil.showToast(msg);
    }


    @Override
    public void getUserInfoSuccess(UserInfo userInfo) {
        // The callback can arrive after the fragment is detached, and Glide needs a live activity,
        // so it returns early in that case.
        if (getActivity() == null) {
            return;
        }
        Glide.with(getActivity())
                .load("http://server.example/" + userInfo.getUserPhoto())
                .placeholder(R.mipmap.ico_user_head_place_holder)
                .error(R.mipmap.ico_user_head_place_holder)
                .into(ivHead);
        tvWelcomeUser.setText(userInfo.getUsername());
        // Any sex value other than "男", including null, shows the woman icon.
        ivUserSex.setImageResource("男".equals(userInfo.getSex()) ? R.mipmap.ico_me_sex_man : R.mipmap.ico_me_sex_woman);
        tvObtainedClass.setText(formatClassHours("本月已学课程：", userInfo.getFinishCourseCount() + "", "门"));
        tvObtainedPublicWelfare.setText(formatClassHours("本月参加公益服务：", userInfo.getTrainCount() + "", "次"));
    }

    /**
     * Colours only the middle part. With prefix "本月已学课程：" (7 chars) and hour "3", the span covers
     * index 7 to 8, so only the digit turns orange.
     */
    public SpannableString formatClassHours(String prefix, String hour, String suffix) {
        SpannableString span = new SpannableString(prefix + hour + suffix);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#fca51b"));
        span.setSpan(colorSpan, prefix.length(), prefix.length() + hour.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    @Override
    public void getUserInfoFailure(int code, String msg) {
        // A 401 means the session is no longer valid, so the re-login dialog opens as well as the
        // toast.
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(getActivity());
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void getUserInfoError(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void onLoginOutSuccess() {
        // Resets the local user a second time after the request succeeds and persists the cleared
        // state; logging out by itself only resets it in memory.
        User.getInstance().reset();
        User.getInstance().save();
    }

    @Override
    public void onLoginOutFailure(int code, String msg) {

    }

    @Override
    public void onLoginOutError(String msg) {

    }

    /**
     * Runs match off the main thread; onPostExecute then acts on the returned score on the main
     * thread.
     */
    class ImageResultTaskForPC extends AsyncTask<String, Void, Double> {

        @Override
        protected Double doInBackground(String... strings) {
            return match(strings[0], strings[1]);
        }

        @Override
        protected void onPostExecute(final Double score) {
            super.onPostExecute(score);

            // Reads the score as a code. 70 to 100 passes and is sent on with the account,
            // coordinates, address and IMEI, so 85.0 sends e.g. "0.0" coordinates if no fix has
            // come yet. 101 means a network or parsing failure, 110 means an expired token, and
            // anything else fails, e.g. 65.3 shows "人脸验证失败".
            if (score >= 70 && score <= 100) {
                checkFacePresenter.checkFaceWithPc(sharedPreferences.getString("UserAccount", null), longitude + "", latitude + "", address, ImeiUtils.getImei(getContext()));
            } else if (score == 101) {
                if (verifyDialog != null) {
                    verifyDialog.dismiss();
                }
                ToastUtil.showToast("网络连接失败..");
            } else if (score == 110 || score == 110) {
                if (verifyDialog != null) {
                    verifyDialog.dismiss();
                }
                // For an expired token, a fresh one is fetched with the configured key pair, and
                // the user must start the face check again once it arrives; the check is not
                // retried here.
                final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", "人脸验证令牌过期，正在重新获取...", true, false);
                APIService.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
                    @Override
                    public void onResult(AccessToken result) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        LogUtils.i("wtf", "AccessToken obtained");
                        ToastUtil.showToast("获取验证令牌成功！");
                    }

                    @Override
                    public void onError(FaceError error) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        LogUtils.e("xx", "AccessTokenError:" + error);
                        ToastUtil.showToast("获取验证令牌失败！请检查网络");
                        error.printStackTrace();
                    }
                }, getActivity(), Config.apiKey, Config.secretKey);

            } else {
                if (verifyDialog != null) {
                    verifyDialog.dismiss();
                }
                ToastUtil.showToast("人脸验证失败");
            }

        }
    }

    /**
     * Reads both image files, Base64-encodes and URL-encodes them, and posts them as one
     * comma-joined "images" parameter with the current access token. It returns the first result's
     * score, 110.0 for a token error, or 101.0 for any exception.
     */
    public Double match(String filePath1, String filePath2) {
        String url = "https://aip.baidubce.com/rest/2.0/face/v2/match";
        Double score;
        try {
            LogUtils.e("match_filePath1", filePath1);
            LogUtils.e("match_filePath2", filePath2);

            byte[] imgData = FileUtil.readFileByBytes(filePath1);
            String imgStr = Base64Util.encode(imgData);
            String imgParam = URLEncoder.encode(imgStr, "UTF-8");


            byte[] imgData2 = FileUtil.readFileByBytes(filePath2);
            String imgStr2 = Base64Util.encode(imgData2);
            String imgParam2 = URLEncoder.encode(imgStr2, "UTF-8");

            String param = "images=" + imgParam + "," + imgParam2;

            // The token stored by APIService is used as is; a stale one shows up in the response
            // as the 110 case below.
            String accessToken = APIService.getInstance().getAccessToken();

            String result = HttpUtil.post(url, accessToken, param);

            // The response is parsed before the error check, so a body that is not JSON throws and
            // becomes 101.0 rather than 110.0.
            JSONObject jsonObject = new JSONObject(result);
            // an error response mentioning code 110 or 111 means the access token is no longer valid
            if ((result.contains("110") || result.contains("111")) && result.contains("error_code")) {
                score = 110.0;
            } else {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                // Only the first entry of the result array is read; an empty array throws and also
                // ends up as 101.0.
                JSONObject childObj = jsonArray.getJSONObject(0);

                score = childObj.getDouble("score");

            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure along the way, such as a missing file, an encoding error, an HTTP error
            // or a missing field, turns into this network-failure code.
            score = 101.0;
        }
        return score;
    }
}
