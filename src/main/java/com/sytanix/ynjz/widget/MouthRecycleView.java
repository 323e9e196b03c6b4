/*
 * RecyclerView that decides on each touch event whether the attached SlidingMenu may slide.
 * Sliding is enabled only while the list cannot scroll further toward its start, so a swipe at the
 * left edge can open the menu while other swipes scroll the list. setParentView must run before
 * the first touch, since onTouchEvent dereferences the menu.
 */
package com.sytanix.ynjz.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * 功能:解决recycleview与侧边滑冲突
 * 1.判断是否在左边缘
 */
public class MouthRecycleView extends RecyclerView {
    private float lastMoveX;
    private float lastMoveY;
    private int mTouchSlop; /** 手指在 X 轴上的移动距离必须超过 mTouchSlop 的值 */
    private float moveX; /** 本次移动的 X 轴坐标 */
    private float moveY; /** 本次移动的 Y 轴坐标 */
    private float downX; /** 手指按下时记录的 X 轴坐标 */
    private float downY; /** 手指按下时记录的 Y 轴坐标 */
    private SlidingMenu mDataManageLeftMenu;

    public MouthRecycleView(Context context) {
        super(context);
        init(context);
    }

    public MouthRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MouthRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    /**
     * Every constructor calls this to read the device's scaled paging touch slop into mTouchSlop.
     */
    public void init(Context context) {

        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }
    public void setParentView(SlidingMenu mDataManageLeftMenu){
        this.mDataManageLeftMenu=mDataManageLeftMenu;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

                // canScrollHorizontally(-1) is false when the list is already at its start, for
                // example at scroll offset 0.
                if(!this.canScrollHorizontally(-1)){
                    Log.e("=============", "到头");
                  mDataManageLeftMenu.setSlidingEnabled(true);
                }else{
                    Log.e("=============", "没到头");
                    mDataManageLeftMenu.setSlidingEnabled(false);
                }


        return super.onTouchEvent(e);
    }
}
