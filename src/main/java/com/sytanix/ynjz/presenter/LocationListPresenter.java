/*
 * Queries location records in two ways and reports both through one set of view methods. The
 * constructor stores the view and creates the model. getLocationList filters by user name and
 * group, and getchildLocationList by user id and group. Each builds its own callback of the same
 * interface type. Each callback forwards the list, the coded failure or the error message to the
 * view without change.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.LocationInfo;
import com.sytanix.ynjz.contract.LocationListContract;
import com.sytanix.ynjz.model.LocationListModel;

import java.util.List;

public class LocationListPresenter implements LocationListContract.Presenter {
    private LocationListContract.View mView;
    private LocationListContract.Model model;

    public LocationListPresenter(LocationListContract.View view) {
        mView = view;
        model = new LocationListModel();
    }

    @Override
    public void getLocationList(int page, int rows, String userName, String groupId) {
        // page and rows are ints here, unlike the string paging in most other presenters, and are
        // forwarded as given.
        model.getLocationList(page, rows, userName, groupId, new LocationListContract.Model.LocationListCallback() {
            @Override
            public void getLocationListSuccess(List<LocationInfo> data) {
                mView.getLocationListSuccess(data);

            }

            @Override
            public void getLocationListFailure(int errorCode, String msg) {
                mView.getLocationListFailure(errorCode, msg);

            }

            @Override
            public void getLocationListError(String msg) {
                mView.getLocationListError(msg);
            }
        });
    }

    @Override
    public void getchildLocationList(int page, int rows, String userId, String groupId) {
        // This reuses the same three view methods as getLocationList. A view that starts both
        // queries cannot tell from the callback which one answered, so it has to keep track of
        // which request it sent last.
        model.getchildLocationList(page, rows, userId, groupId, new LocationListContract.Model.LocationListCallback() {
            @Override
            public void getLocationListSuccess(List<LocationInfo> data) {
                mView.getLocationListSuccess(data);
            }

            @Override
            public void getLocationListFailure(int errorCode, String msg) {
                mView.getLocationListFailure(errorCode, msg);

            }

            @Override
            public void getLocationListError(String msg) {
                mView.getLocationListError(msg);
            }
        });
    }
}
