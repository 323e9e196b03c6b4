/*
 * Shows monthly statistics for one region in three charts: a line chart of a count at seven dates
 * in the month, a pie chart of two counts, and a horizontal bar chart of three learning counts.
 * onCreate builds the views and the sliding left menu, then asks ManagerStudyPresenter for the
 * month summary and the region tree, whose results come back through the ManagerStudyContract.View
 * callbacks. The region tree becomes a three-level TreeView in the left menu. Tapping a node or a
 * month changes mCurrentLocationlID or currentMonth and requests a new summary. Each summary
 * rebuilds the three data lists, rescales the axes and redraws every chart.
 */
package com.sytanix.ynjz.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jylib.base.BaseActivity;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.adapter.ManageMonthAdapter;
import com.sytanix.ynjz.bean.LocationBean;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.ChnnelCallBack;
import com.sytanix.ynjz.contract.ManagerStudyContract;
import com.sytanix.ynjz.presenter.ManagerStudyPresenter;
import com.sytanix.ynjz.treeview.MyNodeViewFactory;
import com.sytanix.ynjz.treeview.TreeNode;
import com.sytanix.ynjz.treeview.TreeView;
import com.sytanix.ynjz.treeview.TreeViewAdapter;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.ToastUtil;
import com.sytanix.ynjz.widget.ManageLayout;
import com.sytanix.ynjz.widget.MouthRecycleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the tree menu's click callback and the presenter's view, so every result and
 * selection is handled on this one instance.
 */
public class DataManageActivity extends BaseActivity implements ChnnelCallBack.TreeViewCallBack, ManagerStudyContract.View {
    private ImageButton iv_dataManage_mulu;
    private RelativeLayout backRat;
    private MouthRecycleView rcy_datamanage_datepick;
    ManageMonthAdapter manageMonthAdapter;
    private SlidingMenu mDataManageLeftMenu;
    private RecyclerView menu_rcyView;
    private SwipeRefreshLayout dataManage_leftSrlt;
    private ManagerStudyPresenter managerStudyPresenter;
    /**
     * Region id sent with every month-summary request. It starts as the user's group id and is
     * replaced by the id of the tapped tree node.
     */
    private String mCurrentLocationlID = "";
    private LineChart chart_register;
    private PieChart chart_correct;
    private HorizontalBarChart chart_learning;
    private TextView tv_datepick_month;
    private TextView tv_datepick_year;
    private ProgressDialog progressDialog;
    private ManageLayout manageLat;
    List<LocationBean> loclist = new ArrayList<>();

    private TreeViewAdapter adapter;

    /**
     * Scratch nodes for depths one, two and three while parseMenuData builds the tree; each pass
     * of its loops overwrites them.
     */
    private TreeNode treeNode;
    private TreeNode treeNode1;
    private TreeNode treeNode2;
    Typeface mTfLight;

    /**
     * One-based month number as text, for example "3" for March. It is both the request parameter
     * and the prefix of every line-chart label.
     */
    private String currentMonth = "";
    Calendar calendar;
    /**
     * Captured once in initView and never changed, so picking a month always works within the year
     * the screen was opened in.
     */
    int year;
    /**
     * Zero-based month from Calendar, used directly as an index into monthstringList and as the
     * picker's scroll position.
     */
    int monthOfYear;
    /**
     * Day suffix of the selected month's last day in "-dd" form, for example "-30". It labels the
     * final line-chart point.
     */
    String lastDay;
    String[] monthstringList = {"一月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "十一月", "十二月"};
    /**
     * Filled by getMonthSummarySuccess and read by the chart-data builders. The line chart's axis
     * formatter also reads regdataList by index whenever labels are drawn.
     */
    List<Regdata> regdataList = new ArrayList<>();
    List<Corrdata> corrdataList = new ArrayList<>();
    List<Learndata> learndataList = new ArrayList<>();
    /**
     * Maps channel id to selected flag. The same map instance is handed to every TreeViewAdapter,
     * so selections survive a menu rebuild.
     */
    Map<Integer, Boolean> selectNodeMap = new HashMap<>();
    private TreeView treeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_manage);
        mTfLight = Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf");
        managerStudyPresenter = new ManagerStudyPresenter(this);
        initView();
        initSlidingmeau();
        initListener();
        managerStudyPresenter.getMonthSummary(mCurrentLocationlID, currentMonth, "");
        initLineChart();
        initPieChart();
        initBarChart();
        managerStudyPresenter.getRegionData();
    }

    private void initView() {
        // The dialog is indeterminate and not cancelable by the user. Only the three month-summary
        // callbacks dismiss it.
        progressDialog = ProgressDialog.show(this, "", "数据加载中", true, false);
        calendar = Calendar.getInstance(Locale.CHINA);
        year = calendar.get(Calendar.YEAR);
        monthOfYear = calendar.get(Calendar.MONTH);
        mCurrentLocationlID = User.getInstance().getGroupId();
        // Converts the zero-based Calendar month to the one-based form the request uses, for
        // example 2 becomes "3".
        currentMonth = (monthOfYear + 1) + "";
        backRat = findViewById(R.id.dataManage_backRat);
        iv_dataManage_mulu = findViewById(R.id.iv_dataManage_mulu);
        tv_datepick_month = findViewById(R.id.tv_datepick_month);
        tv_datepick_month.setText(monthstringList[monthOfYear]);
        tv_datepick_year = findViewById(R.id.tv_datepick_year);
        tv_datepick_year.setText(year + "");
        manageMonthAdapter = new ManageMonthAdapter(this, monthstringList);
        manageMonthAdapter.setOnItemClickListener(new ManageMonthAdapter.OnMonthItemClickListener() {
            @Override
            public void onMonthItemClick(int position) {
                // Adapter positions are zero-based like monthOfYear, so position 0 requests month
                // "1". The year is left unchanged.
                currentMonth = (position + 1) + "";
                managerStudyPresenter.getMonthSummary(mCurrentLocationlID, currentMonth, "");
                tv_datepick_month.setText(monthstringList[position]);
                manageMonthAdapter.setCurrentPos(position);
                manageMonthAdapter.notifyDataSetChanged();
            }
        });
        rcy_datamanage_datepick = findViewById(R.id.rcy_datamanage_datepick);
        // The custom manager makes smoothScrollToPosition centre the target month instead of only
        // scrolling it into view.
        CenterLayoutManager ms = new CenterLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcy_datamanage_datepick.setLayoutManager(ms);
        rcy_datamanage_datepick.setAdapter(manageMonthAdapter);
        // Centres the current month in the horizontal picker when the screen opens.
        rcy_datamanage_datepick.smoothScrollToPosition(monthOfYear);
        chart_register = findViewById(R.id.chart_register);
        chart_correct = findViewById(R.id.chart_correct);
        chart_learning = findViewById(R.id.chart_learning);

    }

    private void initSlidingmeau() {
        mDataManageLeftMenu = findViewById(R.id.dataManage_slidingmenulayout);
        mDataManageLeftMenu.setMode(SlidingMenu.LEFT);
        mDataManageLeftMenu.setShadowWidthRes(R.dimen.shadow_width);
        mDataManageLeftMenu.setShadowDrawable(R.drawable.shadow);
        mDataManageLeftMenu.setMenu(R.layout.datamanage_leftmenu);
        menu_rcyView = findViewById(R.id.datamanage_leftrcyView);
        dataManage_leftSrlt = findViewById(R.id.datamanage_leftSrlt);
        dataManage_leftSrlt.setColorSchemeColors(Color.RED);
        manageLat = findViewById(R.id.manageLat);
        rcy_datamanage_datepick.setParentView(mDataManageLeftMenu);
        manageLat.setView(rcy_datamanage_datepick, mDataManageLeftMenu);


    }

    private void initListener() {
        dataManage_leftSrlt.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped right after the request is sent, without waiting for the
                // result. The region callbacks stop it again only if it is still showing.
                managerStudyPresenter.getRegionData();
                dataManage_leftSrlt.setRefreshing(false);
            }
        });
        backRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_dataManage_mulu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDataManageLeftMenu.toggle();

            }
        });

    }


    ///////////////////////////////////////////////////////////////////////////
// 折线图
///////////////////////////////////////////////////////////////////////////
    public void initLineChart() {
        // no description text
        chart_register.setDescription(null);
        // Shown until initLineChartData first calls setData.
        chart_register.setNoDataText("当前无数据");
        chart_register.setDrawBorders(false);
        chart_register.setTouchEnabled(false);
        chart_register.setDragEnabled(false);
        chart_register.setScaleEnabled(false);
        chart_register.setDoubleTapToZoomEnabled(false);
        Legend l = chart_register.getLegend();
        l.setEnabled(false);

        XAxis xAxis = chart_register.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The label count is forced to 7 to match the seven points that getMonthSummarySuccess
        // puts in regdataList. The formatter turns each label's x value into a list index, so it
        // needs an entry at every label position.
        xAxis.setLabelCount(7, true);
        xAxis.setTextColor(getResources().getColor(R.color.manage_charttext));
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return regdataList.get((int) value).getDate();
            }
        });

        YAxis axisLeft = chart_register.getAxisLeft();
        axisLeft.setEnabled(true);
        axisLeft.setDrawAxisLine(false);
        axisLeft.setDrawGridLines(true);
        axisLeft.setAxisMinimum(0f);
        // 100 is only the starting maximum. Every successful summary replaces it with the peak
        // value rounded up to a multiple of 50.
        axisLeft.setAxisMaximum(100f);
        // With the count forced to 3, labels fall at the minimum, the midpoint and the maximum,
        // for example 0, 50 and 100.
        axisLeft.setLabelCount(3, true);
        axisLeft.setTextColor(getResources().getColor(R.color.manage_charttext));
        YAxis axisRight = chart_register.getAxisRight();
        axisRight.setEnabled(false);
    }

    private void initLineChartData() {
        ArrayList<Entry> pointValues = new ArrayList<Entry>();
        // Each point's x is its list index (0 to 6), which the axis formatter maps back to the
        // same entry's date label.
        for (int i = 0; i < regdataList.size(); i++) {
            pointValues.add(new Entry(i, regdataList.get(i).getNumber()));
        }
        LineDataSet lineDataSet = new LineDataSet(pointValues, "");
        lineDataSet.setColor(getResources().getColor(R.color.manage_correctbg));//线的颜色
        lineDataSet.setCircleColor(getResources().getColor(R.color.manage_registerbg));//圆点颜色
        lineDataSet.setLineWidth(1.5f);
        lineDataSet.setCircleHoleRadius(4f);//空心圆
        lineDataSet.setDrawCircles(true);
        lineDataSet.setDrawFilled(false);
        lineDataSet.setDrawValues(true);
        lineDataSet.setValueTextSize(9f);
        lineDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Point values are drawn as whole numbers by truncation, so 12.0 shows as "12".
                int n = (int) value;
                return n + "";
            }
        });

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet);
        LineData lineData = new LineData(dataSets);
        lineData.setValueTextColor(getResources().getColor(R.color.manage_charttext));
        chart_register.setData(lineData);
        chart_register.notifyDataSetChanged();
        chart_register.invalidate();

    }

    ///////////////////////////////////////////////////////////////////////////
// 饼图
///////////////////////////////////////////////////////////////////////////
    public void initPieChart() {
        // Slice labels are turned off. Each entry's label already carries its count, such as
        // "在矫人数:12", and it appears in the vertical legend instead.
        chart_correct.setTouchEnabled(false);
        chart_correct.setRotationEnabled(false);
        chart_correct.getDescription().setEnabled(false);
        chart_correct.setDrawEntryLabels(false);
        Legend l = chart_correct.getLegend();
        l.setEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setTextColor(getResources().getColor(R.color.manage_charttext));
        chart_correct.invalidate();
    }

    private void initPieData() {
        // 类型：色号：value
        List<PieEntry> strings = new ArrayList<>();
        for (int i = 0; i < corrdataList.size(); i++) {
            // Each entry's value is its slice size and its type string is the legend text.
            strings.add(new PieEntry(corrdataList.get(i).getNumber(), corrdataList.get(i).getType()));
        }
        PieDataSet dataSet = new PieDataSet(strings, "");

        ArrayList<Integer> colors = new ArrayList<>();
        // Two colours for the two entries. The charting library cycles through the list if there
        // are more entries than colours.
        colors.add(getResources().getColor(R.color.manage_correctbg));
        colors.add(getResources().getColor(R.color.manage_correctpie));
        dataSet.setColors(colors);
        PieData pieData = new PieData(dataSet);
        // Slice values are hidden because the counts are already in the legend text.
        pieData.setDrawValues(false);
        chart_correct.setData(pieData);
        chart_correct.notifyDataSetChanged();
        chart_correct.invalidate();
    }

    ///////////////////////////////////////////////////////////////////////////
// 柱状图
///////////////////////////////////////////////////////////////////////////
    private void initBarChart() {
        // no description text
        chart_learning.setDescription(null);
        chart_learning.setTouchEnabled(false);
        chart_learning.setDragEnabled(false);
        chart_learning.setScaleEnabled(false);


        chart_learning.setDrawGridBackground(false);
        // In a horizontal bar chart the X axis runs vertically and holds the categories. Bars sit
        // at x = 50, 100 and 150 inside the fixed 0 to 160 range.
        XAxis xl = chart_learning.getXAxis();
        xl.setEnabled(true);
        xl.setDrawAxisLine(false);
        xl.setDrawGridLines(false);
        xl.setGridLineWidth(4f);
        xl.setGridColor(getResources().getColor(R.color.manage_learnbarbg));
        xl.setDrawLabels(true);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        // With 4 forced labels over 0 to 160, labels fall at 0, 53.3, 106.7 and 160. Divided by 50
        // and truncated, these give 0, 1, 2 and 3, so the formatter names the last three
        // categories and leaves the label at 0 blank.
        xl.setLabelCount(4, true);
        xl.setAxisMinimum(0f);
        xl.setAxisMaximum(160);
        xl.setTypeface(mTfLight);
        xl.setTextColor(getResources().getColor(R.color.manage_charttext));

        xl.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Integer division buckets the label value, for example 106 / 50 = 2, which gives
                // the second category.
                if ((int) value / 50 == 1) {
                    return "学时未过半人数";
                } else if ((int) value / 50 == 2) {
                    return "未完成学习人数";
                } else if ((int) value / 50 == 3) {
                    return "完成学习人数";
                }
                return "";
            }
        });


        YAxis yr = chart_learning.getAxisRight();
        yr.setEnabled(true);

        yr.setAxisMinimum(0f); // this replaces setStartAtZero(true)
        // 500 is only the starting maximum. getMonthSummarySuccess replaces it on both Y axes with
        // the peak value rounded up to a multiple of 100.
        yr.setAxisMaximum(500);
        yr.setDrawAxisLine(true);
        yr.setAxisLineColor(getResources().getColor(R.color.manage_charttext));
        yr.setDrawGridLines(false);
        yr.setDrawLabels(true);
        yr.setLabelCount(6);
        yr.setTextColor(getResources().getColor(R.color.manage_charttext));
        yr.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);


        // The left axis is disabled but gets the same range as the right one, so bars scale the
        // same whichever axis the chart uses.
        YAxis yl = chart_learning.getAxisLeft();
        yl.setAxisMinimum(0f); // this replaces setStartAtZero(true)
        yl.setAxisMaximum(500);
        yl.setDrawAxisLine(true);
        yl.setAxisLineColor(getResources().getColor(R.color.manage_charttext));
        yl.setDrawGridLines(false);
        yl.setDrawLabels(true);
        yl.setLabelCount(6);
        yl.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yl.setEnabled(false);
        Legend l = chart_learning.getLegend();
        l.setEnabled(false);
    }

    private void initBarData() {
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        for (int i = 0; i < learndataList.size(); i++) {
            // Places bar i at x = (i + 1) * 50, that is 50, 100 and 150, matching the buckets used
            // by the X-axis formatter.
            yVals1.add(new BarEntry((i + 1) * 50, learndataList.get(i).getNumber()));
        }
        BarDataSet set1 = new BarDataSet(yVals1, "");
        set1.setColor(getResources().getColor(R.color.manage_learnbg));
        set1.setDrawValues(true);
        set1.setValueTextSize(9f);

        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        // Bar width is in X-axis units, so the bar at 50 spans 40 to 60 and the three bars neither
        // overlap nor leave the 0 to 160 range.
        data.setBarWidth(20f);
        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                int n = (int) value;
                return n + "";
            }
        });
        data.setValueTextColor(getResources().getColor(R.color.manage_charttext));
        chart_learning.setData(data);
        chart_learning.notifyDataSetChanged();
        chart_learning.invalidate();
    }

    /**
     * Builds a tree at most three levels deep from the region list and ignores any deeper
     * children. size counts every node created; for example, two top regions with three children
     * each and no grandchildren give 8. Each region's state must be a numeric string, or
     * Integer.valueOf throws NumberFormatException.
     */
    private void parseMenuData(List<LocationBean> list) {
        int size = 0;
        TreeNode root = TreeNode.root();
        for (int i = 0; i < list.size(); i++) {
            size++;
            LocationBean locationBean = list.get(i);
            treeNode = new TreeNode(new String(locationBean.getText()));
            treeNode.setChannelId(locationBean.getId());
            treeNode.setLevel(Integer.valueOf(locationBean.getState()));
            if (locationBean.getChildren() != null) {
                for (int j = 0; j < locationBean.getChildren().size(); j++) {
                    size++;
                    LocationBean locationBean1 = locationBean.getChildren().get(j);
                    treeNode1 = new TreeNode(new String(locationBean1.getText()));
                    treeNode1.setChannelId(locationBean1.getId());
                    treeNode1.setLevel(Integer.valueOf(locationBean1.getState()));
                    if (locationBean1.getChildren() != null) {
                        for (int k = 0; k < locationBean1.getChildren().size(); k++) {
                            size++;
                            LocationBean locationBean2 = locationBean1.getChildren().get(k);
                            treeNode2 = new TreeNode(new String(locationBean2.getText()));
                            treeNode2.setLevel(Integer.valueOf(locationBean2.getState()));
                            treeNode2.setChannelId(locationBean2.getId());
                            treeNode1.addChild(treeNode2);
                        }
                    }
                    treeNode.addChild(treeNode1);
                }
            }
            root.addChild(treeNode);
            Log.e("root", treeNode.getValue().toString());
            Log.e("root", size + "");
        }

        MyNodeViewFactory myNodeViewFactory = new MyNodeViewFactory();
        // A new TreeView and adapter are created on every call, so a refresh replaces the whole
        // menu. The shared selectNodeMap is passed in unchanged.
        treeView = new TreeView(root, this, myNodeViewFactory);
        menu_rcyView.setMotionEventSplittingEnabled(false);
        menu_rcyView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TreeViewAdapter(this, root, myNodeViewFactory, this, size, selectNodeMap);
        adapter.setTreeView(treeView);
        menu_rcyView.setAdapter(adapter);
    }

    @Override
    public void onChannelClick(TreeNode treeNode) {
        // Clears every flag to false but keeps the keys, so only the node marked below ends up
        // selected.
        Iterator<Map.Entry<Integer, Boolean>> it = selectNodeMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Boolean> entry = it.next();
            entry.setValue(false);
        }

        // A null node only clears the flags. The adapter is not updated and no summary is
        // requested.
        if (treeNode != null) {
            mCurrentLocationlID = treeNode.getChannelId() + "";
            selectNodeMap.put(treeNode.getChannelId(), true);
            adapter.changeSelectNodeMap(selectNodeMap);
            // Requests the summary for the tapped region with the month already chosen.
            managerStudyPresenter.getMonthSummary(mCurrentLocationlID, currentMonth, "");
            // The menu closes only on a leaf node, so tapping a parent leaves the menu open for
            // further navigation.
            if (!treeNode.hasChild()) {
                mDataManageLeftMenu.toggle();
            }
        }
    }

    @Override
    public void getRegionDataSuccess(List<LocationBean> datas) {
        if (dataManage_leftSrlt.isRefreshing()) {
            dataManage_leftSrlt.setRefreshing(false);
        }
        // Each success rebuilds the menu from scratch.
        parseMenuData(datas);
    }

    @Override
    public void getRegionDataFailure(int code, String msg) {
        if (dataManage_leftSrlt.isRefreshing()) {
            dataManage_leftSrlt.setRefreshing(false);
        }
        // A 401 code also shows the logged-out dialog before the toast.
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(this);
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void getRegionDataError(String msg) {
        if (dataManage_leftSrlt.isRefreshing()) {
            dataManage_leftSrlt.setRefreshing(false);
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void getMonthSummarySuccess(JSONObject json) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        regdataList.clear();
        corrdataList.clear();
        learndataList.clear();
        // Formats only the day with a leading dash, so the last day of a 30-day month becomes
        // "-30".
        SimpleDateFormat format = new SimpleDateFormat("-dd");
        try {
            // currentMonth is one-based, which is what getSupportEndDayofMonth expects.
            lastDay = format.format(getSupportEndDayofMonth(year, Integer.valueOf(currentMonth)));
        // Starts at 100 so the axis never shrinks below 100, even when every count is small.
        float maxy = 100;
        regdataList.add(new Regdata(currentMonth+"-01",0));
        regdataList.add(new Regdata(currentMonth + "-06", json.getInt("DateNum0")));
        if (json.getInt("DateNum0") > maxy) {
            maxy = json.getInt("DateNum0");
        }
        regdataList.add(new Regdata(currentMonth + "-11", json.getInt("DateNum1")));
        if (json.getInt("DateNum1") > maxy) {
            maxy = json.getInt("DateNum1");
        }
        regdataList.add(new Regdata(currentMonth + "-16", json.getInt("DateNum2")));
        if (json.getInt("DateNum2") > maxy) {
            maxy = json.getInt("DateNum2");
        }
        regdataList.add(new Regdata(currentMonth + "-21", json.getInt("DateNum3")));
        if (json.getInt("DateNum3") > maxy) {
            maxy = json.getInt("DateNum3");
        }
        regdataList.add(new Regdata(currentMonth + "-26", json.getInt("DateNum4")));
        if (json.getInt("DateNum4") > maxy) {
            maxy = json.getInt("DateNum4");
        }
        regdataList.add(new Regdata(currentMonth + lastDay, json.getInt("DateNum5")));
        if (json.getInt("DateNum5") > maxy) {
            maxy = json.getInt("DateNum5");
        }
        // Rounds the peak up to a multiple of 50. A peak of 130 gives ceil(2.6) * 50 = 150, and
        // the three forced labels then read 0, 75 and 150.
        chart_register.getAxisLeft().setAxisMaximum((float) (Math.ceil(maxy / 50) * 50));
        // The count is put into the label string so the legend shows it, because the pie's drawn
        // values are turned off.
        corrdataList.add(new Corrdata("在矫人数:" + json.getInt("InCorrection"), json.getInt("InCorrection")));
        corrdataList.add(new Corrdata("解矫人数:" + json.getInt("Correction"), json.getInt("Correction")));
        // Starts at 500 so the bar axis keeps at least the 0 to 500 range set in initBarChart.
        float learningMaxy = 500;
        learndataList.add(new Learndata("学时未过半人数", json.getInt("LessThanHalf")));
        if (json.getInt("LessThanHalf") > learningMaxy) {
            learningMaxy = json.getInt("LessThanHalf");
        }
        learndataList.add(new Learndata("未完成学习人数", json.getInt("UncompletedCount")));
        if (json.getInt("UncompletedCount") > learningMaxy) {
            learningMaxy = json.getInt("UncompletedCount");
        }
        learndataList.add(new Learndata("完成学习人数", json.getInt("CompletedCount")));
        if (json.getInt("CompletedCount") > learningMaxy) {
            learningMaxy = json.getInt("CompletedCount");
        }
        // learningMaxy starts at 500 and is rounded up to a multiple of 100. A peak of 730 gives 800. The
        // forced label count of ceil(7.3) + 1 = 9 then places labels at 0, 100, ..., 800. Both
        // axes get the same range so the right-hand labels match the bars.
        chart_learning.getAxisLeft().setAxisMaximum((float) (Math.ceil(learningMaxy / 100) * 100));
        chart_learning.getAxisRight().setAxisMaximum((float) (Math.ceil(learningMaxy / 100) * 100));
        chart_learning.getAxisLeft().setLabelCount(((int) Math.ceil(learningMaxy / 100)) + 1, true);
        chart_learning.getAxisRight().setLabelCount(((int) Math.ceil(learningMaxy / 100)) + 1, true);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    // These run after the catch as well, so a partial response still reaches the charts.
    initLineChartData();
    initPieData();
    initBarData();
}

    @Override
    public void getMonthSummaryFailure(int code, String msg) {
        // Dismisses the loading dialog on a failure too, so the screen is not left blocked.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(this);
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void getMonthSummaryError(String msg) {
        // Transport errors only dismiss the dialog and show the message. They do not check the 401
        // code.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtil.showToast(msg);
    }

    // monthOfYear is 1-based here: the first day of the following month minus one day is the month's last day
    public static Date getSupportEndDayofMonth(int year, int monthOfYear) {
        // Calendar.MONTH is zero-based, so passing the one-based month selects the following
        // month. For month 12, MONTH = 12 rolls over to January of the next year because Calendar
        // is lenient by default, and stepping back one day gives 31 December.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, monthOfYear);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // The time is set to 23:59:59. Only the day is read by the caller's "-dd" format.
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        Date lastDate = cal.getTime();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.getTime();
        return lastDate;
    }


    /**
     * Swaps the default scroller for one that centres the target item, used by the month picker.
     */
    public static class CenterLayoutManager extends LinearLayoutManager {

        public CenterLayoutManager(Context context) {
            super(context);
        }

        public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        private static class CenterSmoothScroller extends LinearSmoothScroller {

            CenterSmoothScroller(Context context) {
                super(context);
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Returns the distance between the box centre and the view centre. For a box of 0
                // to 1000 and a view of 100 to 200, that is 500 - 150 = 350, which moves the view
                // until its centre sits at 500.
                return (boxEnd - boxStart) / 2 + boxStart - ((viewEnd - viewStart) / 2 + viewStart);
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return super.computeScrollVectorForPosition(targetPosition);
            }
        }


    }

    /**
     * One line-chart point: the date is read by the X-axis formatter as the label, and the number
     * is the Y value.
     */
    private class Regdata {
        private String date;
        private float number;

        public Regdata(String date, float number) {
            this.date = date;
            this.number = number;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public float getNumber() {
            return number;
        }

        public void setNumber(float number) {
            this.number = number;
        }
    }

    /**
     * One pie slice: the type is the legend text, which already includes the count, and the number
     * is the slice size.
     */
    private class Corrdata {
        private String type;
        private float number;

        public Corrdata(String type, float number) {
            this.type = type;
            this.number = number;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public float getNumber() {
            return number;
        }

        public void setNumber(float number) {
            this.number = number;
        }
    }

    /**
     * One bar: the number is the bar length. Its position on the chart comes from its list index
     * in initBarData.
     */
    private class Learndata {
        private String type;
        private float number;

        public Learndata(String type, float number) {
            this.type = type;
            this.number = number;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public float getNumber() {
            return number;
        }

        public void setNumber(float number) {
            this.number = number;
        }
    }

}
