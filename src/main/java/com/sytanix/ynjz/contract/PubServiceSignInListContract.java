/*
 * Declares the roles for fetching a page of PubServiceSignDetailInfo sign-in records for one
 * training. The presenter's call is the model's without the callback, and the view mirrors the
 * callback's three outcomes.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.PubServiceSignDetailInfo;

import java.util.List;

public interface PubServiceSignInListContract {
    interface Model {
        /**
         * The four values are all Strings, so callers must keep this order, because swapped values
         * still compile.
         */
        void getSignInList(String trainingId,String order,String page,String rows,SignInListCallback callback);

        interface SignInListCallback {
            /**
             * The spelling getSignInLisSuccess is the same in the view, so implementations must
             * use this exact name to override it.
             */
            void getSignInLisSuccess(List<PubServiceSignDetailInfo> signDataList);

            void getSignInListFailure(int code, String msg);

            void getSignInListError(String error);
        }
    }

    interface View {
        void getSignInLisSuccess(List<PubServiceSignDetailInfo> signDataList);

        void getSignInListFailure(int code, String msg);

        void getSignInListError(String error);
    }

    interface Presenter {
        void getSignInList(String trainingId,String order,String page,String rows);
    }
}
