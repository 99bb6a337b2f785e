package com.dalribex.template.city;

import android.text.TextUtils;

import com.dalribex.template.bean.ShareCityBean;
import com.dalribex.template.session.UserSession;

/**
 * The city the home screen works in: the one the screen has just looked up, else the one the
 * last lookup stored (UserSession.saveShareCity); "" before any lookup.
 */
public class CityManager {

    private static final CityManager instance = new CityManager();

    public static CityManager getInstance() {
        return instance;
    }

    public String getCityId(ShareCityBean city) {
        if (city != null && !TextUtils.isEmpty(city.getCityId())) {
            return city.getCityId();
        }
        return UserSession.getCityId();
    }
}
