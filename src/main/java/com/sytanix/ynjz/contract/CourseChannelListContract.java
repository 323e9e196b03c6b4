/*
 * Contract for loading the course channel list. The Presenter's call takes no arguments and
 * reaches the Model, and the View mirrors the callback's success, failure and error methods one
 * for one.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.CourseChannelBean;

import java.util.List;

public interface CourseChannelListContract {
    interface Model{
        interface CourseChannelListCallback{
            void getChannelSuccess(List<CourseChannelBean> datas);
            void getChannelFailure(int code, String msg);
            void getChannelError(String error);
        }
        void getChannelCourseList(CourseChannelListCallback callback);
    }

    interface View{
        void getChannelSuccess(List<CourseChannelBean> datas);
        void getChannelFailure(int code, String msg);
        void getChannelError(String error);
    }

    interface Presenter{
        void getChannelCourseList();
    }
}
