/*
 * Forwards a paged request for LocationInfo items, filtered by name and group id, to a model it
 * creates itself and hands the model's success list, failure code and message, or error message
 * straight back to the view.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.LocationInfo;
import com.sytanix.ynjz.contract.ThoughtReleaseContract;
import com.sytanix.ynjz.model.ThoughtReleaseModel;

import java.util.List;

public class ThoughtReleasePresenter implements ThoughtReleaseContract.Presenter {

    private ThoughtReleaseContract.View mView;
    private ThoughtReleaseContract.Model model;

    public ThoughtReleasePresenter(ThoughtReleaseContract.View view) {
        this.mView = view;
        // The model is built here rather than injected, so each presenter uses its own
        // ThoughtReleaseModel.
        model = new ThoughtReleaseModel();
    }

    @Override
    public void getThoughtRelease(int pageIndex, int pageSize, String name,String GroupId) {
        // The arguments are passed through unchanged and unchecked; each callback method only
        // calls the view method with the same name.
        model.getThoughtRelease(pageIndex, pageSize,name,GroupId, new ThoughtReleaseContract.Model.ThoughtReleaseCallback() {
            @Override
            public void getThoughtReleaseSuccess(List<LocationInfo> data) {
                mView.getThoughtReleaseSuccess(data);
            }

            @Override
            public void getThoughtReleaseFailure(int code, String msg) {
                mView.getThoughtReleaseFailure(code, msg);
            }

            @Override
            public void getThoughtReleaseError(String msg) {
                mView.getThoughtReleaseError(msg);
            }
        });
    }

}
