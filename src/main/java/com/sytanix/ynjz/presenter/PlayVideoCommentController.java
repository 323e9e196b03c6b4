/*
 * Drives the course-comment panel of the video page. It binds a RecyclerView inside a
 * RefreshLoadLayout, pages comments ten at a time through a CourseCommentListContract presenter,
 * and opens a dialog for posting a rated comment. The constructor runs initView before initData:
 * the refresh and load-more listeners are registered first, and initialLoad is called only once
 * the presenter they use exists. currentPage is shared by both sides. The listeners set or advance
 * it before each request, and the result callbacks read it to decide between replacing and
 * appending, and roll it back when a later page fails.
 */
package com.sytanix.ynjz.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jylib.refresh.OnLoadMoreListener;
import com.jylib.refresh.OnRefreshListener;
import com.jylib.refresh.RefreshLoadLayout;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.adapter.PlayVideoCommentAdapter;
import com.sytanix.ynjz.bean.CourseCommentBean;
import com.sytanix.ynjz.contract.CourseCommentListContract;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.ToastUtil;
import com.sytanix.ynjz.widget.MyRatingBar;

import java.util.ArrayList;
import java.util.List;

public class PlayVideoCommentController implements CourseCommentListContract.View {

    private   List<CourseCommentBean> CommentList = new ArrayList<>();
    private CourseCommentListContract.Presenter commentPresenter;
    private PlayVideoCommentAdapter playVideoCommentAdapter;
    private Context mContext;
    private  View view;

    private RecyclerView evaluate_rcylv;
    private RefreshLoadLayout evaluate_Srlt;
    private View headview;
    private TextView comment_evalute;
    private TextView comment_count;
    private LinearLayout comment_layout;
    // 评分
    private int ratingscore = 5;
    private RatingBar commenthead_RatingBar;

    /**
     * Stays 0 until the first refresh or post sets it to 1. The result handlers treat 1 as
     * replace-the-list and any other value as append.
     */
    private int currentPage = 0;
    private int lastVisibleItem;
    private String courseId;

    public PlayVideoCommentController(Context mContext,  View view,String courseId) {
        this.mContext = mContext;
        this.courseId = courseId;
        this.view=view;
        initView();
        initData();
    }

    private void initView() {
        evaluate_rcylv = (RecyclerView) view.findViewById(R.id.evaluate_rcylv);
        evaluate_rcylv.setLayoutManager(new LinearLayoutManager(mContext));
        evaluate_Srlt = (RefreshLoadLayout) view.findViewById(R.id.evaluate_Srlt);
        playVideoCommentAdapter=new PlayVideoCommentAdapter(mContext);
        evaluate_rcylv.setAdapter(playVideoCommentAdapter);
        comment_evalute=(TextView) view.findViewById(R.id.commenthead_evalute);
        comment_count=(TextView) view.findViewById(R.id.comment_count);
        comment_layout = (LinearLayout) view.findViewById(R.id.comment_layout);
        commenthead_RatingBar = (RatingBar) view.findViewById(R.id.commenthead_RatingBar);
        // Tapping the comment area is the only way the post dialog is opened.
        comment_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog();
            }
        });
        // 刷新
        evaluate_Srlt.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadLayout refreshLoadLayout) {
                // A refresh always goes back to page 1, so the success handler clears the adapter
                // before adding. Page number and page size are sent as strings.
                currentPage = 1;
                commentPresenter.getCourseCommentList(courseId, "", currentPage + "", "10");
            }
        });
        // 加载更多
        evaluate_Srlt.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadLayout refreshLoadLayout) {
                // The page number is advanced before the request is sent. The failure and error
                // handlers step it back so the same page is asked for again on the next load-more,
                // for example 3 → 2 after a failed load of page 3.
                currentPage++;
                commentPresenter.getCourseCommentList(courseId, "", currentPage + "", "10");
            }
        });
    }

    private void initData() {
        // The null guard keeps a single presenter for the controller's lifetime.
        if (commentPresenter == null) {
            commentPresenter = new CourseCommentListPresenter(this);
        }
        // This runs after the presenter is assigned because both listeners dereference
        // commentPresenter when they fire.
        evaluate_Srlt.initialLoad();
    }

    //显示评论的对话框
    private void showCommentDialog() {
        // The custom layout is installed after show(), since showing an AlertDialog sets up its
        // own content in the window. Setting the layout earlier would be replaced.
        final AlertDialog alertDialog = new android.app.AlertDialog.Builder(mContext).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_comment);
        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // The dialog width is 80% of the screen width, for example 1080 px → 864 px.
        attributes.width = (int) (displayMetrics.widthPixels * 0.8);
        window.setAttributes(attributes);
        //设置输入法的模式
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        MyRatingBar ratingBar = (MyRatingBar) window.findViewById(R.id.dialog_comment_RatingBar);
        final EditText comment_et = (EditText) window.findViewById(R.id.dialog_comment_et);
        final TextView comment_recommend = (TextView) window.findViewById(R.id.comment_recommend);
        comment_et.requestFocus();
        TextView comment_commit = (TextView) window.findViewById(R.id.dialog_comment_commit);
        ratingBar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // A fractional rating is truncated, for example 3.5 → 3. Labels are set only for
                // whole values, so a half value leaves the previous label showing.
                ratingscore = (int) ratingCount;
                if (ratingCount == 5f) {
                    comment_recommend.setText("极佳");
                }
                if (ratingCount == 4f) {
                    comment_recommend.setText("推荐");
                }
                if (ratingCount == 3f) {
                    comment_recommend.setText("良好");
                }
                if (ratingCount == 2f) {
                    comment_recommend.setText("一般");
                }
                if (ratingCount == 1f) {
                    comment_recommend.setText("较差");
                }
            }
        });
        //提交评论
        comment_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before validation, so an empty entry still closes it and only
                // a toast is shown.
                alertDialog.dismiss();//隐藏对话框
                String comment_content = comment_et.getText().toString();
                // Whitespace is stripped only to test for blank input. The untouched
                // comment_content is what gets posted.
                String content = comment_content.replaceAll("\\s", "").replaceAll("\n", "");
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast("请输入评论内容");
                } else {
                    commentPresenter.addCourseComment(courseId, comment_content, ratingscore);
                }
            }
        });
    }

    @Override
    public void getCourseCommentListSuccess(String commentCount, List<CourseCommentBean> data) {
        // Page 1 replaces the list and finishes the refresh. Any other page appends and finishes
        // the load-more. Both pass a flag derived from whether data is empty.
        if (currentPage == 1) {
            playVideoCommentAdapter.addAllAfterClear(data);
            evaluate_Srlt.finishRefresh(true, data.isEmpty());
        } else {
            playVideoCommentAdapter.addAll(data);
            evaluate_Srlt.finishLoadMore(true, !data.isEmpty());
        }
        // The header shows the server-reported total, not the adapter size.
        comment_count.setText("评论详情(" + commentCount + "个评论)");
    }

    @Override
    public void getCourseCommentListFailure(int code, String msg) {
        // A 401 also opens the logout dialog, then takes the same rollback path as a network
        // error.
        if(code==401){
            DialogShowUtils.showLoginOutDialog(mContext);
        }
        if (currentPage == 1) {
            evaluate_Srlt.finishRefresh(false);
        } else {
            evaluate_Srlt.finishLoadMore(false);
            currentPage--;
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void getCourseCommentListError(String msg) {
        if (currentPage == 1) {
            evaluate_Srlt.finishRefresh(false);
        } else {
            evaluate_Srlt.finishLoadMore(false);
            currentPage--;
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void onAddCourseCommentSuccess() {
        // 重新加载第一页，结果按刷新处理
        currentPage = 1;
        commentPresenter.getCourseCommentList(courseId, "", "1", "10");
        // The toast appears as soon as the reload request is sent, before its result arrives.
        ToastUtil.showToast("评论提交成功");
    }

    @Override
    public void onAddCourseCommentFailure(int code, String msg) {
        // A 401 opens the logout dialog. The message toast is shown for every failure code.
        if(code==401){
            DialogShowUtils.showLoginOutDialog(mContext);
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void onAddCourseCommentError(String msg) {
        ToastUtil.showToast(msg);
    }
}
