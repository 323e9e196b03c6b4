/*
 * Requests recommended courses a page at a time from RecommendCourseModel and forwards each
 * outcome to the view unchanged. Both fields are set once in the constructor, so every call goes
 * through the same model instance and reports to the same view.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.CourseInfo;
import com.sytanix.ynjz.contract.RecommendCourseContract;
import com.sytanix.ynjz.model.RecommendCourseModel;

import java.util.List;

public class RecommendCoursePresenter implements RecommendCourseContract.Presenter {

    private RecommendCourseContract.View mView;
    private RecommendCourseContract.Model model;

    public RecommendCoursePresenter(RecommendCourseContract.View view) {
        this.mView = view;
        this.model = new RecommendCourseModel();
    }

    @Override
    public void getRecommendCourse(String page, String rows) {
        model.getRecommendCourse(page, rows, new RecommendCourseContract.Model.RecommendCourseCallback() {
            @Override
            public void getRecommendCourseSuccess(List<CourseInfo> data) {
                mView.getRecommendCourseSuccess(data);
            }

            @Override
            public void getRecommendCourseFailure(int code, String msg) {
                mView.getRecommendCourseFailure(code,msg);
            }

            @Override
            public void getRecommendCourseError(String msg) {
                mView.getRecommendCourseError(msg);
            }
        });
    }
}
