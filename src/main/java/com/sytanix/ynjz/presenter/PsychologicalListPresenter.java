/*
 * Requests a page of psychological info entries from a PsychologicalListModel and passes whichever
 * of three outcomes the model reports to the view unchanged. The constructor binds the view and
 * builds a fresh model, so each presenter owns its model. Each call to getPsychologicalList
 * registers a new anonymous callback.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.PsychologicalInfoBean;
import com.sytanix.ynjz.contract.PsychologicalListContract;
import com.sytanix.ynjz.model.PsychologicalListModel;

import java.util.List;

public class PsychologicalListPresenter implements PsychologicalListContract.Presenter {

    private PsychologicalListContract.View mView;
    private PsychologicalListContract.Model model;

    public PsychologicalListPresenter(PsychologicalListContract.View view) {
        this.mView = view;
        this.model = new PsychologicalListModel();
    }

    @Override
    public void getPsychologicalList(String type, int page, String rows) {
        model.getPsychologicalList(type, page, rows, new PsychologicalListContract.Model.PsychologicalListCallback() {
            @Override
            public void getPsychologicalListSuccess(List<PsychologicalInfoBean> datas) {
                mView.getPsychologicalListSuccess(datas);
            }

            @Override
            public void getPsychologicalListFailure(int code, String msg) {
                mView.getPsychologicalListFailure(code, msg);
            }

            @Override
            public void getPsychologicalListError(String msg) {
                mView.getPsychologicalListError(msg);
            }
        });
    }
}
