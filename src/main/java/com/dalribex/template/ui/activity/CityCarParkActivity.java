/*
 * Builds the list once in onCreate. The cached outlets are copied into parks, sorted by
 * straight-line distance from the intent's latitude and longitude, and then copied into shown,
 * which backs the adapter. parks stays the full sorted list, and each text change rebuilds shown
 * from it, so filtering keeps the distance order and clearing the text brings every outlet back. A
 * tap reads shown at the tapped position, so the adapter rows and shown must stay in step.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.FindParkinglotNewBean;
import com.dalribex.template.session.ParkCache;
import com.spi.library.adapter.CommonAdapter;
import com.spi.library.holder.ViewHolder;

import commonlibrary.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择地点: the city's outlets that the home screen cached (ParkCache), nearest the map centre
 * first; typing keeps those whose name or address holds the text. A tap posts the outlet as a
 * PoiInfo on EventBus, which the home screen takes as the picked place, and closes this screen.
 */
public class CityCarParkActivity extends BaseActivity implements AdapterView.OnItemClickListener, TextWatcher {
    /**
     * Every cached outlet, sorted nearest first; only onCreate writes to it.
     */
    private final List<FindParkinglotNewBean.DataBean> parks = new ArrayList<>();
    /**
     * The filtered rows the adapter shows, rebuilt in place so the adapter keeps the same list
     * object.
     */
    private final List<FindParkinglotNewBean.DataBean> shown = new ArrayList<>();
    private CommonAdapter<FindParkinglotNewBean.DataBean> adapter;

    public static void start(Activity activity, double lat, double lng) {
        Intent intent = new Intent(activity, CityCarParkActivity.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_car_park);
        toolbar.setTitle("选择地点");
        // Missing extras default to 0, and the sort then measures from latitude 0, longitude 0.
        final LatLng centre = new LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lng", 0));
        parks.addAll(ParkCache.load());
        // The comparator parses both outlets' coordinates and recomputes both distances on every
        // comparison.
        Collections.sort(parks, new Comparator<FindParkinglotNewBean.DataBean>() {
            @Override
            public int compare(FindParkinglotNewBean.DataBean a, FindParkinglotNewBean.DataBean b) {
                return Double.compare(DistanceUtil.getDistance(centre, position(a)), DistanceUtil.getDistance(centre, position(b)));
            }
        });
        shown.addAll(parks);
        adapter = new CommonAdapter<FindParkinglotNewBean.DataBean>(this, shown, R.layout.item_car_park_list) {
            @Override
            public void convert(ViewHolder holder, FindParkinglotNewBean.DataBean park) {
                holder.setText(R.id.tv_park_name, park.getName()).setText(R.id.tv_park_address, park.getPosition());
            }
        };
        ListView listView = (ListView) findViewById(R.id.lv_city_park);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        ((EditText) findViewById(R.id.et_search_park)).addTextChangedListener(this);
    }

    /**
     * Coordinates are stored as strings; each must parse as a double, or parseDouble throws
     * NumberFormatException.
     */
    private static LatLng position(FindParkinglotNewBean.DataBean park) {
        return new LatLng(Double.parseDouble(park.getLatitude()), Double.parseDouble(park.getLongitude()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FindParkinglotNewBean.DataBean park = shown.get(position);
        PoiInfo poiInfo = new PoiInfo();
        // Only the location and address are filled; the outlet's name is not copied into the
        // PoiInfo.
        poiInfo.location = position(park);
        poiInfo.address = park.getPosition();
        EventBus.getDefault().post(poiInfo);
        finish();
    }

    @Override
    public void afterTextChanged(Editable text) {
        // The match is a case-sensitive substring test; an empty text matches every outlet because
        // every string contains "".
        String typed = text.toString().trim();
        shown.clear();
        for (FindParkinglotNewBean.DataBean park : parks) {
            if (park.getName().contains(typed) || park.getPosition().contains(typed)) {
                shown.add(park);
            }
        }
        // The filter walks the whole parks list again after each edit.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
