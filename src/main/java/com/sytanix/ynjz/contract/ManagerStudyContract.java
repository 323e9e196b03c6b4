/*
 * Contract for two requests: region data as a LocationBean list, and a month summary for a group,
 * month and year. Each request has its own Model callback, and the View implements both sets of
 * methods. The Presenter drops only the callback parameter.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.LocationBean;

import org.json.JSONObject;

import java.util.List;

public interface ManagerStudyContract {
    interface Model{
        interface RegionDataCallback{
            void getRegionDataSuccess(List<LocationBean> datas);
            void getRegionDataFailure(int code, String msg);
            void getRegionDataError(String error);
        }
        interface MonthSummaryCallback{
            /**
             * The summary arrives as a raw org.json JSONObject, so the View must read its fields
             * itself.
             */
            void getMonthSummarySuccess(JSONObject object);
            void getMonthSummaryFailure(int code, String msg);
            void getMonthSummaryError(String error);
        }
        void getRegionData(RegionDataCallback callback);
        /**
         * Month and year are passed as Strings, after the group id.
         */
        void getMonthSummary(String groupId, String month, String year, MonthSummaryCallback callback);
    }

    interface View{
        void getRegionDataSuccess(List<LocationBean> datas);
        void getRegionDataFailure(int code, String msg);
        void getRegionDataError(String error);
        void getMonthSummarySuccess(JSONObject object);
        void getMonthSummaryFailure(int code, String msg);
        void getMonthSummaryError(String error);
    }

    interface Presenter{
        void getRegionData();
        void getMonthSummary(String groupId, String month, String year);
    }
}
