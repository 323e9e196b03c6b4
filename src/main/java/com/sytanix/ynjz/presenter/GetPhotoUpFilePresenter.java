/*
 * Forwards a photo upload for a service record to a model and relays the result to a view. The
 * constructor stores the view and builds its own model. getPhotoUpFile passes both strings
 * unchanged to the model with an anonymous callback, which maps each of the three outcomes onto
 * the view method of the same name.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.contract.GetPhotoUpFileContract;
import com.sytanix.ynjz.model.GetPhotoUpFileModel;

public class GetPhotoUpFilePresenter implements GetPhotoUpFileContract.Presenter {
    private GetPhotoUpFileContract.Model model;
    private GetPhotoUpFileContract.View mView;

    public GetPhotoUpFilePresenter(GetPhotoUpFileContract.View view) {
        mView = view;
        model = new GetPhotoUpFileModel();
    }

    @Override
    public void getPhotoUpFile(String pubServiceId, String photoUrl) {
        // The method returns nothing; the view learns the outcome only through one of these
        // callback methods.
        model.getPhotoUpFile(pubServiceId, photoUrl, new GetPhotoUpFileContract.Model.GetPhotoUpFileCallback() {
            @Override
            public void getPhotoUpSuccess() {
                mView.getPhotoUpSuccess();

            }

            @Override
            public void getPhotoUpFailure(int errorCode, String msg) {
                mView.getPhotoUpFailure(errorCode, msg);
            }

            @Override
            public void getPhotoUpError(String msg) {
                mView.getPhotoUpError(msg);
            }
        });
    }
}
