/*
 * Edits the current user's profile. The User singleton seeds both the form and a set of pending
 * selection fields. Sex is picked from a fixed pair, degree and grade from lists fetched on each
 * tap, and the group by walking the group tree one level per dialog. Save sends the form and the
 * pending selections through UpdateUserInfoPresenter. Only on success are the same values written
 * into User and persisted, after which the screen closes. Every failure callback with code 401
 * also opens the logout dialog.
 */
package com.sytanix.ynjz.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jylib.base.BaseActivity;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.bean.GetDegreeBean;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.DegreeListContract;
import com.sytanix.ynjz.contract.GradeListContract;
import com.sytanix.ynjz.contract.GroupListContract;
import com.sytanix.ynjz.contract.UpdateUserInfoContract;
import com.sytanix.ynjz.presenter.DegreeListPresenter;
import com.sytanix.ynjz.presenter.GradeListPresenter;
import com.sytanix.ynjz.presenter.GroupListPresenter;
import com.sytanix.ynjz.presenter.UpdateUserInfoPresenter;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.ToastUtil;

import java.util.List;

/**
 * 个人信息：显示当前用户的资料并修改。学历、级别从列表中选，所在组逐级选到末级；保存成功后更新并保存 User。
 */
public class PersonInformationActivity extends BaseActivity implements UpdateUserInfoContract.View,
        DegreeListContract.View, GradeListContract.View, GroupListContract.View {
    private RelativeLayout ralBack;
    /**
     * Account and mobile are TextViews with no listener, so they are display-only and are never
     * sent on save.
     */
    private TextView tvAccount, tvSex, tvDegree, tvGrade, tvGroup, tvMobile;
    private EditText etName, etNation, etBirthday, etIdCard, etBusiness, etParty, etTel, etEmail;
    private Button btnSave;

    private UpdateUserInfoPresenter updateUserInfoPresenter;
    private DegreeListPresenter degreeListPresenter;
    private GradeListPresenter gradeListPresenter;
    private GroupListPresenter groupListPresenter;

    /**
     * Pending choices: the ids are what gets sent and the names are what gets shown. Both start
     * from User and change only when a dialog item is picked.
     */
    private String sex, degree, degreeName, grade, gradeName, groupId, groupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_information);
        updateUserInfoPresenter = new UpdateUserInfoPresenter(this);
        degreeListPresenter = new DegreeListPresenter(this);
        gradeListPresenter = new GradeListPresenter(this);
        groupListPresenter = new GroupListPresenter(this);
        // Order matters: the views are found first, then filled from User, then given their
        // listeners.
        initViews();
        initDatas();
        initListener();
    }

    /**
     * Plain view lookup; it must run before initDatas, which writes into these views.
     */
    private void initViews() {
        ralBack = (RelativeLayout) findViewById(R.id.ralBack);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        etName = (EditText) findViewById(R.id.et_name);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        etNation = (EditText) findViewById(R.id.et_nation);
        etBirthday = (EditText) findViewById(R.id.et_birthday);
        etIdCard = (EditText) findViewById(R.id.et_idcard);
        tvDegree = (TextView) findViewById(R.id.tv_degree);
        tvGrade = (TextView) findViewById(R.id.tv_grade);
        etBusiness = (EditText) findViewById(R.id.et_business);
        etParty = (EditText) findViewById(R.id.et_party);
        tvGroup = (TextView) findViewById(R.id.tv_group);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        etTel = (EditText) findViewById(R.id.et_tel);
        etEmail = (EditText) findViewById(R.id.et_email);
        btnSave = (Button) findViewById(R.id.btn_save_info);
    }

    /**
     * Read once at creation, so changes made to User elsewhere while this screen is open are not
     * picked up.
     */
    private void initDatas() {
        User user = User.getInstance();
        sex = user.getSex();
        degree = user.getDegree();
        degreeName = user.getDegreeName();
        grade = user.getGrade();
        gradeName = user.getGradeName();
        groupId = user.getGroupId();
        groupName = user.getGroupName();

        tvAccount.setText(user.getUserAccount());
        etName.setText(user.getUsername());
        tvSex.setText(sex);
        etNation.setText(user.getNation());
        etBirthday.setText(user.getBirthday());
        etIdCard.setText(user.getIdCard());
        tvDegree.setText(degreeName);
        tvGrade.setText(gradeName);
        etBusiness.setText(user.getUserZW());
        etParty.setText(user.getParty());
        tvGroup.setText(groupName);
        tvMobile.setText(user.getMobile());
        etTel.setText(user.getTel());
        etEmail.setText(user.getEmail());
    }

    private void initListener() {
        ralBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Sex uses a fixed local list, so unlike degree, grade and group it needs no network
        // request.
        tvSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked string itself becomes sex, e.g. which = 1 gives "女" (female).
                final String[] sexes = new String[]{"男", "女"};
                new AlertDialog.Builder(PersonInformationActivity.this)
                        .setTitle("性别")
                        .setItems(sexes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sex = sexes[which];
                                tvSex.setText(sex);
                            }
                        })
                        .show();
            }
        });
        tvDegree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only requests the list. The choice dialog opens in getDegreeListSuccess, and
                // every tap makes a new request.
                degreeListPresenter.getDegreeList();
            }
        });
        tvGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gradeListPresenter.getGradeList();
            }
        });
        tvGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 从顶级开始逐级选择
                groupListPresenter.getGroupList("0", "所在组");
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request gets the current trimmed edit text plus the pending ids, not the
                // displayed names; account and mobile are not included.
                updateUserInfoPresenter.updateUserInfo(etName.getText().toString().trim(), groupId,
                        etIdCard.getText().toString().trim(), etEmail.getText().toString().trim(), grade,
                        etBusiness.getText().toString().trim(), sex, etNation.getText().toString().trim(), degree,
                        etParty.getText().toString().trim(), etBirthday.getText().toString().trim(),
                        etTel.getText().toString().trim());
            }
        });
    }

    /**
     * Names are in the same order as data, so the dialog's which index maps straight back to
     * data.get(which).
     */
    private String[] names(List<GetDegreeBean> data) {
        String[] names = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            names[i] = data.get(i).getName();
        }
        return names;
    }

    @Override
    public void getDegreeListSuccess(final List<GetDegreeBean> data) {
        new AlertDialog.Builder(this)
                .setTitle("学历")
                .setItems(names(data), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores both the id, which is sent on save, and the name, which is shown
                        // now and written to User on success.
                        degree = data.get(which).getId();
                        degreeName = data.get(which).getName();
                        tvDegree.setText(degreeName);
                    }
                })
                .show();
    }

    @Override
    public void getDegreeListFailure(int code, String msg) {
        showFailure(code, msg);
    }

    /**
     * Error callbacks carry no code, so they only show a toast and never open the logout dialog.
     */
    @Override
    public void getDegreeListError(String error) {
        ToastUtil.showToast(error);
    }

    @Override
    public void getGradeListSuccess(final List<GetDegreeBean> data) {
        new AlertDialog.Builder(this)
                .setTitle("级别")
                .setItems(names(data), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same id and name pairing as degree.
                        grade = data.get(which).getId();
                        gradeName = data.get(which).getName();
                        tvGrade.setText(gradeName);
                    }
                })
                .show();
    }

    @Override
    public void getGradeListFailure(int code, String msg) {
        showFailure(code, msg);
    }

    @Override
    public void getGradeListError(String error) {
        ToastUtil.showToast(error);
    }

    /**
     * Walks the tree one level per dialog. Picking an item with children requests those children
     * under the item's name, and only a leaf sets groupId and groupName. For example, starting
     * from root "0", picking a parent and then its leaf child ends with the leaf's id. Dismissing
     * any dialog midway leaves the earlier group unchanged.
     */
    @Override
    public void getGroupListSuccess(String parentId, String titleName, final List<GetDegreeBean> data) {
        // The title is titleName: the parent's name at each lower level, or "所在组" (group) at the
        // root.
        new AlertDialog.Builder(this)
                .setTitle(titleName)
                .setItems(names(data), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GetDegreeBean group = data.get(which);
                        if (group.isHasChildren()) {
                            // 有下级时继续选下一级
                            groupListPresenter.getGroupList(group.getId(), group.getName());
                        } else {
                            groupId = group.getId();
                            groupName = group.getName();
                            tvGroup.setText(groupName);
                        }
                    }
                })
                .show();
    }

    @Override
    public void getGroupListFailure(int code, String msg) {
        showFailure(code, msg);
    }

    @Override
    public void getGroupListError(String error) {
        ToastUtil.showToast(error);
    }

    /**
     * The EditTexts are read again at this point rather than reusing the values that were sent;
     * mobile and account stay as they were.
     */
    @Override
    public void onUpdateUserInfoSuccess() {
        User user = User.getInstance();
        user.setUsername(etName.getText().toString().trim());
        user.setSex(sex);
        user.setNation(etNation.getText().toString().trim());
        user.setBirthday(etBirthday.getText().toString().trim());
        user.setIdCard(etIdCard.getText().toString().trim());
        user.setDegree(degree);
        user.setDegreeName(degreeName);
        user.setGrade(grade);
        user.setGradeName(gradeName);
        user.setUserZW(etBusiness.getText().toString().trim());
        user.setParty(etParty.getText().toString().trim());
        user.setGroupId(groupId);
        user.setGroupName(groupName);
        user.setTel(etTel.getText().toString().trim());
        user.setEmail(etEmail.getText().toString().trim());
        // Persists User after every field is set, so the stored copy matches the in-memory
        // singleton before the screen closes.
        user.save();
        ToastUtil.showToast("修改成功");
        // Closing only on success keeps the form open for another try after a failure or an error.
        finish();
    }

    @Override
    public void onUpdateUserInfoFailure(int code, String msg) {
        showFailure(code, msg);
    }

    @Override
    public void onUpdateUserInfoError(String error) {
        ToastUtil.showToast(error);
    }

    /**
     * Shared by every failure callback: a 401 opens the logout dialog, and the message is shown in
     * every case.
     */
    private void showFailure(int code, String msg) {
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(this);
        }
        ToastUtil.showToast(msg);
    }
}
