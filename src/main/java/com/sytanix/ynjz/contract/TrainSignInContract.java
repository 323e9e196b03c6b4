package com.sytanix.ynjz.contract;

public interface TrainSignInContract {
    interface Model {
        /**
         * This matches PublicServiceSignInContract plus signType, a second String after trainingId.
         */
        void trainSignIn(String trainingId,String signType, String longitude,String latitude, String position, TrainSignInCallback callback);

        interface TrainSignInCallback {
            /**
             * Success passes back the sign type (AMIn, AMOut, PMIn or PMOut).
             */
            void trainSignInSuccess(String signType);

            void trainSignInFailure(int code, String msg);

            void trainSignInError(String error);
        }
    }

    interface View {
        void trainSignInSuccess(String signType);

        void trainSignInFailure(int code, String msg);

        void trainSignInError(String error);
    }

    interface Presenter {
        void trainSignIn(String trainingId,String signType, String longitude,String latitude, String position);
    }
}
