/*
 * Presenter that requests the degree list from its model with no arguments and relays the list, a
 * failure type with message, or raw error text to the view under matching names.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.GetDegreeBean;
import com.sytanix.ynjz.contract.DegreeListContract;
import com.sytanix.ynjz.model.DegreeListModel;

import java.util.List;

public class DegreeListPresenter implements DegreeListContract.Presenter {
    private DegreeListContract.View mView;
    private DegreeListContract.Model model;

    public DegreeListPresenter(DegreeListContract.View mView) {
        this.mView = mView;
        // The model is created in the constructor, so a presenter is usable as soon as it exists.
        this.model = new DegreeListModel();
    }

    @Override
    public void getDegreeList() {
        model.getDegreeList(new DegreeListContract.Model.DegreeListCallback() {
            @Override
            public void getDegreeListSuccess(List<GetDegreeBean> data) {
                mView.getDegreeListSuccess(data);
            }

            @Override
            public void getDegreeListFailure(int type, String message) {
                mView.getDegreeListFailure(type, message);
            }

            @Override
            public void getDegreeListError(String jsonStr) {
                mView.getDegreeListError(jsonStr);
            }
        });
    }
}
