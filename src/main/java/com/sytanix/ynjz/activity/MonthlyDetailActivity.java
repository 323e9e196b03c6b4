/*
 * Shows one month's course report as a paged list. onCreate builds the views and listeners, then
 * asks the course presenter for page 1. The presenter's success, failure and error callbacks fill
 * the adapter, stop the refresh spinner and toggle the empty image. currentPage is shared state:
 * pull-to-refresh resets it to 1, reaching the last row adds one, and a failure steps it back. On
 * resume, a clicked course is fetched again through the video presenter and its row is redrawn.
 */
package com.sytanix.ynjz.activity;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jylib.base.BaseActivity;
import com.sytanix.ynjz.MyApplication;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.adapter.MonthDetailAdapter;
import com.sytanix.ynjz.bean.CourseInfo;
import com.sytanix.ynjz.contract.ChnnelCallBack;
import com.sytanix.ynjz.contract.UserCourseInfoContract;
import com.sytanix.ynjz.presenter.PlayVideoPresenter;
import com.sytanix.ynjz.presenter.UserCourseInfoPresenter;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.ToastUtil;

import java.util.List;

public class MonthlyDetailActivity extends BaseActivity implements ChnnelCallBack.CourseDetailCallBack, UserCourseInfoContract.View {

    private Context context;
    ImageView noDataIv;
    RelativeLayout backRat;
    SwipeRefreshLayout monthlydetailSrlt;
    RecyclerView monthlydetailRv;
    private LinearLayoutManager mLinearLayoutManager;

    private MonthDetailAdapter monthDetailAdapter;
    private String month;
    private TextView title;
    private PlayVideoPresenter playVideoPresenter;
    /**
     * 当前加载第几页数据
     */
    private int currentPage = 1;
    private UserCourseInfoContract.Presenter courseInfoPresenter;
    private GoogleApiClient client;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_detail);
        // Registered in the application-wide activity list; onDestroy removes it again.
        MyApplication.activityList.add(this);
        context = this;
        initView();
        initListener();
        currentPage = 1;
        // Creates the course presenter that the refresh and scroll listeners call; those listeners
        // are registered first but fire only on later gestures.
        loadDatas();
        playVideoPresenter = new PlayVideoPresenter(this, this);
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connected here and disconnected in onStop, so the indexing start and end calls pair up
        // within the visible lifetime.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.activityList.remove(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty clickId means no row has been clicked; otherwise the clicked course is fetched
        // again and onCourseDetail redraws its row.
        if (!"".equals(monthDetailAdapter.clickId)){
            playVideoPresenter.GetCourseDetail(monthDetailAdapter.clickId);
        }
    }

    public void initView() {
        month = getIntent().getStringExtra("month");
        title = (TextView) findViewById(R.id.title);
        // month comes from the "month" extra, so a month of "3" titles the page "3月报表详情"; a
        // missing extra becomes the text "null".
        title.setText(month + "月报表详情");
        noDataIv = (ImageView) findViewById(R.id.noDataIv);
        backRat = (RelativeLayout) findViewById(R.id.backRat);
        monthlydetailSrlt= (SwipeRefreshLayout) findViewById(R.id.monthlydetailSrlt);
        monthlydetailSrlt.setColorSchemeColors(Color.parseColor("#41c9ff"));
        // Posted so the spinner is switched on after the view is laid out; it stays on until a
        // presenter callback clears it.
        monthlydetailSrlt.post(new Runnable() {
            @Override
            public void run() {
                monthlydetailSrlt.setRefreshing(true);
            }
        });
        monthlydetailRv = (RecyclerView) findViewById(R.id.monthlydetailRv);
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        monthlydetailRv.setItemAnimator(new DefaultItemAnimator());
        monthlydetailRv.setLayoutManager(mLinearLayoutManager);
        monthDetailAdapter = new MonthDetailAdapter(MonthlyDetailActivity.this);
        monthlydetailRv.setAdapter(monthDetailAdapter);
        // Status 2 is the value every callback sets once a load ends; 0 is set just before a
        // next-page request.
        monthDetailAdapter.changeMoreStatus(2);
    }

    public void loadDatas() {
        courseInfoPresenter = new UserCourseInfoPresenter(this);
        // The first request runs 500 ms later on the main thread, with the page number sent as a
        // string. It uses the same getUserCourse call as refresh and load more.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                courseInfoPresenter.getUserCourse("" + currentPage, "10", null, "2", month);
            }
        }, 500);
    }

    public void initListener() {
        initPullRefresh();
        initLoadMoreListener();
        backRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    // 下拉刷新
    public void initPullRefresh() {
        monthlydetailSrlt.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After the same 500 ms delay the page resets to 1, so getUserCourseSuccess hands
                // the data to AddHeaderItem instead of AddFooterItem.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //加载最新数据
                        currentPage = 1;
                        courseInfoPresenter.getUserCourse("" + currentPage, "10", null, "2", month);
                    }
                }, 500);
            }
        });
    }

    // 加载更多接口
    private void initLoadMoreListener() {
        monthlydetailRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated in onScrolled and read when scrolling stops.
            int lastVisibleItem;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling has stopped and the last adapter position is visible:
                // with 11 items, lastVisibleItem must be 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == monthDetailAdapter.getItemCount()) {
                    // Skipped while the refresh spinner shows, so no next page is asked for during
                    // the first load or a pull-to-refresh.
                    if (!monthlydetailSrlt.isRefreshing()) {
                        //最后一个条目被显示
                        monthDetailAdapter.changeMoreStatus(0);
                        currentPage++;
                        courseInfoPresenter.getUserCourse("" + currentPage, "10", null, "2", month);

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    // 判断无数据的情况
    public void setEmptyNoData(RecyclerView recyclerView, ImageView noDataIv, int size) {
        // A size of 0 hides the list and shows the empty image; any other size does the reverse.
        if (size == 0) {
            recyclerView.setVisibility(View.GONE);
            noDataIv.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noDataIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCourseDetail(CourseInfo courseInfo) {
        if (courseInfo != null) {
            // clickposition is passed with the course as a payload, so only that row is rebound.
            monthDetailAdapter.notifyItemChanged(monthDetailAdapter.clickposition,courseInfo);
        }
    }

    @Override
    public void onCourseProgress(String progress) {

    }

    @Override
    public void onCourseCourseFail(String message) {

    }
    /**
     * Builds a completed VIEW action for this page; onStart and onStop each build a fresh one to
     * start and end the indexing session.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("MonthlyDetail Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    @Override
    public void getUserCourseSuccess(List<CourseInfo> data) {
        if(monthlydetailSrlt.isRefreshing()){
            monthlydetailSrlt.setRefreshing(false);
        }
        // Page 1, from the first load or a refresh, goes to AddHeaderItem; later pages go to
        // AddFooterItem.
        if(currentPage == 1){
            monthlydetailSrlt.setRefreshing(false);
            monthDetailAdapter.AddHeaderItem(data);
        }else{
            monthDetailAdapter.AddFooterItem(data);
            if (data.size() == 0) {
                monthDetailAdapter.changeMoreStatus(2);
            }
        }
        // The status ends at 2 after every successful load, whether or not the page had data.
        monthDetailAdapter.changeMoreStatus(2);
        // One is taken off the adapter count, so a count of 1 gives size 0 and shows the empty
        // image.
        setEmptyNoData(monthlydetailRv,noDataIv,monthDetailAdapter.getItemCount()-1);
    }

    @Override
    public void getUserCourseFailure(int code, String msg) {
        if(monthlydetailSrlt.isRefreshing()){
            monthlydetailSrlt.setRefreshing(false);
        }
        // A failed next page is asked for again on the next scroll.
        currentPage = Math.max(1, currentPage - 1);
        monthDetailAdapter.changeMoreStatus(2);
        // A 401 shows the logout dialog in place of the toast; the empty image is not updated on
        // this path.
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(this);
        } else {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public void getUserCourseError(String msg) {
        if(monthlydetailSrlt.isRefreshing()){
            monthlydetailSrlt.setRefreshing(false);
        }
        // A page 3 request that errors leaves currentPage at 2, while page 1 stays at 1.
        currentPage = Math.max(1, currentPage - 1);
        monthDetailAdapter.changeMoreStatus(2);
        // Unlike the failure path, this rechecks the empty image from the adapter count minus one.
        setEmptyNoData(monthlydetailRv,noDataIv,monthDetailAdapter.getItemCount()-1);
        ToastUtil.showToast(msg);
    }
}
