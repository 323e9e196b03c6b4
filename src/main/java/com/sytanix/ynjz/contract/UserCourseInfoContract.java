package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.CourseInfo;

import java.util.List;

public interface UserCourseInfoContract {
    /**
     * Model层
     */
    interface Model{
        interface UserCourseCallback{
            void getUserCourseSuccess(List<CourseInfo> infoList);
            void getUserCourseFailure(int code, String msg);
            void getUserCourseError(String error);
        }

        /**
         * page is a String here, unlike the int in ReportListContract. All five values are
         * Strings, so their order must match.
         */
        void getUserCourse(String page, String rows, String keyword, String finish, String month,UserCourseCallback callback);
    }
    /**
     * View层
     */
    interface View{
        void getUserCourseSuccess(List<CourseInfo> infoList);
        void getUserCourseFailure(int code, String msg);
        void getUserCourseError(String error);
    }
    /**
     * Presenter层
     */
    interface Presenter{
        /**
         * This takes the same arguments as the Model call without the callback.
         */
        void getUserCourse(String page, String rows, String keyword, String finish, String month);
    }
}
