/*
 * Binds each outlet to a row of the given layout, which must contain tv_park_name, tv_park_address
 * and tv_park_car_num; CommonAdapter calls convert once per row.
 */
package com.dalribex.template.adapter;

import android.content.Context;

import com.dalribex.template.R;
import com.dalribex.template.bean.OpenParkBean;
import com.spi.library.adapter.CommonAdapter;
import com.spi.library.holder.ViewHolder;

import java.util.List;

/**
 * The outlets nearest a picked place on the home screen: name, address and free cars.
 */
public class ParkListAdapter extends CommonAdapter<OpenParkBean.DataBean> {

    public ParkListAdapter(Context context, List<OpenParkBean.DataBean> parks, int layoutId) {
        super(context, parks, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, OpenParkBean.DataBean park) {
        // The car count is wrapped as 可租N辆, so a vehicleNum of 4 shows 可租4辆.
        holder.setText(R.id.tv_park_name, park.getName())
                .setText(R.id.tv_park_address, park.getPosition())
                .setText(R.id.tv_park_car_num, "可租" + park.getVehicleNum() + "辆");
    }
}
