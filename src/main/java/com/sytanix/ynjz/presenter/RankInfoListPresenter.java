/*
 * Loads a list of RankInfo entries from RankInfoListModel and passes the list, failure code or
 * error message to the matching view method. The presenter keeps no results of its own between
 * calls.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.RankInfo;
import com.sytanix.ynjz.contract.RankInfoListContract;
import com.sytanix.ynjz.model.RankInfoListModel;

import java.util.List;

public class RankInfoListPresenter implements RankInfoListContract.Presenter {

    private RankInfoListContract.View mView;
    private RankInfoListContract.Model model;

    public RankInfoListPresenter(RankInfoListContract.View view) {
        this.mView = view;
        this.model=new RankInfoListModel();
    }

    @Override
    public void getRankInfoList(String rankType, String totalCount) {
        model.getRankInfoList(rankType, totalCount, new RankInfoListContract.Model.RankInfoListCallback() {
            @Override
            public void getRankInfoListSuccess(List<RankInfo> datas) {
                mView.getRankInfoListSuccess(datas);
            }

            @Override
            public void getRankInfoListFailure(int code, String msg) {
                mView.getRankInfoListFailure(code,msg);
            }

            @Override
            public void getRankInfoListError(String msg) {
                mView.getRankInfoListError(msg);
            }
        });
    }
}
