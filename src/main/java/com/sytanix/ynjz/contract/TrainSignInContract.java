package com.sytanix.ynjz.contract;

public interface TrainSignInContract {
    interface Model {
        /**
         * This matches PublicServiceSignInContract plus nextID, a fifth String after trainclassId.
         */
        void trainSignIn(String trainId,String userId, String traintypeId,String trainclassId, String nextID, TrainSignInCallback callback);

        interface TrainSignInCallback {
            /**
             * Success passes back a message string.
             */
            void trainSignInSuccess(String msg);

            void trainSignInFailure(int code, String msg);

            void trainSignInError(String error);
        }
    }

    interface View {
        void trainSignInSuccess(String msg);

        void trainSignInFailure(int code, String msg);

        void trainSignInError(String error);
    }

    interface Presenter {
        void trainSignIn(String trainId,String userId, String traintypeId,String trainclassId, String nextID);
    }
}
