package com.dalribex.template.ui.activity;

import android.app.ProgressDialog;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.dalribex.template.R;
import com.dalribex.template.testing.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = CameraActivtyTest.LooperCamera.class)
public class CameraActivtyTest extends ServerTest {

    /** A camera that hands its pictures to the thread that opened it, as a device's does. */
    @Implements(Camera.class)
    public static class LooperCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw, final Camera.PictureCallback jpeg) {
            new Handler(Looper.getMainLooper()).post(() -> super.takePicture(shutter, raw, jpeg));
        }
    }

    @Test
    public void aFaceSeenByTheFrontCameraIsCheckedAndItsPictureUploaded() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, front);
        ActivityController<CameraActivty> controller = Robolectric.buildActivity(CameraActivty.class).setup();
        waitFor(() -> !server.state().uploads.isEmpty());
        ProgressDialog upload = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(upload.isShowing());

        controller.get().findViewById(R.id.face_cancle_tv).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }
}
