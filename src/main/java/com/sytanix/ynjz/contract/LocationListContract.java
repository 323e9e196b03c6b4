/*
 * Contract for paged location lists, with two Model requests that share one callback, so the
 * View's three methods receive the results of either request. The Presenter mirrors both requests
 * without the callback.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.LocationInfo;

import java.util.List;

public interface LocationListContract {
    interface Model{
        interface LocationListCallback{
            void getLocationListSuccess(List<LocationInfo> data);
            void getLocationListFailure(int code, String msg);
            void getLocationListError(String error);
        }
        void getLocationList(int page, int rows, String userName, String groupId, LocationListCallback callback);
        /**
         * Unlike getLocationList, this takes a userId instead of a userName. Both requests page
         * with int page and rows, not Strings.
         */
        void getchildLocationList(int page, int rows, String userId, String groupId, LocationListCallback callback);
    }

    interface View{
        void getLocationListSuccess(List<LocationInfo> data);
        void getLocationListFailure(int code, String msg);
        void getLocationListError(String error);
    }

    interface Presenter{
        void getLocationList(int page, int rows, String userName, String groupId);
        void getchildLocationList(int page, int rows, String userId, String groupId);
    }
}
