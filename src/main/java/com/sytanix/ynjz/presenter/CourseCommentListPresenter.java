/*
 * Presenter with two independent operations on course comments: a paged, keyword-filtered list for
 * one course, and adding a comment with a text remark and an integer score. Each call creates its
 * own anonymous callback that forwards the model's success, failure or error outcome to the view,
 * so the two requests share no state inside this presenter.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.CourseCommentBean;
import com.sytanix.ynjz.contract.CourseCommentListContract;
import com.sytanix.ynjz.model.CourseCommentListModel;

import java.util.List;

public class CourseCommentListPresenter implements CourseCommentListContract.Presenter {
    private CourseCommentListContract.View mView;
    private CourseCommentListContract.Model model;

    public CourseCommentListPresenter(CourseCommentListContract.View mView) {
        this.mView = mView;
        this.model = new CourseCommentListModel();
    }

    @Override
    public void getCourseCommentList(String courseId, String keyword, String pageIndex, String pageSize) {
        model.getCourseCommentList(courseId, keyword, pageIndex, pageSize, new CourseCommentListContract.Model.CourseCommentListCallback() {
            @Override
            public void getCourseCommentListSuccess(String commentCount, List<CourseCommentBean> data) {
                // The comment count arrives as a separate string and is not derived from the list
                // size here.
                mView.getCourseCommentListSuccess(commentCount, data);
            }

            @Override
            public void getCourseCommentListFailure(int type, String message) {
                mView.getCourseCommentListFailure(type, message);
            }

            @Override
            public void getCourseCommentListError(String jsonStr) {
                mView.getCourseCommentListError(jsonStr);
            }
        });
    }

    @Override
    public void addCourseComment(String id, String remark, int score) {
        // The score is passed to the model unchanged; no range check is made in this presenter.
        model.addCourseComment(id, remark, score, new CourseCommentListContract.Model.CourseCommentAddCallback() {
            @Override
            public void onAddCourseCommentSuccess() {
                // Add success carries no data back to the view.
                mView.onAddCourseCommentSuccess();
            }

            @Override
            public void onAddCourseCommentFailure(int type, String message) {
                mView.onAddCourseCommentFailure(type, message);
            }

            @Override
            public void onAddCourseCommentError(String jsonStr) {
                mView.onAddCourseCommentError(jsonStr);
            }
        });
    }
}
