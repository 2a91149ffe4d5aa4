/*
 * Process-wide singleton around the AMap location client. onCreate records whether fine location
 * is held and builds the client with a 2000 ms interval and this class's listener, startLocation
 * begins the updates, and onDestroy stops them. Each fix without an error is passed to
 * IMMessageService with the user's nick name, then to the callback. It also reports whether the
 * GPS provider is on and opens the system location settings and the app's details page.
 */
package com.game.boom.service;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.game.boom.BoomApplication;
import com.game.boom.tbs.IMMessageService;

/**
 * 定位: each good fix goes to the room as a location message, then to the callback. Nothing is
 * sent until a callback is set, which MainActivity does once the room's conversation is open.
 */
public class LocationService {
    private static final long LOCATION_INTERVAL = 2000;
    private static LocationService locationService;
    private AMapLocationClient locationClient;
    private LocationCallBack locationCallBack;
    /**
     * Whether the app held the fine location permission when the client was built in onCreate.
     */
    public boolean isLocationEnable = false;

    private LocationService() {
    }

    public static LocationService getInstance() {
        // Created on first use and then shared by all callers for the life of the process.
        if (locationService == null) {
            locationService = new LocationService();
        }
        return locationService;
    }

    public interface LocationCallBack {
        void locationCallBack(AMapLocation location);
    }

    public void setLocationCallBack(LocationCallBack locationCallBack) {
        this.locationCallBack = locationCallBack;
    }

    public void onCreate() {
        Context context = BoomApplication.getInstance();
        // Only recorded; the client below is built whether or not the permission is held.
        isLocationEnable = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        locationClient = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // The interval is in milliseconds, so a fix is requested every two seconds.
        option.setInterval(LOCATION_INTERVAL);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(locationListener);
    }

    public void startLocation() {
        // onCreate must run first, since the client is only built there.
        locationClient.startLocation();
    }

    public void onDestroy() {
        if (locationClient != null) {
            // The null check lets onDestroy run even when onCreate never did; the client is
            // stopped, not destroyed.
            locationClient.stopLocation();
        }
    }

    private final AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // An error code of 0 means a valid fix; any other code is logged and the fix is
            // dropped.
            if (location.getErrorCode() != 0) {
                LogService.e("LocationService", "location error: " + location.getErrorCode());
                return;
            }
            if (locationCallBack != null) {
                // myNickName is read when each fix arrives, so a change of name shows in the next
                // message.
                IMMessageService.getInstance().sendLocationMessage(location.getLatitude(), location.getLongitude(),
                        IMMessageService.getInstance().myNickName);
                locationCallBack.locationCallBack(location);
            }
        }
    };

    /**
     * 是否打开了GPS
     */
    public boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so network-based location being on still gives false.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 打开GPS设置页面
     */
    public void openGpsSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * 打开应用详情页面, where the permissions are granted
     */
    public void openAppDetailSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package scheme URI names this app, so the settings page opens on its own details.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }
}
