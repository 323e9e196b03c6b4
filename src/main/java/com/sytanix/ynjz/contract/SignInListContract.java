/*
 * Declares the roles for loading a page of SignData sign-in records for a training, with a
 * todayFlag boolean and an order value alongside page and rows.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.SignData;

import java.util.List;

public interface SignInListContract {
    interface Model {
        /**
         * todayFlag is a boolean here, and the model sends it as text.
         */
        void getSignInList(String trainingId, boolean todayFlag, String order, String page, String rows, SignInListCallback callback);

        interface SignInListCallback {
            /**
             * Spelled as in PubServiceSignInListContract, but this list holds SignData rather than
             * PubServiceSignDetailInfo.
             */
            void getSignInLisSuccess(List<SignData> signDataList);

            void getSignInListFailure(int code, String msg);

            void getSignInListError(String error);
        }
    }

    interface View {
        void getSignInLisSuccess(List<SignData> signDataList);

        void getSignInListFailure(int code, String msg);

        void getSignInListError(String error);
    }

    interface Presenter {
        void getSignInList(String trainingId, boolean todayFlag, String order, String page, String rows);
    }
}
