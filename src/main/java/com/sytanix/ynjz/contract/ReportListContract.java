/*
 * Declares the roles for loading a page of ReportInfo filtered by user name, group name, year and
 * month.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.ReportInfo;

import java.util.List;

public interface ReportListContract {
    interface Model {
        /**
         * Failure and error are separate outcomes: failure carries an int code with a message,
         * while error carries only a String, so views handle them in two places.
         */
        interface ReportListCallback {
            void getReportListSuccess(List<ReportInfo> reportInfoList);

            void getReportListFailure(int code, String msg);

            void getReportListError(String error);
        }

        /**
         * page and rows are ints here, while UserCourseInfoContract passes page as a
         * String.
         */
        void getReportList(int page, int rows, String userName, String groupName, String year, String month, ReportListCallback callback);

    }

    interface View {
        void getReportListSuccess(List<ReportInfo> reportInfoList);

        void getReportListFailure(int code, String msg);

        void getReportListError(String error);
    }

    interface Presenter {
        void getReportList(int page, int rows, String userName, String groupName, String year, String month);

    }
}
