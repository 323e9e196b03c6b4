// Stand-in for the Getui push SDK (2.x). There is no push network: initialize makes this
// installation's client id once (kept in SharedPreferences), and once the app's intent service is
// registered too, the service gets onReceiveServicePid and onReceiveClientId (posted to the main
// thread). A host delivers push messages with deliver(...), which calls the registered intent
// service at once on the calling thread.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {
    private static final String PREFS = "getui_push";
    private static final String KEY_CLIENT_ID = "clientid";
    private static final PushManager INSTANCE = new PushManager();

    private Context appContext;
    private Class<?> userServiceClass;
    private Class<? extends GTIntentService> intentServiceClass;
    private String clientId;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Class<?> userServiceClass) {
        appContext = context.getApplicationContext();
        GTServiceManager.context = appContext;
        this.userServiceClass = userServiceClass;
        SharedPreferences sp = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        clientId = sp.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        sendClientId();
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> cls) {
        intentServiceClass = cls;
        sendClientId();
    }

    /** The client id, or null before initialize. */
    public synchronized String getClientid(Context context) {
        return clientId;
    }

    /** Hands a transmit (pass-through) message to the registered intent service; false if none. */
    public boolean deliver(Context context, GTTransmitMessage msg) {
        GTIntentService service = newIntentService(context);
        if (service == null) {
            return false;
        }
        service.onReceiveMessageData(service.getApplicationContext(), msg);
        return true;
    }

    /** Hands a command result to the registered intent service; false if none. */
    public boolean deliver(Context context, GTCmdMessage msg) {
        GTIntentService service = newIntentService(context);
        if (service == null) {
            return false;
        }
        service.onReceiveCommandResult(service.getApplicationContext(), msg);
        return true;
    }

    private void sendClientId() {
        if (appContext == null || intentServiceClass == null) {
            return;
        }
        final Context context = appContext;
        final String cid = clientId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GTIntentService service = newIntentService(context);
                if (service != null) {
                    service.onReceiveServicePid(context, Process.myPid());
                    service.onReceiveClientId(context, cid);
                }
            }
        });
    }

    private GTIntentService newIntentService(Context context) {
        Class<? extends GTIntentService> cls;
        synchronized (this) {
            cls = intentServiceClass;
        }
        if (cls == null) {
            return null;
        }
        try {
            GTIntentService service = cls.newInstance();
            service.attach(context.getApplicationContext());
            return service;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + cls.getName(), e);
        }
    }
}
