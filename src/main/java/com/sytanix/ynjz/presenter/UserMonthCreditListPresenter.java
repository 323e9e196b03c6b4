/*
 * Offers two requests on one model, monthly credit records and public-service credit records, and
 * both yield lists of LearnRecordBean. Each request has its own model callback type, but both
 * report into the same three view methods. The view therefore cannot tell from the callback alone
 * which request answered.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.LearnRecordBean;
import com.sytanix.ynjz.contract.UserMonthCreditListContract;
import com.sytanix.ynjz.model.UserMonthCreditListModel;

import java.util.List;

public class UserMonthCreditListPresenter implements UserMonthCreditListContract.Presenter {
    private UserMonthCreditListContract.View mView;
    private UserMonthCreditListContract.Model model;

    public UserMonthCreditListPresenter(UserMonthCreditListContract.View mView) {
        this.mView = mView;
        this.model = new UserMonthCreditListModel();
    }

    @Override
    public void getUserMonthCreditList(){
        // If this request and getPubServiceCreditList are both in flight, their results arrive
        // through the same view methods in whatever order the model completes them.
        model.getUserMonthCreditList(new UserMonthCreditListContract.Model.UserMonthCreditListCallback() {
            @Override
            public void getUserMonthCreditListSuccess(List<LearnRecordBean> data) {
                mView.getUserMonthCreditListSuccess(data);
            }

            @Override
            public void getUserMonthCreditListFailure(int code, String msg) {
                mView.getUserMonthCreditListFailure(code,msg);
            }

            @Override
            public void getUserMonthCreditListError(String msg) {
                mView.getUserMonthCreditListError(msg);
            }
        });
    }

    @Override
    public void getPubServiceCreditList(){
        model.getPubServiceCreditList(new UserMonthCreditListContract.Model.PubServiceCreditListCallback() {
            @Override
            public void getPubServiceCreditListSuccess(List<LearnRecordBean> data) {
                // Public-service results go through the monthly-list view method, so a view
                // showing both kinds must remember which request it last made.
                mView.getUserMonthCreditListSuccess(data);
            }

            @Override
            public void getPubServiceCreditListFailure(int code, String msg) {
                // Failure and error are mapped the same way. A failure with code and msg from this
                // request calls getUserMonthCreditListFailure.
                mView.getUserMonthCreditListFailure(code,msg);
            }

            @Override
            public void getPubServiceCreditListError(String msg) {
                mView.getUserMonthCreditListError(msg);
            }
        });
    }
}
