/*
 * Loads the user's courses through UserCourseInfoModel using page, row count, keyword, finish and
 * month arguments. The resulting CourseInfo list, or the failure or error, is passed to the view.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.CourseInfo;
import com.sytanix.ynjz.contract.UserCourseInfoContract;
import com.sytanix.ynjz.model.UserCourseInfoModel;

import java.util.List;

public class UserCourseInfoPresenter implements UserCourseInfoContract.Presenter{
    private UserCourseInfoContract.View mView;
    private UserCourseInfoContract.Model model;

    public UserCourseInfoPresenter(UserCourseInfoContract.View mView) {
        this.mView = mView;
        this.model = new UserCourseInfoModel();
    }

    @Override
    public void getUserCourse(String page, String rows, String keyword, String finish, String month) {
        model.getUserCourse(page, rows, keyword, finish, month, new UserCourseInfoContract.Model.UserCourseCallback() {
            @Override
            public void getUserCourseSuccess(List<CourseInfo> data) {
                mView.getUserCourseSuccess(data);
            }

            @Override
            public void getUserCourseFailure(int code, String msg) {
                mView.getUserCourseFailure(code,msg);
            }

            @Override
            public void getUserCourseError(String msg) {
                mView.getUserCourseError(msg);
            }
        });
    }
}
