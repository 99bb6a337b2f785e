/*
 * Base RecyclerView holder that inflates its row layout, lets the subclass find its views in
 * initView, and installs click and long-click listeners. These forward the item and position from
 * the most recent setData to overridable hooks, and setData stores both before calling bindData.
 */
package com.dalribex.template.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public Context context;
    public ViewGroup parent;
    public BaseRecyclerAdapter<T> adapter;
    public T item;
    public int position;

    // 点击item
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the fields set by the latest setData; before any bind they are null and 0.
            onItemClick(itemView, position, item);
        }
    };

    public BaseViewHolder(Context context, ViewGroup parent, BaseRecyclerAdapter<T> adapter, int viewType, int rid) {
        // attachToRoot is false, so the RecyclerView adds the row itself while the parent still
        // supplies layout params.
        super(inflateItemView(context, rid, parent));
        this.context = context;
        this.parent = parent;
        this.adapter = adapter;
        // Runs inside this constructor, before subclass field initializers, so a subclass field
        // with an initializer would overwrite what initView assigned.
        initView(itemView);
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(itemView, position, item);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        itemView.setOnClickListener(clickListener);
    }

    protected void onItemClick(View v, int position, T data) {

    }

    protected void onItemLongClick(View v, int position, T data) {

    }

    private static View inflateItemView(Context context, int resourceID, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(resourceID, parent, false);
    }

    public abstract void initView(View view);

    public void setData(T data, int position) {
        // The item and position are stored before bindData, so the listeners and bindData see the
        // same values.
        item = data;
        this.position = position;
        bindData(item, position);
    }

    protected abstract void bindData(T data, int position);
}
