/*
 * Loads the current user's skill list through a model and hands the outcome to a view. The
 * constructor binds the view and creates a dedicated model. getUserSkill takes no arguments and
 * registers a callback that passes the list, a coded failure or a message-only error straight to
 * the matching view method.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.UserSkill;
import com.sytanix.ynjz.contract.GetUserSkillContract;
import com.sytanix.ynjz.model.GetUserSkillModel;

import java.util.List;

public class GetUserSkillPresenter implements GetUserSkillContract.Presenter {
    private GetUserSkillContract.Model model;
    private GetUserSkillContract.View view;

    public GetUserSkillPresenter(GetUserSkillContract.View view) {
        this.view = view;
        model = new GetUserSkillModel();
    }

    @Override
    public void getUserSkill() {
        // The list is handed over as the model built it, with no copying or filtering here, so an
        // empty or null list reaches the view as is.
        model.getUserSkill(new GetUserSkillContract.Model.UserSkillCallback() {
            @Override
            public void getUserSkillSuccess(List<UserSkill> datas) {
                view.getUserSkillSuccess(datas);
            }

            @Override
            public void getUserSkillFailure(int code, String msg) {
                view.getUserSkillFailure(code, msg);
            }

            @Override
            public void getUserSkillError(String msg) {
                view.getUserSkillError(msg);
            }
        });
    }
}
