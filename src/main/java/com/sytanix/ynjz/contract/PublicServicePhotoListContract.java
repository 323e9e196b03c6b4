/*
 * Declares the roles for two independent operations on a training's photos: loading a page of
 * PublicServicePhotoInfo and deleting one photo by id. Each operation has its own callback type.
 * The view merges both sets of three outcomes, so one view object receives both list and delete
 * results.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.PublicServicePhotoInfo;

import java.util.List;

public interface PublicServicePhotoListContract {
    /**
     * Model层
     */
    interface Model{
        interface TrainPhotoListCallback{
            void getTrainPhotoListSuccess(List<PublicServicePhotoInfo> infoList);
            void getTrainPhotoListFailure(int code, String msg);
            void getTrainPhotoListError(String error);
        }
        /**
         * Delete success passes nothing back, so any update of the shown list has to come from a
         * separate getTrainPhotoList call or from removing the photo locally.
         */
        interface TrainPhotoDeleteCallback{
            void deleteTrainPhotoSuccess();
            void deleteTrainPhotoFailure(int code, String msg);
            void deleteTrainPhotoError(String error);
        }
        /**
         * The three Strings are positional, so keep id, page and rows in this order.
         */
        void getTrainPhotoList(String id, String page, String rows, TrainPhotoListCallback callback);
        void deleteTrainPhoto(String photoID, TrainPhotoDeleteCallback callback);
    }
    /**
     * View层
     */
    interface View{
        void getTrainPhotoListSuccess(List<PublicServicePhotoInfo> infoList);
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
