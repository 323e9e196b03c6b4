package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.LocationInfo;

import java.util.List;

public interface ThoughtReleaseContract {
    interface Model {
        /**
         * This uses the same paging arguments as ThoughtListContract but has no isshare.
         */
        void getThoughtRelease(int pageIndex, int pageSize, String keyword, String userid, ThoughtReleaseCallback callback);

        interface ThoughtReleaseCallback {
            /**
             * Success delivers a list of LocationInfo, not ThoughtInfo as in ThoughtListContract.
             */
            void getThoughtReleaseSuccess(List<LocationInfo> thoughtReleaseList);

            void getThoughtReleaseFailure(int code, String msg);

            void getThoughtReleaseError(String error);
        }
    }

    interface View {
        void getThoughtReleaseSuccess(List<LocationInfo> thoughtReleaseList);

        void getThoughtReleaseFailure(int code, String msg);

        void getThoughtReleaseError(String error);
    }

    interface Presenter {
        void getThoughtRelease(int pageIndex, int pageSize, String keyword, String userid);
    }
}
