package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.SignData;

import java.util.List;

public interface SignInListContract {
    interface Model {
        /**
         * isPub is a boolean here, whereas TrainClassContract passes isPub as a String.
         */
        void getSignInList(String userId, boolean isPub, String isnow, String trainId, String signtypeId, SignInListCallback callback);

        interface SignInListCallback {
            /**
             * Success is spelled getSignInLisSuccess in both callback and View, so keep them
             * matched.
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
        void getSignInList(String userId, boolean isPub, String isnow, String trainId, String signtypeId);
    }
}
