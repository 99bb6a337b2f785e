/*
 * Backs a grid of fault photos followed by an add cell. setData copies the given photos into beans
 * and appends an empty CarBitmapBean when fewer than three are present. getView shows each bean's
 * bitmap and shows the add label only for beans without an image URL. The constructor calls
 * setData with an empty list, so a new adapter already holds one add cell.
 */
package com.dalribex.template.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalribex.template.R;
import com.dalribex.template.bean.CarBitmapBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The fault report's photos, then one cell to take another while fewer than three are there. That
 * cell's bean has no image URL.
 */
public class CarImageAdapter extends BaseAdapter {
    /**
     * Count at which the add cell stops being appended: two photos give getCount 3 including the
     * add cell, and three photos give 3 with no add cell.
     */
    private static final int MAX_PHOTOS = 3;

    private final Context context;
    private final List<CarBitmapBean> beans = new ArrayList<>();

    public CarImageAdapter(Context context) {
        this.context = context;
        setData(new ArrayList<CarBitmapBean>());
    }

    /**
     * Replaces the whole list rather than appending. The caller's list is copied, so later changes
     * to it are not seen until setData runs again. An empty list gives just the add cell.
     */
    public void setData(List<CarBitmapBean> photos) {
        beans.clear();
        beans.addAll(photos);
        if (beans.size() < MAX_PHOTOS) {
            beans.add(new CarBitmapBean());
        }
        notifyDataSetChanged();
    }

    public CarBitmapBean getBean(int position) {
        return beans.get(position);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever setData changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is handed in; otherwise inflates item_car_image without
        // attaching it, since the adapter view attaches rows itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_image, parent, false);
        }
        CarBitmapBean bean = getBean(position);
        ((ImageView) convertView.findViewById(R.id.iv_car_image)).setImageBitmap(bean.getImgBit());
        // A photo whose bean has no imgUrl also shows the add label, not only the appended empty
        // cell.
        convertView.findViewById(R.id.tv_car_image_add).setVisibility(bean.getImgUrl() == null ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
