package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.CourseInfo;
import com.sytanix.ynjz.treeview.TreeNode;

public interface ChnnelCallBack {
    /**
     * A node of the region tree was clicked.
     */
    interface TreeViewCallBack{
        void onChannelClick(TreeNode treeNode);
    }

    interface CourseCallBack{
        void onCourseDetail(CourseInfo courseInfo);
        void responseCourseFail(String message);
    }

    /**
     * Course detail and progress from the player presenters.
     */
    interface CourseDetailCallBack{
        void onCourseDetail(CourseInfo courseInfo);
        /**
         * The progress arrives as text ending in "%".
         */
        void onCourseProgress(String progress);
        void onCourseCourseFail(String message);
    }

    interface VideoCompelteInterface{
        void VideoCompelteListener();
    }

    interface VideoStartInterface{
        void VidoeStartListener();
    }

    interface VideoPlayBtnInterface{
        void VidoePlayBtnListener();
    }
}
