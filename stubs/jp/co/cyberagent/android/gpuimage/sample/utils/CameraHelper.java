// Stand-in for the GPUImage sample app's camera helper (the library publishes no sample): finds
// and opens the back camera and tells the angle at which to show its picture.
package jp.co.cyberagent.android.gpuimage.sample.utils;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

public class CameraHelper {
    private final Activity activity;

    public CameraHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The id of the first back-facing camera, or -1 when the device has none.
     */
    public int getBackCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return id;
            }
        }
        return -1;
    }

    public Camera openCamera(int cameraId) {
        return Camera.open(cameraId);
    }

    /**
     * The clockwise angle at which the camera's picture stands upright on the current display.
     */
    public int getCameraDisplayOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
