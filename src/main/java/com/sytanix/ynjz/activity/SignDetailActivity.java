/*
 * Shows the paged sign-in records of one training class, passed in as a serialized PxbInfo extra,
 * and submits a sign-in after a QR scan. SignInListPresenter handles page requests and answers
 * through getSignInLisSuccess, getSignInListFailure or getSignInListError. Those callbacks share
 * currentPage and signDataList with the scroll and pull-refresh listeners that move the page
 * counter. A scanned code is matched against the class id, then TrainIn sends the stored
 * coordinates and address to TrainSignInPresenter, whose success callback sets a flag on the first
 * record of page 1. Coordinates come from intent extras or, when no address was passed and GPS is
 * on, from a one-shot AMap fix started in onResume.
 */
package com.sytanix.ynjz.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jylib.base.BaseActivity;
import com.sytanix.ynjz.MyApplication;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.adapter.SignDetailItemAdapter;
import com.sytanix.ynjz.bean.PxbInfo;
import com.sytanix.ynjz.bean.SignData;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.SignInListContract;
import com.sytanix.ynjz.contract.TrainSignInContract;
import com.sytanix.ynjz.presenter.SignInListPresenter;
import com.sytanix.ynjz.presenter.TrainSignInPresenter;
import com.sytanix.ynjz.utils.BaseUtils;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.GpsUtil;
import com.sytanix.ynjz.utils.LogUtils;
import com.sytanix.ynjz.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 功能描述:签到详情 <br>
 */
public class SignDetailActivity extends BaseActivity implements TrainSignInContract.View, SignInListContract.View {

    SwipeRefreshLayout signSrlt;
    RecyclerView signRv;
    RelativeLayout backRat;
    RelativeLayout scannerRat;
    private static final int SCAN_REQUEST_CODE = 1;
    LinearLayoutManager mLinearLayoutManager;
    /**
     * 个人列表适配器
     */
    SignDetailItemAdapter signDetailItemAdapter;

    /**
     * 记录当前页数！默认为1
     */
    private int currentPage = 1;

    private TrainSignInPresenter trainSignInPresenter;
    private SignInListPresenter signInListPresenter;
    /**
     * Holds page 1 as it was last returned, and later pages are not added to it. It stays null
     * until the first successful page-1 load, which onActivityResult checks before submitting.
     */
    List<SignData> signDataList;


    /**
     * 用于显示的数据
     */
    PxbInfo pxbInfo;
    private ImageView sign_nodata;

    //定位相关参数
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    private MyAMapLocationListener mAMapLocationListener;
    /**
     * Address sent with a sign-in. If it is null or empty, onResume starts a location fix when GPS
     * is on, and a successful fix overwrites it.
     */
    private String address;
    /**
     * Both coordinates stay 0.0 until they are set from the intent or from a fix, and TrainIn
     * treats both at 0 as having no position.
     */
    private double latitude = 0.0;//纬度
    private double longitude = 0.0;//经度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signdetail);
        // Registered in the application's shared activity list here and removed in onDestroy, so
        // the two calls must stay paired.
        MyApplication.activityList.add(SignDetailActivity.this);
        trainSignInPresenter = new TrainSignInPresenter(this);
        signInListPresenter = new SignInListPresenter(this);
        Intent intent = getIntent();
        // Missing extras leave pxbInfo null and the coordinates at 0.0. With pxbInfo null no list
        // request is made and the scan button returns at once.
        pxbInfo = (PxbInfo) intent.getSerializableExtra("PxbInfo");
        longitude = intent.getDoubleExtra("longitude", 0.0);
        latitude = intent.getDoubleExtra("latitude", 0.0);
        address = intent.getStringExtra("address");
        initViews();
        initListener();
        LogUtils.e("SignDetatlActivity",longitude+"-latitude-"+latitude);
        if (pxbInfo != null) {
            currentPage = 1;
            // Requests page 1 with 20 rows in descending order. onResume, which runs right after
            // onCreate, and the delayed task posted in initViews send the same request again.
            signInListPresenter.getSignInList(pxbInfo.getId() + "", false, "desc", currentPage + "", "20");
        }
    }

    /**
     * 停止定位
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
        }
    }


    /**
     * 销毁定位
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
        MyApplication.activityList.remove(this);
    }


    /**
     * 开启定位
     */
    @Override
    protected void onResume() {
        super.onResume();
        // With GPS off only the settings dialog is shown and no fix is started. A fix is also
        // skipped once an address is known.
        if (!GpsUtil.isGPSOpen()) {
            GpsUtil.showGPsDialog(this);
        } else if (TextUtils.isEmpty(address)) {
            initLocation();
        }
        // Reloads page 1 on every resume and resets currentPage, so returning from the scanner
        // shows fresh records.
        if (pxbInfo != null) {
            currentPage = 1;
            signInListPresenter.getSignInList(pxbInfo.getId() + "", false, "desc", currentPage + "", "20");
        }
    }

    /**
     * Switches between the list and the no-data image. Callers pass the adapter count minus one,
     * so an adapter reporting a single item shows the image.
     */
    public void setEmptyNoData(RecyclerView recyclerView, ImageView imageView, int count) {

        if (0 == count) {
            recyclerView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }
    }

    public void initViews() {
        scannerRat = (RelativeLayout) findViewById(R.id.scannerRat);
        sign_nodata = (ImageView) findViewById(R.id.sign_nodata);
        signSrlt = (SwipeRefreshLayout) findViewById(R.id.signSrlt);
        signSrlt.setColorSchemeColors(Color.RED);
        signRv = (RecyclerView) findViewById(R.id.signRv);
        //实例化线性布局
        mLinearLayoutManager = new LinearLayoutManager(SignDetailActivity.this, LinearLayoutManager.VERTICAL, false);
        signRv.setItemAnimator(new DefaultItemAnimator());
        signRv.setLayoutManager(mLinearLayoutManager);
        signDetailItemAdapter = new SignDetailItemAdapter(getApplicationContext());
        signRv.setAdapter(signDetailItemAdapter);
        // Starts in NO_LOAD_MORE before any data has arrived.
        signDetailItemAdapter.changeMoreStatus(SignDetailItemAdapter.NO_LOAD_MORE);
        // This spinner is cleared by any of the three list callbacks. While it shows, reaching the
        // end of the list does not load more.
        signSrlt.setRefreshing(true);
        backRat = (RelativeLayout) findViewById(R.id.backRat);
        // Fetches page currentPage 500 ms after the views exist, if a class was passed in.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pxbInfo != null) {
                    signInListPresenter.getSignInList(pxbInfo.getId() + "", false, "desc", currentPage + "", "20");
                }
            }
        }, 500);
    }


    public void initListener() {
        backRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        scannerRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pxbInfo == null) {
                    return;
                }
                // roles is read here for every user, and getStatus() for any user who is not
                // classadmin, so neither may be null.
                if (User.getInstance().getRoles().equals("classadmin")) {//班级管理员可以直接签到 、无论是否已经报名
                    Intent intent = new Intent();
                    intent.setClass(SignDetailActivity.this, ScsnnerQrActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, SCAN_REQUEST_CODE);
                } else if (pxbInfo.getStatus().equals("Join")) {
                    Intent intent = new Intent();
                    intent.setClass(SignDetailActivity.this, ScsnnerQrActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, SCAN_REQUEST_CODE);
                } else if (pxbInfo.getStatus().equals("UnJoin")) {
                    showToast("请先报名");
                } else {
                    showToast("当前培训班报名审核中，暂不能签到或签退");
                }
            }
        });
        initPullRefresh();
        initLoadMoreListener();
    }

    /**
     * 下拉刷新的监听
     */
    public void initPullRefresh() {
        signSrlt.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 after a 500 ms delay, so getSignInLisSuccess replaces the list
                // through AddHeaderItem instead of appending to it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage = 1;
                        signInListPresenter.getSignInList(pxbInfo.getId() + "", false, "desc", currentPage + "", "20");
                    }
                }, 500);
            }
        });
    }


    /**
     * 加载更多
     */
    private void initLoadMoreListener() {
        //实现上拉加载
        signRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling stops on the last adapter position with no refresh
                // running. For example, with 21 adapter items, lastVisibleItem 20 gives 21 and the
                // next page is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && (lastVisibleItem + 1) == signDetailItemAdapter.getItemCount()
                        && !signSrlt.isRefreshing()) {
                    // The adapter's more-status is set to PULLUP_LOAD_MORE before requesting. Every
                    // successful load sets it back to NO_LOAD_MORE.
                    signDetailItemAdapter.changeMoreStatus(SignDetailItemAdapter.PULLUP_LOAD_MORE);
                    // The failure and error callbacks undo this increment, so a failed page is
                    // requested again on the next scroll to the end.
                    currentPage++;
                    signInListPresenter.getSignInList(pxbInfo.getId() + "", false, "desc", currentPage + "", "20");
                }
            }

            //最后一个可见条目的位置
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Updated on every scroll so onScrollStateChanged can compare it with the item
                // count. It is 0 until the first scroll.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");
            // The scanned text is Base64-decoded and the part before the first comma is taken as
            // the class id. Text without a comma yields the whole decoded string.
            String reBase64 = BaseUtils.getFromBase64(scanResult);
            String id = reBase64.split(",")[0];
            // Sign-in is sent only when the scanned id equals this class's id and the first page
            // held at least one record.
            if (id.equals(pxbInfo.getId() + "")) {
                //业务操作
                if (signDataList != null && signDataList.size() > 0) {
                    TrainIn(pxbInfo.getId());
                }
            } else {
                showToast("请选择对应培训班的二维码");
            }
        }
    }


    /**
     * 提交培训班签到
     *
     * @param TrainingId
     */
    public void TrainIn(int TrainingId) {
        //培训班中Id
        if (longitude == 0 && latitude == 0) {
            ToastUtil.showToast("位置信息获取失败，请重新扫描二维码");
        } else {
            // The sign type is always sent as Other. The type that comes back in
            // trainSignInSuccess selects which flag is set.
            trainSignInPresenter.trainSignIn(TrainingId + "", "Other", longitude + "", latitude + "", address);
        }
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(this.getApplicationContext());
        //设置定位参数
        mAMapLocationListener = new MyAMapLocationListener();
        // The listener writes latitude, longitude and address back into this activity's fields,
        // which TrainIn reads.
        mLocationClient.setLocationListener(mAMapLocationListener);
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // 单次定位
        mLocationOption.setOnceLocation(true);
        // 单次定位最新
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setNeedAddress(true);
        mLocationClient.setLocationOption(mLocationOption);
        // Starts the single fix. onPause stops it and onDestroy releases the client.
        mLocationClient.startLocation();
    }


    @Override
    public void trainSignInSuccess(String signType) {
        // A signType matching none of the four branches changes nothing and shows no toast.
        if (signType.equals("AMIn")) {
            showToast("签到成功");
            // Only the first record of the first page (today's) is marked signed. The four signType
            // values select which of its flags is set to "true".
            signDataList.get(0).getAmSignIn().setSignFlag("true");
            signDetailItemAdapter.notifyDataSetChanged();
        } else if (signType.equals("AMOut")) {
            showToast("签退成功");
            signDataList.get(0).getAmSignOut().setSignFlag("true");
            signDetailItemAdapter.notifyDataSetChanged();
        } else if (signType.equals("PMIn")) {
            showToast("签到成功");
            signDataList.get(0).getPmSignIn().setSignFlag("true");
            signDetailItemAdapter.notifyDataSetChanged();
        } else if (signType.equals("PMOut")) {
            showToast("签退成功");
            signDataList.get(0).getPmSignOut().setSignFlag("true");
            signDetailItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void trainSignInFailure(int code, String msg) {
        // Code 401 opens the logout dialog instead of a toast, and any other code shows the
        // returned message.
        if (401 == code) {
            DialogShowUtils.showLoginOutDialog(SignDetailActivity.this);
        } else {
            showToast(msg);
        }
    }

    @Override
    public void trainSignInError(String msg) {
        showToast(msg);
    }

    @Override
    public void getSignInLisSuccess(List<SignData> datas) {
        if (signSrlt.isRefreshing()) {
            signSrlt.setRefreshing(false);
        }
        signDetailItemAdapter.changeMoreStatus(SignDetailItemAdapter.NO_LOAD_MORE);

        // Page 1 goes through AddHeaderItem and later pages through AddFooterItem. An empty later
        // page shows the "all loaded" toast. signDataList keeps page 1, whose first row is today's.
        if (currentPage == 1) {
            this.signDataList = datas;
            signDetailItemAdapter.AddHeaderItem(signDataList);
        } else {
            signDetailItemAdapter.AddFooterItem(datas);
            if (datas.size() == 0) {
                signDetailItemAdapter.changeMoreStatus(SignDetailItemAdapter.NO_LOAD_MORE);
                ToastUtil.showToast("数据已加载完毕");
            }
        }
        // As in every list callback, the adapter count minus one decides whether the no-data image
        // shows.
        setEmptyNoData(signRv, sign_nodata, signDetailItemAdapter.getItemCount()-1);
    }

    @Override
    public void getSignInListFailure(int code, String msg) {
        if (signSrlt.isRefreshing()) {
            signSrlt.setRefreshing(false);
        }
        // A 401 shows the logout dialog and still falls through to the page rollback and the toast
        // below.
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(this);
        }
        // Undoes the load-more increment. For example, a failed page 3 leaves currentPage at 2, so
        // the next scroll to the end asks for 3 again. Page 1 is never decremented.
        if (currentPage > 1) {
            currentPage--;
        }
        setEmptyNoData(signRv, sign_nodata, signDetailItemAdapter.getItemCount()-1);
        ToastUtil.showToast(msg);
    }

    @Override
    public void getSignInListError(String msg) {
        if (signSrlt.isRefreshing()) {
            signSrlt.setRefreshing(false);
        }
        // Same rollback as the failure path. This callback carries only a message, so there is no
        // 401 check.
        if (currentPage > 1) {
            currentPage--;
        }
        setEmptyNoData(signRv, sign_nodata, signDetailItemAdapter.getItemCount()-1);
        ToastUtil.showToast(msg);
    }

    /**
     * Receives fixes from the AMap client created in initLocation.
     */
    class MyAMapLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // Error code 0 marks a usable fix, and only then are the fields overwritten. A
                // failed fix leaves the earlier values, possibly 0.0, in place.
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    latitude = amapLocation.getLatitude();//获取纬度
                    longitude = amapLocation.getLongitude();//获取经度
                    amapLocation.getAccuracy();//获取精度信息
                    // Storing a non-empty address here stops later onResume calls from starting
                    // another fix.
                    address = amapLocation.getAddress();

                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定位时间
                    LogUtils.e("高德经纬度信息：", amapLocation.getLatitude() + "-->" + amapLocation.getLongitude());
                    LogUtils.e("高德经纬度信息：", "address-->" + address);
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                }
            }
        }
    }
}
