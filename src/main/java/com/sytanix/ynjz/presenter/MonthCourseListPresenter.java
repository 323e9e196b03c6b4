/*
 * Loads course lists for a home screen in a single request. The constructor stores the view and
 * creates the model. getHomeCourse takes no arguments. On success its callback delivers three
 * lists together: work courses, this month's courses and next month's courses. Failure and error
 * go to the view's matching methods.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.CourseInfo;
import com.sytanix.ynjz.contract.MonthCourseListContract;
import com.sytanix.ynjz.model.MonthCourseListModel;

import java.util.List;

public class MonthCourseListPresenter implements MonthCourseListContract.Presenter {
    private MonthCourseListContract.View mView;
    private MonthCourseListContract.Model model;
    public MonthCourseListPresenter(MonthCourseListContract.View view) {
        mView = view;
        model = new MonthCourseListModel();
    }

    @Override
    public void getHomeCourse() {
        model.getHomeCourse(new MonthCourseListContract.Model.MonthCourseListCallback() {
            @Override
            public void getHomeCourseSuccess(List<CourseInfo> workCourseList, List<CourseInfo> curMonthList, List<CourseInfo> nextMonthList) {
                // The three lists keep their positions, so the view's parameters must follow the
                // same work, current-month, next-month order; they share a type, so a mix-up would
                // still compile.
                mView.getHomeCourseSuccess(workCourseList,curMonthList,nextMonthList);
            }

            @Override
            public void getHomeCourseFailure(int errorCode, String msg) {
                mView.getHomeCourseFailure(errorCode,msg);
            }

            @Override
            public void getHomeCourseError(String msg) {
                mView.getHomeCourseError(msg);
            }
        });
    }
}
