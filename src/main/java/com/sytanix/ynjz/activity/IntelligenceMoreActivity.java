/*
 * Shows a vertically scrolling, paged list of courses from one of two sources, chosen by a
 * two-segment control: recommended courses for the first segment, otherwise the course list sorted
 * by Id descending. Every load goes through loadPage, which reads the shared currentPage and
 * sourceType fields. onStart, a segment switch and pull-to-refresh restart at page 1, while
 * scrolling to the bottom advances one page. The presenters call back into the success, failure
 * and error methods. These stop the spinner, put page 1 through the header path and later pages
 * through the footer path, roll currentPage back on failure and toggle the no-data image.
 */
package com.sytanix.ynjz.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.carbs.android.segmentcontrolview.library.SegmentControlView;

import com.jylib.base.BaseActivity;
import com.sytanix.ynjz.MyApplication;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.adapter.CourseFragmentAdapter;
import com.sytanix.ynjz.bean.CourseInfo;
import com.sytanix.ynjz.contract.ChnnelCallBack;
import com.sytanix.ynjz.contract.CourseInfoListContract;
import com.sytanix.ynjz.contract.RecommendCourseContract;
import com.sytanix.ynjz.presenter.CourseInfoListPresenter;
import com.sytanix.ynjz.presenter.PlayVideoPresenter;
import com.sytanix.ynjz.presenter.RecommendCoursePresenter;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.ToastUtil;

import java.util.List;

/**
 * 智能播放更多
 */

public class IntelligenceMoreActivity extends BaseActivity implements ChnnelCallBack.CourseDetailCallBack,
        RecommendCourseContract.View, CourseInfoListContract.View {
    RelativeLayout backRat;
    RecyclerView courseRv;
    ImageView noDataIv;
    SwipeRefreshLayout courseSrlt;
    SegmentControlView segmentControlView;
    private LinearLayoutManager mLinearLayoutManager;
    CourseFragmentAdapter mCourseFragmentAdapter;
    /**
     * The 1-based page number sent to the server. Refresh, load-more and every response callback
     * share it, and the callbacks use it to choose between header and footer insertion.
     */
    private int currentPage = 1;
    private RecommendCourseContract.Presenter recommendCoursePresenter;
    private CourseInfoListContract.Presenter courseInfoListPresenter;
    private PlayVideoPresenter playVideoPresenter;
    /**
     * 0 makes loadPage ask for recommended courses and 1 asks for the sorted course list. Only the
     * segment listener sets it, so it stays 0 until the user switches segments.
     */
    int sourceType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is added to the application-wide activity list here and removed in
        // onDestroy, so the two calls must stay paired.
        MyApplication.activityList.add(this);
        setContentView(R.layout.activity_intelligencemore);
        // initViews must run before initListener, because the listeners are attached to the views
        // it looks up.
        initViews();
        initListener();
        // The presenters are built here, before onStart fires the first load; loadPage called
        // earlier would dereference a null presenter.
        playVideoPresenter = new PlayVideoPresenter(this, this);
        recommendCoursePresenter = new RecommendCoursePresenter(this);
        courseInfoListPresenter = new CourseInfoListPresenter(this);
    }

    public void initViews() {
        backRat = (RelativeLayout) findViewById(R.id.backRat);
        noDataIv = (ImageView) findViewById(R.id.noDataIv);
        segmentControlView = (SegmentControlView) findViewById(R.id.segmentControlView);
        courseSrlt = (SwipeRefreshLayout) findViewById(R.id.courseSrlt);
        courseSrlt.setColorSchemeColors(Color.RED);
        courseRv = (RecyclerView) findViewById(R.id.courseRv);
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        courseRv.setItemAnimator(new DefaultItemAnimator());
        courseRv.setLayoutManager(mLinearLayoutManager);
        mCourseFragmentAdapter = new CourseFragmentAdapter(this);
        courseRv.setAdapter(mCourseFragmentAdapter);
        // 2: loading finished
        mCourseFragmentAdapter
                .changeMoreStatus(2);
    }

    public void initListener() {
        backRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        segmentControlView = (SegmentControlView) findViewById(R.id.segmentControlView);
        segmentControlView
                .setOnSegmentChangedListener(new SegmentControlView.OnSegmentChangedListener() {
                    @Override
                    public void onSegmentChanged(int newSelectedIndex) {
                        // Switching segments restarts at page 1 so the first response takes the
                        // page-1 branch of the success callbacks. Any index other than 0 maps to
                        // source 1.
                        currentPage = 1;
                        sourceType = newSelectedIndex == 0 ? 0 : 1;
                        loadPage();
                    }

                });
        initPullRefresh();
        initLoadMoreListener();
    }

    public void initPullRefresh() {
        courseSrlt
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // This Handler is bound to the looper of the thread running onRefresh, and
                        // the reset to page 1 only happens once the 500 ms delay has passed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                currentPage = 1;
                                loadPage();
                            }
                        }, 500);
                    }
                });
    }

    private void initLoadMoreListener() {
        courseRv.setOnScrollListener(new RecyclerView.OnScrollListener() {

            // Holds the adapter position of the last visible row; it is updated on every scroll
            // event and read when scrolling stops.
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has come to rest with the final adapter row in
                // view. For example, with an item count of 11, lastVisibleItem must be 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == mCourseFragmentAdapter
                        .getItemCount()) {
                    // Skipped while pull-to-refresh is running, so a page-1 reload and a next-page
                    // request are not sent together.
                    if (!courseSrlt.isRefreshing()) {
                        // 0: loading more
                        mCourseFragmentAdapter
                                .changeMoreStatus(0);
                        currentPage += 1;
                        loadPage();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                        .getLayoutManager();
                //最后一个可见的ITEM
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.activityList.remove(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every return to the foreground reloads from page 1, and this is also how the first load
        // after onCreate happens.
        currentPage = 1;
        loadDatas();
    }

    public void loadDatas() {
        // Requests the selected segment's source, 10 per page, after a 500 ms delay on the main
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPage();
            }
        }, 500);
    }

    /**
     * Requests page currentPage, 10 rows, of the source sourceType picks: recommended courses, or the
     * course list sorted by Id in descending order.
     */
    private void loadPage() {
        if (sourceType == 0) {
            recommendCoursePresenter.getRecommendCourse(
                    "" + currentPage, "10");
        } else {
            courseInfoListPresenter.getCourseList(null, null,
                    null, null, "" + currentPage, "10", "desc",
                    "Id");
        }
    }

    @Override
    public void onCourseDetail(CourseInfo courseInfo) {

    }

    @Override
    public void onCourseProgress(String progress) {

    }

    @Override
    public void onCourseCourseFail(String message) {

    }

    /**
     * Hides the list and shows the no-data image when size is 0. Callers pass the adapter count
     * minus one, so an adapter holding a single row counts as empty.
     */
    public void setEmptyNoData(RecyclerView listView, ImageView noDataIv, int
            size) {
        if (size == 0) {
            listView.setVisibility(View.GONE);
            noDataIv.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noDataIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void getRecommendCourseSuccess(List<CourseInfo> data) {
        if (courseSrlt.isRefreshing()) {
            courseSrlt.setRefreshing(false);
        }
        // The header or footer branch depends on currentPage still matching the page of the
        // request that produced this response.
        if (currentPage == 1) {
            courseSrlt.setRefreshing(false);
            mCourseFragmentAdapter.AddHeaderItem(data);
        } else {
            mCourseFragmentAdapter.AddFooterItem(data);
            if (data.size() == 0) {
                mCourseFragmentAdapter.changeMoreStatus(2);
            }
        }

        // Load-more status is set to 2 after every response, so the loading state ends even when
        // rows came back.
        mCourseFragmentAdapter
                .changeMoreStatus(2);
        setEmptyNoData(courseRv, noDataIv, mCourseFragmentAdapter.getItemCount
                () - 1);
    }

    @Override
    public void getRecommendCourseFailure(int code, String msg) {
        if (courseSrlt.isRefreshing()) {
            courseSrlt.setRefreshing(false);
        }
        // A 401 code opens the logged-out dialog, and the page rollback and status reset below
        // still run.
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(this);
        }
        // A failed load more asks for the same page next time.
        currentPage = Math.max(1, currentPage - 1);
        mCourseFragmentAdapter
                .changeMoreStatus(2);
    }

    @Override
    public void getRecommendCourseError(String msg) {
        if (courseSrlt.isRefreshing()) {
            courseSrlt.setRefreshing(false);
        }
        // Example: a load-more for page 3 errors, so currentPage drops to 2 and the next scroll
        // asks for 3 again; on page 1 it stays at 1.
        currentPage = Math.max(1, currentPage - 1);
        mCourseFragmentAdapter
                .changeMoreStatus(2);
        ToastUtil.showToast(msg);
        setEmptyNoData(courseRv, noDataIv, mCourseFragmentAdapter.getItemCount
                () - 1);
    }

    @Override
    public void getCourseListSuccess(List<CourseInfo> data) {
        if (courseSrlt.isRefreshing()) {
            courseSrlt.setRefreshing(false);
        }
        // Same header/footer split as the recommended-course callback, applied to the sorted
        // course list.
        if (currentPage == 1) {
            mCourseFragmentAdapter.AddHeaderItem(data);
        } else {
            mCourseFragmentAdapter.AddFooterItem(data);
            if (data.size() == 0) {
                mCourseFragmentAdapter.changeMoreStatus(2);
            }
        }

        mCourseFragmentAdapter
                .changeMoreStatus(2);
        setEmptyNoData(courseRv, noDataIv, mCourseFragmentAdapter.getItemCount
                () - 1);
    }

    @Override
    public void getCourseListFailure(int code, String msg) {
        if (courseSrlt.isRefreshing()) {
            courseSrlt.setRefreshing(false);
        }
        if (401 == code) {
            DialogShowUtils.showLoginOutDialog(this);
        }
        currentPage = Math.max(1, currentPage - 1);
        mCourseFragmentAdapter
                .changeMoreStatus(2);
        // Unlike the recommended-course failure, this path shows a toast but leaves the no-data
        // image unchanged.
        ToastUtil.showToast(msg);
    }

    @Override
    public void getCourseListError(String msg) {
        if (courseSrlt.isRefreshing()) {
            courseSrlt.setRefreshing(false);
        }
        currentPage = Math.max(1, currentPage - 1);
        mCourseFragmentAdapter
                .changeMoreStatus(2);
        // The no-data check runs before the toast, using the same count-minus-one rule as the
        // success path.
        setEmptyNoData(courseRv, noDataIv, mCourseFragmentAdapter.getItemCount() - 1);
        ToastUtil.showToast(msg);
    }
}
