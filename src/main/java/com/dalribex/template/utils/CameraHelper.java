package com.dalribex.template.utils;

import android.app.Activity;
import android.hardware.Camera;

import java.util.List;

/**
 * Orientation and size choices for the front camera that the face-login screen uses.
 */
@SuppressWarnings("deprecation")
public class CameraHelper {
    private static final CameraHelper INSTANCE = new CameraHelper();

    public static CameraHelper getInstance() {
        return INSTANCE;
    }

    private Camera.CameraInfo frontCameraInfo() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return info;
            }
        }
        return null;
    }

    /**
     * The rotation that turns a front-camera picture upright when the device is held at
     * orientation degrees.
     */
    public int getRotationDegree(int orientation) {
        Camera.CameraInfo info = frontCameraInfo();
        return info == null ? 0 : (info.orientation - orientation + 360) % 360;
    }

    public void setCameraDisplayOrientation(Activity activity, int orientation, Camera camera) {
        Camera.CameraInfo info = frontCameraInfo();
        if (info == null) {
            return;
        }
        int[] degrees = {0, 90, 180, 270};
        int rotation = degrees[activity.getWindowManager().getDefaultDisplay().getRotation() % 4] + orientation;
        // The front camera's preview is mirrored, so its turn is counted the other way.
        camera.setDisplayOrientation((360 - (info.orientation + rotation) % 360) % 360);
    }

    /**
     * The size whose width is nearest the target.
     */
    public Camera.Size getOptimalSize(List<Camera.Size> sizes, int target) {
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            if (best == null || Math.abs(size.width - target) < Math.abs(best.width - target)) {
                best = size;
            }
        }
        return best;
    }
}
