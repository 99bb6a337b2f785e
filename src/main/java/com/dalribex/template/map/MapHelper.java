package com.dalribex.template.map;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.bean.CanRentCarsBean;
import com.dalribex.template.bean.FindParkinglotNewBean;
import com.dalribex.template.bean.GetCanCarListBean;
import com.dalribex.template.fragment.TimeHomeRentalDialogFragment;
import com.dalribex.template.listener.RentalListener;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.ui.activity.MainActivity2;
import com.dalribex.template.widget.SlidingUpPanelLayout;
import com.dalribex.template.widget.viewpager.RollPagerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The home map's markers and the car panel. MainActivity2 hands it the outlets (shown at zoom
 * 15.97 and below) and the free cars (shown above it); crossing that zoom asks MainActivity2 for
 * the cars again, whose reply draws what the zoom calls for. A tap on an outlet or a car asks for
 * that outlet's free cars (MainActivity2.requestCarList); the reply comes back through setRentCars
 * and showNearbyCars, which shows them, the tapped car first, in the car panel
 * (TimeHomeRentalDialogFragment) in MainActivity2's sliding panel, with the map full screen.
 */
public class MapHelper implements RentalListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener {
    /**
     * The map's centre: the first fix, then wherever the map was moved to.
     */
    public static LatLng centerLatLng;
    private static MapHelper instance;

    private final MainActivity2 activity;
    private BaiduMap baiduMap;
    private boolean autoLocate;
    private boolean fullScreen;
    private boolean parkListShowing;
    private boolean requestFinished = true;
    private boolean showingCars;
    private BitmapDescriptor parkIcon, carIcon, selectedCarIcon;
    private final List<Marker> parkMarkers = new ArrayList<>();
    private final List<Marker> carMarkers = new ArrayList<>();
    private Marker selectedMarker;
    private List<GetCanCarListBean.DataBean.ListBean> rentCars;
    private String tappedCarId;
    private MapStatus statusBeforePanel;
    private TimeHomeRentalDialogFragment panel;
    private View scrollView;
    private View pagerView;

    private MapHelper(MainActivity2 activity) {
        this.activity = activity;
        centerLatLng = null;
    }

    /**
     * One helper per home screen; a new home screen gets a new one and looks its city up again.
     */
    public static MapHelper getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new MapHelper((MainActivity2) activity);
        }
        return instance;
    }

    public void setBaiduMap(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /**
     * On, locate() also moves the map to the fix; the home screen moves it itself.
     */
    public void setAutoLocate(boolean autoLocate) {
        this.autoLocate = autoLocate;
    }

    public void initMapListener() {
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapStatusChangeListener(this);
    }

    public void initOverlays() {
        parkIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_park);
        carIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_car);
        selectedCarIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_car_selected);
    }

    /**
     * The last fix; null before the first.
     */
    public LatLng getLocation() {
        return MyApplication.locationLatLng;
    }

    /**
     * Looks the city of the last fix up again.
     */
    public void locate() {
        LatLng location = getLocation();
        if (location == null) {
            return;
        }
        centerLatLng = location;
        if (autoLocate) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(location).build()));
        }
        activity.requestGpsCity(String.valueOf(location.latitude), String.valueOf(location.longitude));
    }

    /**
     * The outlets replace those shown before; showCars does the same for the cars.
     */
    public void showParkingLots(List<FindParkinglotNewBean.DataBean> parks) {
        showingCars = false;
        clearParkingLots();
        if (parks == null) {
            return;
        }
        for (FindParkinglotNewBean.DataBean park : parks) {
            Bundle info = new Bundle();
            info.putString("branchId", park.getId());
            addMarker(parkMarkers, park.getLatitude(), park.getLongitude(), parkIcon, info);
        }
    }

    public void showCars(List<CanRentCarsBean.DataBean> cars) {
        showingCars = true;
        clearCars();
        if (cars == null) {
            return;
        }
        for (CanRentCarsBean.DataBean car : cars) {
            Bundle info = new Bundle();
            info.putString("carId", car.getId());
            info.putString("branchId", car.getBranchId());
            addMarker(carMarkers, car.getLatitude(), car.getLongitude(), carIcon, info);
        }
    }

    public void clearCars() {
        for (Marker marker : carMarkers) {
            marker.remove();
        }
        carMarkers.clear();
    }

    public void clearParkingLots() {
        for (Marker marker : parkMarkers) {
            marker.remove();
        }
        parkMarkers.clear();
    }

    private Marker addMarker(List<Marker> markers, String lat, String lng, BitmapDescriptor icon, Bundle info) {
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            return null;
        }
        Marker marker = (Marker) baiduMap.addOverlay(new MarkerOptions()
                .position(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng))).icon(icon).extraInfo(info));
        if (markers != null) {
            markers.add(marker);
        }
        return marker;
    }

    /**
     * A tap on an outlet or a free car asks for that outlet's free cars; a tap on a car of the
     * open panel brings that car to the front. Taps wait while a car list is on its way.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        Bundle info = marker.getExtraInfo();
        if (info == null || !requestFinished) {
            return true;
        }
        tappedCarId = info.getString("carId");
        if (info.getString("branchId") == null) {
            showNearbyCars(1);
        } else {
            requestFinished = false;
            activity.requestCarList(UserSession.getCityId(), true, info.getString("branchId"));
        }
        return true;
    }

    public void setRequestFinished(boolean requestFinished) {
        this.requestFinished = requestFinished;
    }

    public void setRentCars(List<GetCanCarListBean.DataBean.ListBean> cars) {
        rentCars = cars;
    }

    /**
     * Shows the last car list in the car panel, the tapped car first (else as the server sorted
     * them, nearest first): an outlet's cars (carSelected 1) or the city's (one-key rent).
     */
    public void showNearbyCars(int carSelected) {
        activity.dismissLoading();
        if (rentCars == null || rentCars.isEmpty()) {
            activity.showToast("附近暂无可租车辆");
            return;
        }
        List<GetCanCarListBean.DataBean.ListBean> cars = new ArrayList<>(rentCars);
        for (GetCanCarListBean.DataBean.ListBean car : rentCars) {
            if (car.getId().equals(tappedCarId)) {
                cars.remove(car);
                cars.add(0, car);
            }
        }
        tappedCarId = null;
        if (statusBeforePanel == null) {
            statusBeforePanel = baiduMap.getMapStatus();
        }
        clearParkingLots();
        clearCars();
        for (GetCanCarListBean.DataBean.ListBean car : cars) {
            Bundle info = new Bundle();
            info.putString("carId", car.getId());
            addMarker(carMarkers, car.getLatitude(), car.getLongitude(), carIcon, info);
        }
        panel = new TimeHomeRentalDialogFragment();
        panel.setCallback(this);
        panel.updateVehicles(cars, null, 0);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_content_map, panel).commitAllowingStateLoss();
        activity.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        setFullScreen(true);
    }

    /**
     * The panel's car: marked on the map, which centres on it, and its distance from the fix
     * given to the panel.
     */
    public void onVehicleSelected(GetCanCarListBean.DataBean.ListBean car) {
        setSelectedCar(car);
        if (selectedMarker != null) {
            LatLng position = selectedMarker.getPosition();
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(position).build()));
            if (getLocation() != null && panel != null) {
                panel.onDistanceChanged(0, (int) DistanceUtil.getDistance(getLocation(), position));
            }
        }
    }

    public void setSelectedCar(GetCanCarListBean.DataBean.ListBean car) {
        if (selectedMarker != null) {
            selectedMarker.remove();
            selectedMarker = null;
        }
        if (car != null) {
            Bundle info = new Bundle();
            info.putString("carId", car.getId());
            selectedMarker = addMarker(null, car.getLatitude(), car.getLongitude(), selectedCarIcon, info);
        }
    }

    /**
     * Full screen while the panel is up: no title bar, tabs, banner or bottom buttons, and the
     * close button shown.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        activity.setToolbarVisible(fullScreen ? View.GONE : View.VISIBLE);
        activity.bottomLocationLayout.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        activity.closeMapButton.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
        if (fullScreen) {
            activity.certificationBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Back to the plain map: the panel hidden, no car marked, the map where it was before the
     * panel opened, with the markers its zoom calls for.
     */
    public void restoreMap() {
        activity.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        setSelectedCar(null);
        if (statusBeforePanel != null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(statusBeforePanel));
            statusBeforePanel = null;
            if (!TextUtils.isEmpty(UserSession.getCityId())) {
                activity.requestCanRentCars(UserSession.getCityId());
            }
        }
    }

    public void dismissPanel() {
        setFullScreen(false);
        restoreMap();
    }

    public void setPanelExpanded(boolean expanded) {
        if (activity.slidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
            activity.slidingLayout.setPanelState(expanded ? SlidingUpPanelLayout.PanelState.EXPANDED
                    : SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * The panel back at its first car, scrolled to the top.
     */
    public void resetPanel() {
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
        if (pagerView instanceof RollPagerView) {
            ((RollPagerView) pagerView).getViewPager().setCurrentItem(0);
        }
    }

    @Override
    public void attachScrollView(ScrollView scrollView) {
        bindScrollView(scrollView);
    }

    public void bindScrollView(View scrollView) {
        this.scrollView = scrollView;
    }

    public void bindPagerView(View pagerView) {
        this.pagerView = pagerView;
    }

    /**
     * No range is ever drawn on this map (nothing shows one), so there is none to hide.
     */
    public void hideRange() {
    }

    /**
     * While the nearby outlet list shows, moving the map changes no markers.
     */
    public void setParkListShowing(boolean parkListShowing) {
        this.parkListShowing = parkListShowing;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        if (fullScreen || parkListShowing) {
            return;
        }
        centerLatLng = status.target;
        if ((status.zoom > 15.97f) != showingCars && !TextUtils.isEmpty(UserSession.getCityId())) {
            activity.requestCanRentCars(UserSession.getCityId());
        }
    }
}
