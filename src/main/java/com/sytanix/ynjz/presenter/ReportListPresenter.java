/*
 * Fetches a page of ReportInfo records filtered by user name, group name, year and month, and
 * hands the model's outcome to the view unchanged. Each presenter creates its own ReportListModel
 * in the constructor.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.ReportInfo;
import com.sytanix.ynjz.contract.ReportListContract;
import com.sytanix.ynjz.model.ReportListModel;

import java.util.List;

public class ReportListPresenter implements ReportListContract.Presenter {

    private ReportListContract.View mView;
    private ReportListContract.Model model;


    public ReportListPresenter(ReportListContract.View view) {
        this.mView = view;
        this.model = new ReportListModel();
    }

    @Override
    public void getReportList(int page, int rows, String userName, String groupName, String year, String month) {
        model.getReportList(page, rows, userName, groupName, year, month, new ReportListContract.Model.ReportListCallback() {
            @Override
            public void getReportListSuccess(List<ReportInfo> data) {
                mView.getReportListSuccess(data);
            }

            @Override
            public void getReportListFailure(int code, String msg) {
                mView.getReportListFailure(code, msg);
            }

            @Override
            public void getReportListError(String msg) {
                mView.getReportListError(msg);
            }
        });
    }
}
