/*
 * Covers the trip screens under Robolectric: a fault report with a photo, a feedback, the front
 * and back car photos, the photo viewer, the return-area map and the hand-off to a map app. The
 * photo tests share one sequence. A tap starts the camera for a result, takePhoto writes a small
 * JPEG and answers with RESULT_OK, and the screen uploads it. The test then reads the server's
 * uploads and feedbacks.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.dalribex.template.R;
import com.dalribex.template.session.ParkCache;
import com.dalribex.template.testing.ServerTest;
import com.dalribex.template.utils.ImagePreviewDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;

import commonlibrary.config.ApiConfig;
import commonlibrary.utils.FileUtils;
import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trip's own screens: fault report, feedback, car photos, photo viewer, return area, navigation. */
public class TripScreensTest extends ServerTest {

    /**
     * A device with an SD card; FileProvider forgets the folders of the test before (it keeps
     * them in a static field, and each test has folders of its own).
     */
    @Before
    public void sdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /** Answers the camera request that the activity last started with a photo. */
    private static void takePhoto(Activity activity) throws Exception {
        // Takes the camera request first, since receiveResult must answer that same request for
        // the screen's result handler to get it.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The result carries no data (null intent), so the photo is written to
        // FileUtils.getPhotoPath() beforehand. The picture is an 8 by 8 ARGB bitmap saved as JPEG
        // at quality 90.
        try (FileOutputStream out = new FileOutputStream(FileUtils.getPhotoPath())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void faultReportWithAPhoto() throws Exception {
        login("13800000001");
        FaultReportActivity report = Robolectric.buildActivity(FaultReportActivity.class,
                new Intent().putExtra("orderid", "9001")).setup().get();
        // The two type views tapped here end up as the fault type "1,5" on the server.
        report.findViewById(R.id.txt_fault_report_car_huaheng).performClick();
        report.findViewById(R.id.txt_fault_report_kongtiao).performClick();
        // Runs what the taps posted to the main looper before the grid is used.
        shadowOf(Looper.getMainLooper()).idle();
        final GridView grid = (GridView) report.findViewById(R.id.gv_img);
        // Grid cell 0 starts the camera.
        grid.performItemClick(null, 0, 0);
        takePhoto(report);
        // The upload's progress reaches 100 before its reply: the loading dialog closes with the reply.
        report.postProgress(100, ReflectionHelpers.getField(report, "handler"));
        // The grid grows to two cells once the upload reply is in, and by then the loading dialog
        // must be closed.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) report.findViewById(R.id.edt_input_fault_report_content)).setText("左后门有划痕");
        report.findViewById(R.id.tv_commit_fault_report).performClick();
        waitFor(report::isFinishing);
        State.Feedback fault = server.state().feedbacks.get(0);
        // The server stores the types, the text and the picture as a JSON map from pic1 to
        // "upload/1.jpg", a path its uploads also hold.
        assertEquals("1,5", fault.faultType);
        assertEquals("左后门有划痕", fault.customerFeed);
        assertEquals("{\"pic1\":\"upload/1.jpg\"}", fault.feedImgs);
        assertNotNull(server.state().uploads.get("upload/1.jpg"));
    }

    @Test
    public void leavingDuringAnUploadOpensNoMoreDialogs() throws Exception {
        login("13800000001");
        FaultReportActivity report = Robolectric.buildActivity(FaultReportActivity.class,
                new Intent().putExtra("orderid", "9001")).setup().get();
        ((GridView) report.findViewById(R.id.gv_img)).performItemClick(null, 0, 0);
        takePhoto(report);
        // Back is tapped while the upload runs. The dialog count is taken after that, and a
        // progress of 100 delivered later must show no further dialog.
        report.findViewById(R.id.iv_back).performClick();
        int shown = ShadowDialog.getShownDialogs().size();
        report.postProgress(100, ReflectionHelpers.getField(report, "handler"));
        waitFor(() -> true);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void feedbackIsSentWithItsOwnType() throws Exception {
        login("13800000001");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent().putExtra("orderId", "9001")).setup().get();
        // Empty text is refused with a toast on the spot.
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.edt_feedback_content)).setText("希望增加还车网点");
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        waitFor(feedback::isFinishing);
        State.Feedback sent = server.state().feedbacks.get(0);
        // Feedback is stored with type "1" and the order id from the "orderId" extra, while the
        // fault report screen takes "orderid".
        assertEquals("1", sent.type);
        assertEquals("9001", sent.orderId);
        assertEquals("希望增加还车网点", sent.customerFeed);
    }

    @Test
    public void carPhotosFrontAndBackBeforeUnlocking() throws Exception {
        FindCarPhotoActivity photos = Robolectric.buildActivity(FindCarPhotoActivity.class,
                new Intent().putExtra("orderId", "9001")).setup().get();
        // Confirm with no photos only shows a toast.
        photos.findViewById(R.id.btn_photo_confirm).performClick();
        assertEquals("请先拍摄车辆正面和反面照片", ShadowToast.getTextOfLatestToast());
        // takePhoto answers each cell's camera request before the next cell is tapped, so each
        // result goes to its own request.
        for (int cell : new int[]{R.id.fl_photo_front, R.id.fl_photo_back}) {
            photos.findViewById(cell).performClick();
            takePhoto(photos);
        }
        final ImageView back = (ImageView) photos.findViewById(R.id.iv_photo_back);
        // Once the back image is set, the server must hold two uploads.
        waitFor(() -> back.getDrawable() != null);
        assertEquals(2, server.state().uploads.size());
        photos.findViewById(R.id.btn_photo_confirm).performClick();
        // With both photos in, confirm returns RESULT_OK and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(photos).getResultCode());
        assertTrue(photos.isFinishing());

        // A new screen with no order extra still shows the front photo.
        FindCarPhotoActivity again = Robolectric.buildActivity(FindCarPhotoActivity.class).setup().get();
        assertNotNull(((ImageView) again.findViewById(R.id.iv_photo_front)).getDrawable());
    }

    @Test
    public void previewShowsTheCarPhotosThatExistWithDotsThatFollowThePage() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Three urls, the middle one ending in "null", with type "2". The viewer has two pages and
        // the car-photos title, so only the two real images become pages.
        new ImagePreviewDialog(screen, R.style.activityAnimation, Arrays.asList(ApiConfig.imageBaseUrl + "a.png",
                ApiConfig.imageBaseUrl + "null", ApiConfig.imageBaseUrl + "b.png"), "2").show();
        ImageShowActivity show = Robolectric.buildActivity(ImageShowActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("车辆实景", ((TextView) show.findViewById(R.id.tv_title_top)).getText().toString());
        ViewPager pager = (ViewPager) show.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Moving to page 1 enables the second dot and disables the first.
        pager.setCurrentItem(1);
        LinearLayout dots = (LinearLayout) show.findViewById(R.id.llPoints);
        assertFalse(dots.getChildAt(0).isEnabled());
        assertTrue(dots.getChildAt(1).isEnabled());
    }

    @Test
    public void returnAreaShowsTheCachedOutletsAndTheCar() {
        // Two outlets are saved to ParkCache in the server's reply format.
        ParkCache.save("{\"code\":\"10000\",\"data\":[{\"id\":\"1\",\"latitude\":\"31.2312\",\"longitude\":\"121.4751\"},"
                + "{\"id\":\"2\",\"latitude\":\"31.238\",\"longitude\":\"121.482\"}]}");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Given the car at 31.2313, 121.4752, the map holds three markers inside the 30 to 32, 120
        // to 122 box: two outlets plus the car. It centres on latitude 31.2313.
        ReturnAreaActivity.start(screen, "31.2313", "121.4752", "1");
        ReturnAreaActivity area = Robolectric.buildActivity(ReturnAreaActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        MapView map = (MapView) area.findViewById(R.id.map_view);
        LatLngBounds all = new LatLngBounds.Builder().include(new LatLng(30, 120)).include(new LatLng(32, 122)).build();
        assertEquals(3, map.getMap().getMarkersInBounds(all).size());
        assertEquals(31.2313, map.getMap().getMapStatus().target.latitude, 1e-6);
    }

    @Test
    public void navigationHandsTheCarPositionToAMapApp() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // start passes the position on as a geo: VIEW intent that a map app can take, with the
        // same pair as both the point and the q query.
        NavigationActivity.start(screen, "31.2313", "121.4752");
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertTrue(map.getDataString().startsWith("geo:31.2313,121.4752?q=31.2313,121.4752"));
    }
}
