/*
 * Presenter that passes a course query, teacher name, channel id and code, keyword, page, rows,
 * and order and sort values, all as strings, to its model and relays the course list, failure type
 * and message, or raw error text to the view.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.CourseInfo;
import com.sytanix.ynjz.contract.CourseInfoListContract;
import com.sytanix.ynjz.model.CourseInfoListModel;

import java.util.List;

public class CourseInfoListPresenter implements CourseInfoListContract.Presenter {
    private CourseInfoListContract.View mView;
    private CourseInfoListContract.Model model;

    public CourseInfoListPresenter(CourseInfoListContract.View mView) {
        this.mView = mView;
        this.model = new CourseInfoListModel();
    }

    @Override
    public void getCourseList(String teacherName, String channelId, String channelCode, String keyword, String page, String rows, String order, String sort) {
        // The eight query values are forwarded in the order received, so their positions must
        // match the model's parameter list.
        model.getCourseList(teacherName, channelId, channelCode, keyword, page, rows, order, sort, new CourseInfoListContract.Model.CourseInfoListCallback() {
            @Override
            public void getCourseListSuccess(List<CourseInfo> data) {
                mView.getCourseListSuccess(data);
            }

            @Override
            public void getCourseListFailure(int type, String msg) {
                mView.getCourseListFailure(type, msg);
            }

            @Override
            public void getCourseListError(String jsonStr) {
                mView.getCourseListError(jsonStr);
            }
        });
    }
}
