/*
 * Asks UpdateMobileModel to change a mobile number, given the old number, the new one and a code.
 * The result goes to the view through matching success, failure and error calls.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.contract.UpdateMobileContract;
import com.sytanix.ynjz.model.UpdateMobileModel;

public class UpdateMobilePresenter implements UpdateMobileContract.Presenter{
    private UpdateMobileContract.View mView;
    private UpdateMobileContract.Model model;

    public UpdateMobilePresenter(UpdateMobileContract.View mView) {
        this.mView = mView;
        this.model = new UpdateMobileModel();
    }

    @Override
    public void updateMobile(String oldMobile, String newMobile, String code){
        model.updateMobile(oldMobile, newMobile, code, new UpdateMobileContract.Model.UpdateMobileCallback() {
            @Override
            public void onUpdateMobileSuccess() {
                mView.onUpdateMobileSuccess();
            }

            // Inside this callback the int parameter code shadows the outer String code, so the
            // value passed to the view is the failure code, not the code sent in.
            @Override
            public void onUpdateMobileFailure(int code, String msg) {
                mView.onUpdateMobileFailure(code,msg);
            }

            @Override
            public void onUpdateMobileError(String msg) {
                mView.onUpdateMobileError(msg);
            }
        });
    }
}
