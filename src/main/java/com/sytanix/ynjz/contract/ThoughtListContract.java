package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.ThoughtInfo;

import java.util.List;

public interface ThoughtListContract {
    interface Model {
        /**
         * pageIndex and pageSize are ints, and isshare is passed as a String.
         */
        void getThoughtList(int pageIndex, int pageSize, String keyword, String userid, String isshare, ThoughtListCallback callback);

        interface ThoughtListCallback {
            /**
             * Success delivers the whole page as one list.
             */
            void getThoughtListSuccess(List<ThoughtInfo> thoughtInfoList);

            void getThoughtListFailure(int code, String msg);

            void getThoughtListError(String error);
        }
    }

    interface View {
        void getThoughtListSuccess(List<ThoughtInfo> thoughtInfoList);

        void getThoughtListFailure(int code, String msg);

        void getThoughtListError(String error);
    }

    interface Presenter {
        void getThoughtList(int pageIndex, int pageSize, String keyword, String userid, String isshare);
    }
}
