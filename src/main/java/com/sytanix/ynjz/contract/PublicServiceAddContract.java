/*
 * Declares the roles for submitting a new entry as one JSONObject, and success carries no data.
 * Its members have the same names as those in TrainingAddContract.
 */
package com.sytanix.ynjz.contract;

import org.json.JSONObject;

public interface PublicServiceAddContract {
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
