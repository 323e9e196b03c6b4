/*
 * Declares the roles for a signTrain request that covers a list of ids in one call. Success
 * carries no data, so the view cannot tell from it which ids were handled.
 */
package com.sytanix.ynjz.contract;

import java.util.List;

public interface TrainSignContract {
    /**
     * Model层
     */
    interface Model{
        interface SignTrainCallback{
            void onSignTrainSuccess();
            void onSignTrainFailure(int code, String msg);
            void onSignTrainError(String error);
        }
        void signTrain(List<String> ids, SignTrainCallback baseCallback);

    }
    /**
     * View层
     */
    interface View{
        void onSignTrainSuccess();
        void onSignTrainFailure(int code, String msg);
        void onSignTrainError(String error);
    }
    /**
     * Presenter层
     */
    interface Presenter{
        void signTrain(List<String> ids);
    }
}
