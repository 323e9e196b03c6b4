/*
 * Contract for the getHomeCourse request, which takes no arguments and returns three CourseInfo
 * lists at once. The View mirrors the callback's success, failure and error.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.CourseInfo;

import java.util.List;

public interface MonthCourseListContract {
    interface Model{
        interface MonthCourseListCallback{
            /**
             * The three lists come in a fixed order: work courses, then this month, then next
             * month.
             */
            void getHomeCourseSuccess(List<CourseInfo> workCourseList, List<CourseInfo> curMonthList, List<CourseInfo> nextMonthList);
            void getHomeCourseFailure(int code, String msg);
            void getHomeCourseError(String error);
        }
        void getHomeCourse(MonthCourseListCallback callback);
    }

    interface View{
        void getHomeCourseSuccess(List<CourseInfo> workCourseList, List<CourseInfo> curMonthList, List<CourseInfo> nextMonthList);
        void getHomeCourseFailure(int code, String msg);
        void getHomeCourseError(String error);
    }

    interface Presenter{
        void getHomeCourse();
    }
}
