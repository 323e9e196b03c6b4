/*
 * Shows the home screen: a header with the user's avatar, a welcome line and two monthly counters,
 * a two-tab pager of course lists, and entries to search and, for "User" accounts, a psychological
 * assessment web page. After the view is created, loadData builds both presenters and requests the
 * profile, which getUserInfoSuccess writes into the header. The password check from
 * PwdIsOKPresenter runs on resume, when the fragment is shown again, and when a sticky
 * NoFaceLoginEvent arrives. A failure with code 0 opens a non-cancellable dialog leading to
 * ChangePasswordActivity, and a later success dismisses it. A 401 from either request shows the
 * logout dialog.
 */
package com.sytanix.ynjz.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.activity.ChangePasswordActivity;
import com.sytanix.ynjz.activity.SearchActivity;
import com.sytanix.ynjz.activity.WebActivity;
import com.sytanix.ynjz.adapter.HomeViewPagerAdapter;
import com.sytanix.ynjz.bean.NoFaceLoginEvent;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.bean.UserInfo;
import com.sytanix.ynjz.contract.PwdIsOKContract;
import com.sytanix.ynjz.contract.UserInfoContract;
import com.sytanix.ynjz.presenter.PwdIsOKPresenter;
import com.sytanix.ynjz.presenter.UserInfoPresenter;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.ToastUtil;
import com.sytanix.ynjz.widget.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends Fragment implements UserInfoContract.View, PwdIsOKContract.View {

    private ImageView ivSearch;
    private CircleImageView ivHead;
    private TextView tvWelcomeUser;
    private TextView tvObtainedClass;
    private TextView tvObtainedPublicWelfare;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private HomeViewPagerAdapter mViewPagerAdapter;
    private ImageView ivPsychologicalAssess;
    private PwdIsOKPresenter pwdIsOKPresenter;
    /**
     * Set from NoFaceLoginEvent; while the user is flagged as a no-face login, onResume skips the
     * password check until this becomes true.
     */
    private boolean isNoFaceLoginOk=false;
    /**
     * Kept across showPwdDialog calls, so repeated failures reuse one dialog, and onPwdOkSuccess
     * can dismiss it.
     */
    private AlertDialog alertDialog;
    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again after every stop, and EventBus throws if an already registered
        // subscriber registers twice, so the check is required; unregistering happens only in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initListener();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
            // The password check is skipped for no-face logins until the event has reported
            // success, while the profile is refreshed on every resume.
            if (!User.getInstance().isNoFaceLogin()||isNoFaceLoginOk){
                pwdIsOKPresenter.isPwdOk();
            }

        userInfoPresenter.getUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show/hide transactions call this instead of onResume, so both requests are repeated when
        // the fragment becomes visible; here the password check ignores the no-face flag.
        if (!hidden){
            pwdIsOKPresenter.isPwdOk();
            userInfoPresenter.getUserInfo();
        }
    }

    private String[] tabTitle = new String[]{"必修课程", "选修课程"};

    private void initViews() {
        ivSearch = getView().findViewById(R.id.iv_search);
        ivHead = getView().findViewById(R.id.iv_head);
        tvWelcomeUser = getView().findViewById(R.id.tv_welcome_user);
        tvObtainedClass = getView().findViewById(R.id.tv_obtained_class);
        tvObtainedPublicWelfare = getView().findViewById(R.id.tv_obtained_public_welfare);
        mViewPager = getView().findViewById(R.id.viewPager);
        mTabLayout = getView().findViewById(R.id.tabLayout);
        ivPsychologicalAssess = getView().findViewById(R.id.iv_psychological_assess);

        // Only the "User" type makes the entry visible; for other types it keeps the visibility
        // set in the layout.
        if ("User".equals(User.getInstance().getUserType())){
            ivPsychologicalAssess.setVisibility(View.VISIBLE);
        }


        // The order must match tabTitle, since getTabView labels tab i with tabTitle[i].
        Fragment[] fragments = new Fragment[]{CourseListFragment.newInstance(""), ElectiveCourseFragment.newInstance()};
        mViewPagerAdapter = new HomeViewPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setCurrentItem(0);

        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views are attached
        // after it, one per adapter page.
        mTabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
            }
        }
        // The selected tab is styled 20sp dark and the others 17sp lighter, the same styles
        // getTabView gives at start; setTextSize(float) takes sp.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                View view = tab.getCustomView();
                if (view != null && view instanceof TextView) {
                    ((TextView) view).setTextSize(20);
                    ((TextView) view).setTextColor(Color.parseColor("#333333"));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null && view instanceof TextView) {
                    ((TextView) view).setTextSize(17);
                    ((TextView) view).setTextColor(Color.parseColor("#666666"));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Tab 0 is styled as selected because the pager starts at item 0; i must be a valid index into
     * tabTitle.
     */
    private View getTabView(int i) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_text_tab, null);
        TextView tabText = view.findViewById(R.id.tv_tab_text);
        tabText.setText(tabTitle[i]);
        if (i == 0) {
            tabText.setTextSize(20);
            tabText.setTextColor(Color.parseColor("#333333"));
        } else {
            tabText.setTextSize(17);
            tabText.setTextColor(Color.parseColor("#666666"));
        }
        return view;
    }

    /**
     * Being sticky, an event posted before registration is still delivered when onStart registers.
     * Delivery runs on the main thread, and priority 3 orders this subscriber ahead of
     * lower-priority ones. onStart follows onViewCreated, so the presenter already exists.
     */
    @Subscribe(priority = 3, sticky = true, threadMode = ThreadMode.MAIN)
    public void onNoFaceLoginHome(final NoFaceLoginEvent event) {
        isNoFaceLoginOk =event.isLogin;
        pwdIsOKPresenter.isPwdOk();

    }

    private void initListener() {
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
        ivPsychologicalAssess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // The query is assembled from the User singleton; the group id gets a "yn" prefix
                // under dep_id, and the values are concatenated as they are.
                String userId = "user_id=" + User.getInstance().getUserId();
                String username = "user_name=" + User.getInstance().getUsername();
                String groupId = "dep_id=yn" + User.getInstance().getGroupId();
                intent.putExtra("URL", "http://www.psyyt.com/PsyApi/userLogin.html?" + userId + "&" + username + "&" + "user_type=2&" + groupId + "&com_id=YOUR_COM_ID&view_type=app");
                intent.putExtra("Title", "心理测评");
                startActivity(intent);
            }
        });
    }

    private void loadData() {
        // The presenters must exist before onResume and onHiddenChanged use them; onViewCreated,
        // which calls this, runs before both.
        userInfoPresenter = new UserInfoPresenter(this);
        pwdIsOKPresenter = new PwdIsOKPresenter(this);
        userInfoPresenter.getUserInfo();
    }

    /**
     * Assigned in loadData.
     */
    private UserInfoContract.Presenter userInfoPresenter;

    /**
     * Called on a password-check failure with code 0. The content view is set after show() so it
     * replaces the dialog's default layout, and the message and confirm listener are refreshed on
     * every call. Tapping outside or pressing back cannot close it; only confirming does, and
     * confirming opens ChangePasswordActivity.
     */
    public void showPwdDialog(String content) {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(getContext()).create();
        }
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_need_modify_pw);
        TextView dialog_content = (TextView) window.findViewById(R.id.dialog_content);
        dialog_content.setText(content);
        Button btn_confirm = (Button) window.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = new Intent(getContext(), ChangePasswordActivity.class);
                startActivity(intent);
            }
        });
    }
    @Override
    public void getUserInfoSuccess(UserInfo userInfo) {
        // The callback can arrive after the fragment has detached; getActivity() is then null, and
        // nothing is loaded or set.
        if (getActivity() == null) {
            return;
        }
        // The photo path is appended to a fixed base address, and the placeholder image is shown
        // while loading and on error.
        Glide.with(getActivity())
                .load("http://yn.example/" + userInfo.getUserPhoto())
                .placeholder(R.mipmap.ico_user_head_place_holder)
                .error(R.mipmap.ico_user_head_place_holder)
                .into(ivHead);
        tvWelcomeUser.setText(formatName(userInfo.getUsername()));
        tvObtainedClass.setText(formatClassHours("本月已学课程：", userInfo.getFinishCourseCount() + "", "门"));
        tvObtainedPublicWelfare.setText(formatClassHours("本月参加公益服务：", userInfo.getTrainCount() + "", "次"));
    }

    /**
     * 格式化显示用户名字大小
     * @param username 用户名字
     */
    public SpannableString formatName(String username) {
        // Example: for "Ann", the span covers characters 0 to 3, so only the name is drawn at 18dp
        // and the greeting keeps the view's size.
        SpannableString span = new SpannableString(username + "，欢迎您！");
        //第一个参数font size 第二个参数是dp=true/px=false
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
        span.setSpan(sizeSpan, 0, username.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 格式化课时和公益部分的文本显示
     * @param prefix 前缀
     * @param hour 课时
     * @param suffix 后缀
     */
    public SpannableString formatClassHours(String prefix, String hour, String suffix) {
        // Only the number is colored; for a 7-character prefix and hour "12", the color span
        // covers characters 7 to 9.
        SpannableString span = new SpannableString(prefix + hour + suffix);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#fca51b"));
        span.setSpan(colorSpan, prefix.length(), prefix.length() + hour.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    @Override
    public void getUserInfoFailure(int code, String msg) {
        // A 401 also opens the logout dialog; the toast is shown for every failure code.
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(getActivity());
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void getUserInfoError(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onStart, so the subscription lasts across stop/start
        // cycles until destruction.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPwdOkSuccess() {
        // A check can succeed before any dialog was ever created, or while none is showing.
        if (alertDialog != null && alertDialog.isShowing()){
            alertDialog.dismiss();
        }
    }

    @Override
    public void onPwdOkFailure(int code, String msg) {
        // Only code 0 opens the change-password dialog; other non-401 codes are ignored.
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(getActivity());
        }else {
            if (code == 0) {
                showPwdDialog(msg);
            }
        }
    }

    @Override
    public void onPwdOkError(String msg) {

    }

}
