/*
 * Declares the roles for signing in to a training with a location: a trainingId plus longitude,
 * latitude and position text, all as Strings.
 */
package com.sytanix.ynjz.contract;

public interface PublicServiceSignInContract {
    interface Model {

        /**
         * The four Strings are positional. Unlike TrainSignInContract, there is no signType.
         */
        void trainSignIn(String trainingId,String longitude, String latitude,String position, TrainSignInCallback callback);

        interface TrainSignInCallback {
            /**
             * Success returns a String msg, unlike TrainSignInContract, whose success returns the
             * sign type.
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
        void trainSignIn(String trainingId,String longitude, String latitude,String position);
    }
}
