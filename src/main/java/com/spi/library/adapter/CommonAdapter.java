/*
 * A BaseAdapter over a list the caller passes in. Each row comes from ViewHolder.get, which is
 * given the recycled row and the layout id, and the subclass's convert fills that row from the
 * item at its position.
 */
package com.spi.library.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.spi.library.holder.ViewHolder;

import java.util.List;

/**
 * A list adapter over one row layout; the subclass fills a row from its item in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context context;
    /**
     * Shared with the subclass; a null list counts as zero rows in getCount, and changes to the
     * list show once notifyDataSetChanged is called.
     */
    protected List<T> datas;
    private final int layoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item);
}
