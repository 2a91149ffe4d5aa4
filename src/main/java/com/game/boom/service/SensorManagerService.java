/*
 * Keeps one lazily created instance that listens to the orientation sensor and reports heading
 * changes to a single SensorResultListener. It also measures the straight-line distance between
 * two coordinates through the AMap CoordinateConverter. initSensorManager registers at the fastest
 * rate when the device has an orientation sensor. onDestroy unregisters and resets the last
 * heading, so a later registration reports its first reading at once. After that first reading, a
 * heading is reported only when it differs by more than 5 from the last reported value.
 */
package com.game.boom.service;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;

import java.util.List;

public class SensorManagerService {

    private SensorResultListener sensorResultListener;
    private static SensorManagerService sensorManagerService;

    private SensorManagerService() {
    }

    /**
     * The first call creates the instance; later calls return that same object.
     */
    public static SensorManagerService getInstance() {
        if (sensorManagerService == null) {
            sensorManagerService = new SensorManagerService();
        }
        return sensorManagerService;
    }

    public void setSensorResultListener(SensorResultListener sensorResultListener) {
        this.sensorResultListener = sensorResultListener;
    }

    /**
     * Holds the last heading passed to the listener; -1 means none has been reported yet.
     */
    private float lastSensor = -1;
    private SensorManager mSensorManager;
    /**
     * Set from registerListener's result, so onDestroy only unregisters after a successful
     * registration.
     */
    private boolean mRegisteredSensor = false;
    public void initSensorManager(Activity activity) {
        mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
        // 判断是否支持方向传感器
        if (sensors.size() > 0) {
            Sensor s = sensors.get(0);
            // 动态注册监听器
            sensorEventListener = new MySensorEventListener();
            mRegisteredSensor = mSensorManager.registerListener(sensorEventListener, s, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    public void onDestroy() {
        //当不用时注销
        if (mRegisteredSensor && sensorEventListener != null) {
            mSensorManager
                    .unregisterListener(sensorEventListener);
            mRegisteredSensor = false;
            lastSensor = -1;
        }

    }

    private SensorEventListener sensorEventListener ;



    /**
     * Both points are created on the first gps2m call, then overwritten on every later call
     * instead of being allocated again.
     */
    private DPoint sPoint;// 起始点位置
    private DPoint ePoint;// 终点位置
    // 计算两点间的直线距离
    public double gps2m(double startLat, double startLng, double endLat,
                        double endLng) {
        if(sPoint==null){
            sPoint = new DPoint(startLat, startLng);
        }
        if(ePoint==null){
            ePoint = new DPoint(endLat, endLng);
        }
        sPoint.setLatitude(startLat);
        sPoint.setLongitude(startLng);
        ePoint.setLatitude(endLat);
        ePoint.setLongitude(endLng);
        // The result depends only on the four arguments, because both points are fully overwritten
        // just above.
        return  CoordinateConverter.calculateLineDistance(sPoint, ePoint);
    }


    public interface SensorResultListener{
        void sensorCallBack(float newSensor);
    }

    private class MySensorEventListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // 获取传感器类型
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                // For this sensor type, values[0] is the azimuth in degrees, from 0 to 360.
                float heading = event.values[0];
                // -1 means no reading yet, so the first reading is always reported.
                // setSensorResultListener must be called before readings arrive.
                if(lastSensor == -1){
                    lastSensor = heading;
                    sensorResultListener.sensorCallBack(lastSensor);
                }else{
                    // Example: with the last reported heading at 10, a reading of 14 is ignored
                    // and 16 is reported and becomes the new base. Going from 359 to 2 counts as a
                    // change of 357, so it is reported.
                    if(Math.abs(lastSensor - heading)>5){
                        lastSensor = heading;
                        sensorResultListener.sensorCallBack(lastSensor);
                    }
                }
                // Every reading is logged, whether or not it was reported.
                LogService.e("SensorEvent", "方向：" + heading);
            }
        }

        //   如果传感器的精度或可信度的发生变化，会触发这个函数
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

    }
}
