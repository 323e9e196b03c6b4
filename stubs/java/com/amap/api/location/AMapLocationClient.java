// Stand-in for the AMap location SDK (5.x) on Android's LocationManager. startLocation reports
// through the listener on the main thread: the newest last-known fix of the enabled providers, else
// the first update requested from them (failure after the option's time-out), with an address from
// android.location.Geocoder where it has one. Without location permission, without an enabled
// provider, or without a fix, it reports an AMapLocation whose error code is not 0. Without
// setOnceLocation(true) updates keep coming until stopLocation. The location mode is kept as a
// plain option.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    /** Counts requests; a result of an earlier request (before a stop or a restart) is dropped. */
    private volatile int session;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (option.isOnceLocation()) {
                stopUpdates();
            }
            deliverFix(session, location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            stopUpdates();
            report(session, new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位超时，未获得位置"));
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        stopLocation();
        int id = session;
        if (!hasPermission()) {
            report(id, new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限"));
            return;
        }
        try {
            // Every enabled provider except the passive one is asked, whatever the option's
            // location mode. The real SDK chooses its sources by that mode: GPS only for
            // Device_Sensors, network only for Battery_Saving, and both for Hight_Accuracy.
            List<String> providers = locationManager.getProviders(true);
            providers.remove(LocationManager.PASSIVE_PROVIDER);
            if (providers.isEmpty()) {
                report(id, new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位服务未开启"));
                return;
            }
            Location best = null;
            for (String provider : providers) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            // isOnceLocationLatest is never read, so a single request ends at once with the newest
            // last-known fix, however old it is. With that option the real SDK waits a few seconds
            // and keeps its most accurate fix.
            if (best != null) {
                deliverFix(id, best);
                if (option.isOnceLocation()) {
                    return;
                }
            }
            long interval = option.isOnceLocation() ? 0 : option.getInterval();
            for (String provider : providers) {
                locationManager.requestLocationUpdates(provider, interval, 0f, updates, Looper.getMainLooper());
            }
            if (option.isOnceLocation()) {
                // The option's HTTP time-out is used here as the time-out of the whole single
                // request, after which the timeout runnable reports error 13. In the real SDK it
                // limits only its network requests.
                mainHandler.postDelayed(timeout, option.getHttpTimeOut());
            }
        } catch (SecurityException e) {
            stopUpdates();
            report(id, new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限"));
        }
    }

    public void stopLocation() {
        session++;
        stopUpdates();
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void stopUpdates() {
        mainHandler.removeCallbacks(timeout);
        locationManager.removeUpdates(updates);
    }

    private boolean hasPermission() {
        int pid = Process.myPid();
        int uid = Process.myUid();
        return context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, pid, uid) == PackageManager.PERMISSION_GRANTED
                || context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, pid, uid) == PackageManager.PERMISSION_GRANTED;
    }

    /** Looks the address up on a worker thread where needed, then reports the fix. */
    private void deliverFix(final int id, final Location fix) {
        if (!option.isNeedAddress() || !Geocoder.isPresent()) {
            report(id, new AMapLocation(fix, ""));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                report(id, new AMapLocation(fix, lookUpAddress(fix)));
            }
        }, "AMapLocationClient").start();
    }

    private String lookUpAddress(Location fix) {
        try {
            List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found == null || found.isEmpty()) {
                return "";
            }
            Address address = found.get(0);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                sb.append(address.getAddressLine(i));
            }
            return sb.toString();
        } catch (IOException | IllegalArgumentException e) {
            return "";
        }
    }

    private void report(final int id, final AMapLocation location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (id == session && listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
