/*
 * Declares the roles for adding a training from one JSONObject built by the caller. This interface
 * fixes no keys for it, and success returns nothing. PublicServiceAddContract has identical
 * members.
 */
package com.sytanix.ynjz.contract;

import org.json.JSONObject;

public interface TrainingAddContract {
    interface Model{
        interface TrainingAddCallback{
            void addTrainingSuccess();
            void addTrainingFailure(int code, String msg);
            void addTrainingError(String error);
        }

        void addTraining(JSONObject jsonObject, TrainingAddCallback callback);
    }
    interface View{
        void addTrainingSuccess();
        void addTrainingFailure(int code, String msg);
        void addTrainingError(String error);
    }
    interface Presenter{
        void addTraining(JSONObject jsonObject);
    }
}
