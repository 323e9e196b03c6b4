package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.ReportInfo;

import java.util.List;

public interface ReportListContract {
    interface Model {
        interface ReportListCallback {
            void getReportListSuccess(List<ReportInfo> reportInfoList);

            void getReportListFailure(int code, String msg);

            void getReportListError(String error);
        }

        /**
         * pageIndex and pageSize are ints here, while UserCourseInfoContract passes pageIndex as a
         * String.
         */
        void getReportList(int pageIndex, int pageSize, String titel, String billstatus, String userid, String querycon, ReportListCallback callback);

    }

    interface View {
        void getReportListSuccess(List<ReportInfo> reportInfoList);

        void getReportListFailure(int code, String msg);

        void getReportListError(String error);
    }

    interface Presenter {
        /**
         * This takes the same arguments as the Model call without the callback.
         */
        void getReportList(int pageIndex, int pageSize, String titel, String billstatus, String userid, String querycon);

    }
}
