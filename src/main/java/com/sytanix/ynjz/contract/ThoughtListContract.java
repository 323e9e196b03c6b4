/*
 * Declares the roles for loading a page of ThoughtInfo, sorted by order and bounded by a start and
 * end date. The presenter's call matches the model's without the callback. The view repeats the
 * callback's three outcomes, so a presenter can forward each result by name.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.ThoughtInfo;

import java.util.List;

public interface ThoughtListContract {
    interface Model {
        /**
         * page and rows are ints, and the dates are passed as Strings.
         */
        void getThoughtList(int page, int rows, String order, String startDate, String endDate, ThoughtListCallback callback);

        interface ThoughtListCallback {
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
        void getThoughtList(int page, int rows, String order, String startDate, String endDate);
    }
}
