/*
 * Holds another user's GPS position, name, profile and message time, and works out where that
 * point lies relative to the local user. setXYLong reads the local coordinates from
 * IMMessageService and measures distances with SensorManagerService.gps2m, so the local position
 * must be set before it is called. It stores a total distance and signed east-west and north-south
 * parts. The result is clamped to 1000 or 200 while keeping its direction.
 */
package com.game.boom.model;

import com.game.boom.service.SensorManagerService;
import com.game.boom.tbs.IMMessageService;

public class LocationPoint {
    public double latitude;
    public double longitude;
    private String userName;
    /**
     * Stays zero until setXYLong runs. After that, a negative x means the point lies at a lower
     * longitude than the user, and a negative y means it lies at a lower latitude.
     */
    private double xLong = 0;
    private double yLong = 0;
    private double allLong = 0;
    private long msgTime;
    private String profile;

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public double getAllLong() {
        return allLong;
    }

    public void setAllLong(double allLong) {
        this.allLong = allLong;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public double getxLong() {
        return xLong;
    }

    public double getyLong() {
        return yLong;
    }

    public void setXYLong(){
        allLong = SensorManagerService.getInstance().gps2m(IMMessageService.getInstance().myLatitude,
                IMMessageService.getInstance().myLongitude,latitude,longitude);
        // The x part is measured along longitude only, holding latitude at the user's own value;
        // the y part below does the reverse.
        xLong = SensorManagerService.getInstance().gps2m(IMMessageService.getInstance().myLatitude,
                IMMessageService.getInstance().myLongitude,IMMessageService.getInstance().myLatitude,longitude);
        yLong = SensorManagerService.getInstance().gps2m(IMMessageService.getInstance().myLatitude,
                IMMessageService.getInstance().myLongitude,latitude,IMMessageService.getInstance().myLongitude);
        // The bands keep direction while capping length. For example, allLong 1500 with x 900 and
        // y 1200 becomes 600, 800 and 1000. allLong 500 with x 300 and y 400 becomes 120, 160 and
        // 200. Totals of 200 or less are left unchanged.
        if(allLong>1000){
            xLong = xLong * 1000/allLong;
            yLong =  yLong * 1000/allLong;
            allLong = 1000;
        }else if(allLong>200){
            xLong = xLong * 200/allLong;
            yLong =  yLong * 200/allLong;
            allLong = 200;
        }
        // gps2m returns unsigned distances, so the sign is added here from which side of the user
        // the point lies on.
        if( IMMessageService.getInstance().myLatitude>latitude){
            yLong =  0 - yLong;
        }
        if( IMMessageService.getInstance().myLongitude>longitude){
            xLong = 0 - xLong;
        }
    }

}
