/*
 * Serves a manager screen with two separate requests, each with its own callback type.
 * getRegionData loads a list of LocationBean regions. getMonthSummary asks for a summary by group,
 * month and year and gets back a raw org.json JSONObject. The presenter does no parsing or state
 * keeping between the two calls, so they can be made in either order. Results and errors go to the
 * view methods with matching names.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.LocationBean;
import com.sytanix.ynjz.contract.ManagerStudyContract;
import com.sytanix.ynjz.model.ManagerStudyModel;

import java.util.List;

import org.json.JSONObject;

public class ManagerStudyPresenter implements ManagerStudyContract.Presenter {
    private ManagerStudyContract.Model model;
    private ManagerStudyContract.View view;

    public ManagerStudyPresenter(ManagerStudyContract.View view) {
        this.view = view;
        model = new ManagerStudyModel();
    }

    @Override
    public void getRegionData() {
        // Region data needs no parameters; the callback forwards the list as is.
        model.getRegionData(new ManagerStudyContract.Model.RegionDataCallback() {
            @Override
            public void getRegionDataSuccess(List<LocationBean> datas) {
                view.getRegionDataSuccess(datas);
            }

            @Override
            public void getRegionDataFailure(int code, String msg) {
                view.getRegionDataFailure(code, msg);
            }

            @Override
            public void getRegionDataError(String msg) {
                view.getRegionDataError(msg);
            }
        });
    }

    @Override
    public void getMonthSummary(String strGroupId, String month, String strYear) {
        // The order is group, then month, then year. Month comes before year, and all three are
        // strings, so a swap would compile without error.
        model.getMonthSummary(strGroupId, month, strYear,new ManagerStudyContract.Model.MonthSummaryCallback() {
            @Override
            public void getMonthSummarySuccess(JSONObject object) {
                // The JSONObject is not parsed here; reading its fields is left to the view.
                view.getMonthSummarySuccess(object);
            }

            @Override
            public void getMonthSummaryFailure(int code, String msg) {
                view.getMonthSummaryFailure(code, msg);
            }

            @Override
            public void getMonthSummaryError(String msg) {
                view.getMonthSummaryError(msg);
            }
        });
    }
}
