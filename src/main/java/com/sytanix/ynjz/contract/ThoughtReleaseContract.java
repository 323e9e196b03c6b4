/*
 * Declares the roles for loading a page of entries filtered by name and groupId. The callback's
 * list type is LocationInfo, not ThoughtInfo.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.LocationInfo;

import java.util.List;

public interface ThoughtReleaseContract {
    interface Model {
        /**
         * This uses the same paging arguments as ThoughtListContract but filters by name and group.
         */
        void getThoughtRelease(int page, int rows, String name, String groupId, ThoughtReleaseCallback callback);

        interface ThoughtReleaseCallback {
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
        /**
         * name and groupId are both Strings placed right after the two int paging values, so only
         * their order tells them apart.
         */
        void getThoughtRelease(int page, int rows, String name, String groupId);
    }
}
