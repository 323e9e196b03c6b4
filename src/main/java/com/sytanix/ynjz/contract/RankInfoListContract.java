/*
 * Declares the roles for fetching a list of RankInfo for a given rankType, limited by totalCount
 * rather than by page and rows. Both arguments are Strings, and the view mirrors the callback's
 * three outcomes.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.RankInfo;

import java.util.List;

public interface RankInfoListContract {
    interface Model {
        /**
         * totalCount is passed as a String, not an int, so callers supply it already formatted.
         */
        void getRankInfoList(String rankType, String totalCount, RankInfoListCallback callback);

        /**
         * There is no page argument, so callers cannot request a later slice through this
         * contract.
         */
        interface RankInfoListCallback {
            void getRankInfoListSuccess(List<RankInfo> rankInfoList);

            void getRankInfoListFailure(int code, String msg);

            void getRankInfoListError(String error);
        }
    }

    interface View {
        void getRankInfoListSuccess(List<RankInfo> rankInfoList);

        void getRankInfoListFailure(int code, String msg);

        void getRankInfoListError(String error);
    }

    interface Presenter {
        void getRankInfoList(String rankType, String totalCount);
    }
}
