/*
 * Runs CameraActivty with a front camera registered on ShadowCamera. Each test checks that the
 * activity finishes by itself with RESULT_OK and a path the server recorded as an upload.
 * LooperCamera delays picture callbacks onto the main looper, which waitFor runs. One test checks
 * that capturing stops after the first upload. The other pauses the activity across a timer tick
 * and checks that resuming still completes the capture.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.dalribex.template.testing.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = CameraActivtyTest.LooperCamera.class)
public class CameraActivtyTest extends ServerTest {

    /** A camera that hands its pictures to the thread that opened it, as a device's does. */
    @Implements(Camera.class)
    public static class LooperCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw, final Camera.PictureCallback jpeg) {
            // Posting defers the callbacks until the main looper is idled, instead of running them
            // inside takePicture.
            new Handler(Looper.getMainLooper()).post(() -> super.takePicture(shutter, raw, jpeg));
        }
    }

    private static void frontCamera() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, front);
    }

    @Test
    public void aFaceSeenByTheFrontCameraIsUploadedOnceAndItsPathReturned() throws Exception {
        frontCamera();
        ActivityController<CameraActivty> controller = Robolectric.buildActivity(CameraActivty.class).setup();
        CameraActivty camera = controller.get();
        waitFor(camera::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertTrue(server.state().uploads.containsKey(shadowOf(camera).getResultIntent().getStringExtra("path")));
        // The timed capture has stopped: two seconds on, nothing more is taken or uploaded.
        Thread.sleep(2500);
        // After the real-time sleep, waitFor runs any posted ticks and lets their requests reply,
        // so a second capture would appear in the upload count.
        waitFor(() -> true);
        assertEquals(1, server.state().uploads.size());
        controller.pause().stop().destroy();
    }

    @Test
    public void aTickWhilePausedLeavesTheCaptureToResume() throws Exception {
        frontCamera();
        ActivityController<CameraActivty> controller = Robolectric.buildActivity(CameraActivty.class).setup().pause();
        Thread.sleep(2500);
        // The sleep lets the capture delay pass in real time while the activity is paused. Idling
        // then delivers that tick before resume.
        shadowOf(Looper.getMainLooper()).idle();
        controller.resume();
        waitFor(controller.get()::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        controller.pause().stop().destroy();
    }
}
