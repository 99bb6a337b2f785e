/*
 * Generic RecyclerView adapter that keeps the item list together with per-position selection state
 * that holders read and change. Subclasses build holders in createViewHolder. Binding casts each
 * holder to BaseViewHolder and passes the item and position to setData.
 */
package com.dalribex.template.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;

/**
 * @类名：BaseRecyclerAdapter
 * @描述：Recyclerview适配器封装
 */
@SuppressWarnings("ALL")
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter  {
	private Context context;
	public List<T> data;
	public Fragment fragment=null;
	public boolean[] selected;
	public HashMap<Integer, Boolean> checkedMap;

	public BaseRecyclerAdapter(Context context, List<T> data,Fragment fragment) {
		this.context = context;
		this.data = data;
		this.fragment=fragment;
		// data must be non-null here. Every flag starts false, and the length stays fixed at the
		// initial size, so rows added later have no flag.
		selected=new boolean[data.size()];
		checkedMap=new HashMap<Integer,Boolean>();
		// Only position 0 starts checked; for three items the map is {0:true, 1:false, 2:false}.
		for(int i=0;i<data.size();i++){ //初始化选中项
			if(i==0){
				checkedMap.put(i, true);
			}else {
				checkedMap.put(i, false);
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createViewHolder(context, parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Holders must come from createViewHolder, which returns BaseViewHolder subclasses, or
		// this cast fails.
		BaseViewHolder<T> viewHolder = (BaseViewHolder<T>) holder;
		viewHolder.setData(getItem(position), position);
	}

	@Override
	public int getItemCount() {
		// Reports zero rows if data was set to null after construction.
		return data == null ? 0 : data.size();
	}

	public T getItem(int position) {
		return data.get(position);
	}

	public abstract BaseViewHolder<T> createViewHolder(Context context, ViewGroup parent, int viewType);
}
