/*
 * Container that coordinates a SlidingMenu with a given RecyclerView. Any touch whose screen point
 * lies outside that RecyclerView is intercepted and handled here, where each down, move or up
 * event re-enables menu sliding. Touches inside the list pass on to the children. setView must
 * supply both views before touch events arrive, since both handlers dereference them.
 */
package com.sytanix.ynjz.widget;

import android.content.Context;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * 功能:侧滑时解决冲突
 * 1.上下移动,点击,设置可滑动
 */
public class ManageLayout extends LinearLayout {

    private RecyclerView menu_rcyView;
    private SlidingMenu mDataManageLeftMenu;

    public ManageLayout(Context context) {
        super(context);
    }

    public ManageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ManageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the RecyclerView whose bounds decide interception and the SlidingMenu whose sliding
     * is switched on.
     */
    public void setView(RecyclerView menu_rcyView,SlidingMenu mDataManageLeftMenu){
        this.menu_rcyView=menu_rcyView;
        this.mDataManageLeftMenu=mDataManageLeftMenu;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {



        // Raw coordinates are screen-relative, which matches the getLocationOnScreen values used
        // by isInViewArea.
        float y=ev.getRawY();
        float x=ev.getRawX();

        if(!isInViewArea(menu_rcyView,x,y)){

            // Returning true takes this and the rest of the gesture away from the children and
            // routes them to onTouchEvent.
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                Log.e("=============ACTION_DOWN", "ACTION_DOWN ");
                mDataManageLeftMenu.setSlidingEnabled(true);
                break;
            case MotionEvent.ACTION_UP:
                mDataManageLeftMenu.setSlidingEnabled(true);
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e("=============ACTION_MOVE", "ACTION_MOVE");
                mDataManageLeftMenu.setSlidingEnabled(true);
                break;
        }

       return  super.onTouchEvent(event);
    }
    // 判断屏幕坐标是否落在view的区域内
    private boolean isInViewArea(View view, float x, float y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        // 判断点击区域是否在view所在的矩形范围内
        RectF rectf = new RectF(left, top, right, bottom);

        // RectF.contains counts the right and bottom edges as outside, so a point exactly on them
        // is treated as outside the view.
        if (rectf.contains(x, y)) {

            return true;
        }

        return false;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Reports whether the content can scroll further in the given direction. A negative
        // direction checks for room toward the start, and any other direction checks toward the
        // end with one pixel of tolerance. No scrollable range gives false.
        final int offset = computeHorizontalScrollOffset();
        final int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
        if (range == 0) return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            return offset < range - 1;
        }
    }
}
