// Stand-in for the Getui push SDK (2.x): holds the application context the SDK was initialised
// with (set by PushManager.initialize).
package com.igexin.sdk;

import android.content.Context;

public class GTServiceManager {
    public static Context context;
}
