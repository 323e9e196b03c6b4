/*
 * Contract for a course's comments with two requests, listing and adding, each with its own Model
 * callback of success, failure and error. The View implements the methods of both callbacks, so
 * one screen can receive either result. The Presenter drops only the callback parameter from each
 * Model method.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.CourseCommentBean;

import java.util.List;

public interface CourseCommentListContract {
    interface Model{
        interface CourseCommentListCallback{
            /**
             * The comment count arrives as a String next to the page of comments.
             */
            void getCourseCommentListSuccess(String commentCount, List<CourseCommentBean> data);
            void getCourseCommentListFailure(int code, String msg);
            void getCourseCommentListError(String error);
        }
        interface CourseCommentAddCallback{
            void onAddCourseCommentSuccess();
            void onAddCourseCommentFailure(int code, String msg);
            void onAddCourseCommentError(String error);
        }
        void getCourseCommentList(String courseId, String keyword, String page, String rows, CourseCommentListCallback callback);
        /**
         * The score is an int, while the list request passes page and rows as Strings.
         */
        void addCourseComment(String courseId, String content, int score, CourseCommentAddCallback callback);
    }

    interface View{
        void getCourseCommentListSuccess(String commentCount, List<CourseCommentBean> data);
        void getCourseCommentListFailure(int code, String msg);
        void getCourseCommentListError(String error);
        void onAddCourseCommentSuccess();
        void onAddCourseCommentFailure(int code, String msg);
        void onAddCourseCommentError(String error);
    }

    interface Presenter{
        void getCourseCommentList(String courseId, String keyword, String page, String rows);
        void addCourseComment(String courseId, String content, int score);
    }
}
