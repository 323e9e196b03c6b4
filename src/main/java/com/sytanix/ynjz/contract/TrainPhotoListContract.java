/*
 * Declares the roles for listing a training's photos as TrainingPhotoBean items and for deleting
 * one photo by id. Listing and deleting use separate callbacks, while the single view receives
 * both sets of outcomes. The method names match PublicServicePhotoListContract, which lists
 * PublicServicePhotoInfo instead.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.TrainingPhotoBean;

import java.util.List;

public interface TrainPhotoListContract {
    /**
     * Model层
     */
    interface Model{
        interface TrainPhotoListCallback{
            void getTrainPhotoListSuccess(List<TrainingPhotoBean> infoList);
            void getTrainPhotoListFailure(int code, String msg);
            void getTrainPhotoListError(String error);
        }
        interface TrainPhotoDeleteCallback{
            void deleteTrainPhotoSuccess();
            void deleteTrainPhotoFailure(int code, String msg);
            void deleteTrainPhotoError(String error);
        }
        /**
         * id, page and rows are all Strings bound by position, so keep that order at every call
         * site.
         */
        void getTrainPhotoList(String id, String page, String rows, TrainPhotoListCallback callback);
        void deleteTrainPhoto(String photoID, TrainPhotoDeleteCallback callback);
    }
    /**
     * View层
     */
    interface View{
        void getTrainPhotoListSuccess(List<TrainingPhotoBean> infoList);
        void getTrainPhotoListFailure(int code, String msg);
        void getTrainPhotoListError(String error);
        void deleteTrainPhotoSuccess();
        void deleteTrainPhotoFailure(int code, String msg);
        void deleteTrainPhotoError(String error);
    }
    /**
     * Presenter层
     */
    interface Presenter{
        void getTrainPhotoList(String id, String page, String rows);
        void deleteTrainPhoto(String photoID);
    }
}
