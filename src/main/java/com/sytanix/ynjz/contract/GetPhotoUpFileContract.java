/*
 * Contract for the getPhotoUpFile request, which sends a service id and a photo URL. The Presenter
 * forwards both to the Model, and the View mirrors the callback, whose success returns nothing.
 */
package com.sytanix.ynjz.contract;

public interface GetPhotoUpFileContract {
    interface Model{
        interface GetPhotoUpFileCallback{
            void getPhotoUpSuccess();
            void getPhotoUpFailure(int code, String msg);
            void getPhotoUpError(String error);
        }
        void getPhotoUpFile(String pubServiceId, String photoUrl, GetPhotoUpFileCallback callback);
    }

    interface View{
        void getPhotoUpSuccess();
        void getPhotoUpFailure(int code, String msg);
        void getPhotoUpError(String error);
    }

    interface Presenter{
        void getPhotoUpFile(String pubServiceId, String photoUrl);
    }
}
