package com.dalribex.template;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.dalribex.template.testing.ServerTest;
import com.dalribex.template.ui.activity.LauncherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README), not a test of a job: the stand-in server, then the app from its
 * launcher under Robolectric as a new user who allows the location: the guide's four pages, its
 * button, the home screen (its ad first, if the server has one) once the outlets around the
 * location are on the map, then the car panel of the first outlet tapped, and that panel scrolled
 * down to the car's prices. Each screen is written
 * to target/start/NN-name.png, with NN-name.txt beside it: the texts shown and the map's markers
 * (drawn on the visible map as dots: blue outlets, green cars).
 * Run: mvn -B -q test -Dtest=Start (its name keeps it out of the plain test run).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends ServerTest {
    private final File dir = new File("target/start");
    private int shots;

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity guide = next(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        for (int page = 0; page < 4; page++) {
            pager.setCurrentItem(page, false);
            shot(guide.getWindow().getDecorView(), "guide-" + (page + 1), null);
        }
        guide.findViewById(R.id.btn_go_in).performClick();
        final Activity home = next(guide);
        final MapView mapView = (MapView) home.findViewById(R.id.map_view);
        waitFor(() -> !markers(mapView.getMap()).isEmpty());
        Dialog ad = ShadowDialog.getLatestDialog();
        if (ad != null && ad.isShowing()) {
            shot(ad.getWindow().getDecorView(), "home-ad", null);
            ad.dismiss();
        }
        shot(home.getWindow().getDecorView(), "home", mapView);

        Point at = mapView.getMap().getProjection().toScreenLocation(markers(mapView.getMap()).get(0).getPosition());
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at.x, at.y, 0));
        waitFor(() -> home.findViewById(R.id.sliding_layout).isShown());
        shot(home.getWindow().getDecorView(), "home-car-panel", mapView);

        // The panel scrolled down to the car's prices, from its night price on.
        ScrollView panel = (ScrollView) home.findViewById(R.id.list_scrollView);
        View nightPrice = home.findViewById(R.id.nightStratTime_nightEndTime);
        Rect line = new Rect();
        panel.offsetDescendantRectToMyCoords(nightPrice, line);
        panel.scrollTo(0, line.top);
        shot(home.getWindow().getDecorView(), "home-car-prices", mapView);
    }

    /** The screen the activity started, started in turn. */
    @SuppressWarnings("unchecked")
    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static List<Marker> markers(BaiduMap map) {
        return map.getMarkersInBounds(new LatLngBounds.Builder().include(new LatLng(-90, -180)).include(new LatLng(90, 180)).build());
    }

    private void shot(View root, String name, MapView mapView) throws Exception {
        waitFor(() -> true);
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        String file = String.format("%02d-%s", ++shots, name);
        try (PrintWriter texts = new PrintWriter(new File(dir, file + ".txt"), "UTF-8")) {
            writeTexts(root, texts);
            if (mapView != null) {
                int[] origin = new int[2];
                mapView.getLocationInWindow(origin);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                Rect panel = new Rect();
                root.findViewById(R.id.sliding_layout).getGlobalVisibleRect(panel);
                for (Marker marker : markers(mapView.getMap())) {
                    boolean car = marker.getExtraInfo() != null && marker.getExtraInfo().getString("carId") != null;
                    paint.setColor(car ? Color.rgb(46, 158, 79) : Color.rgb(30, 136, 229));
                    Point p = mapView.getMap().getProjection().toScreenLocation(marker.getPosition());
                    if (!panel.contains(origin[0] + p.x, origin[1] + p.y)) {
                        canvas.drawCircle(origin[0] + p.x, origin[1] + p.y, 8 * root.getResources().getDisplayMetrics().density, paint);
                    }
                    texts.println("marker: " + (car ? "car " + marker.getExtraInfo().getString("carId") : "outlet "
                            + marker.getExtraInfo().getString("branchId")) + " at " + marker.getPosition().latitude + ", "
                            + marker.getPosition().longitude);
                }
            }
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, file + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void writeTexts(View view, PrintWriter texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
