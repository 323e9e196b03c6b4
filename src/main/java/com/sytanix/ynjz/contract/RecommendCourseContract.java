/*
 * Declares the roles for loading a page of recommended CourseInfo items by page and rows alone,
 * with no filter arguments. The presenter's call is the model's without the callback.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.CourseInfo;

import java.util.List;

public interface RecommendCourseContract {
    /**
     * Model层
     */
    interface Model{
        interface RecommendCourseCallback{
            /**
             * CourseInfo is the same list type used by UserCourseInfoContract, so one item view
             * can show both kinds of course list.
             */
            void getRecommendCourseSuccess(List<CourseInfo> infoList);
            void getRecommendCourseFailure(int code, String msg);
            void getRecommendCourseError(String error);
        }
        /**
         * page and rows are Strings here, as in UserCourseInfoContract.
         */
        void getRecommendCourse(String page, String rows, RecommendCourseCallback callback);
    }
    /**
     * View层
     */
    interface View{
        void getRecommendCourseSuccess(List<CourseInfo> infoList);
        void getRecommendCourseFailure(int code, String msg);
        void getRecommendCourseError(String error);
    }
    /**
     * Presenter层
     */
    interface Presenter{
        void getRecommendCourse(String page, String rows);
    }
}
