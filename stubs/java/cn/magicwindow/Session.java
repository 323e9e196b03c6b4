// Stand-in for the MagicWindow (mLink) analytics SDK: session calls that record nothing.
package cn.magicwindow;

import android.content.Context;

public class Session {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
