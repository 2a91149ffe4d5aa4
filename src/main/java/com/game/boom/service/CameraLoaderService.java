/*
 * Opens the back camera through CameraHelper and hands it to GPUImage for the filtered preview on
 * resume, releases it on pause, and adjusts its zoom. The open camera sits in a static field, so
 * every instance shares the same camera.
 */
package com.game.boom.service;

import android.app.Activity;
import android.hardware.Camera;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.sample.utils.CameraHelper;

/**
 * Opens the back camera into the GPUImage preview while the screen is shown.
 */
public class CameraLoaderService {
    /**
     * The open camera, or null.
     */
    public static Camera mCameraInstance;
    private final CameraHelper cameraHelper;
    private final GPUImage gpuImage;

    public CameraLoaderService(Activity activity, CameraHelper cameraHelper, GPUImage gpuImage) {
        this.cameraHelper = cameraHelper;
        this.gpuImage = gpuImage;
    }

    public void onResume() {
        int cameraId = cameraHelper.getBackCameraId();
        // A negative id means no back camera was found, so the preview is not set up and
        // mCameraInstance keeps its old value.
        if (cameraId < 0) {
            LogService.e("CameraLoaderService", "no back camera");
            return;
        }
        mCameraInstance = cameraHelper.openCamera(cameraId);
        // The two false arguments ask GPUImage for no horizontal or vertical flip; the rotation
        // comes from the helper for this camera id.
        gpuImage.setUpCamera(mCameraInstance, cameraHelper.getCameraDisplayOrientation(cameraId), false, false);
    }

    public void onPause() {
        releaseCamera();
    }

    public void releaseCamera() {
        if (mCameraInstance != null) {
            // The preview callback is cleared before release, so no frame is delivered to a camera
            // that has been released.
            mCameraInstance.setPreviewCallback(null);
            mCameraInstance.release();
            // Set to null so a second release does nothing and setZoom returns early.
            mCameraInstance = null;
        }
    }

    /**
     * Sets the camera's zoom, no higher than its maximum, when it supports zoom.
     */
    public void setZoom(int zoom) {
        if (mCameraInstance == null) {
            return;
        }
        Camera.Parameters parameters = mCameraInstance.getParameters();
        if (parameters.isZoomSupported()) {
            // A request above the maximum is clamped: with a maximum of 30, a zoom of 50 sets 30.
            parameters.setZoom(Math.min(zoom, parameters.getMaxZoom()));
            mCameraInstance.setParameters(parameters);
        }
    }
}
