/*
 * Contract for a filtered, paged course list. The Presenter passes eight Strings to the Model in
 * the same order, and the View mirrors the callback's three outcomes.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.CourseInfo;

import java.util.List;

public interface CourseInfoListContract {
    interface Model{
        interface CourseInfoListCallback{
            void getCourseListSuccess(List<CourseInfo> data);
            void getCourseListFailure(int code, String msg);
            void getCourseListError(String error);
        }
        /**
         * Paging and ordering values are Strings too, and all eight arguments bind by position
         * only, so call sites must keep teacherName through sort in this order.
         */
        void getCourseList(String teacherName, String channelId, String channelCode, String keyword, String page, String rows, String order, String sort, CourseInfoListCallback callback);
    }

    interface View{
        void getCourseListSuccess(List<CourseInfo> data);
        void getCourseListFailure(int code, String msg);
        void getCourseListError(String error);
    }

    interface Presenter{
        void getCourseList(String teacherName, String channelId, String channelCode, String keyword, String page, String rows, String order, String sort);
    }
}
