package com.dalribex.template.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.dalribex.template.adapter.insurance.InsuranceViewHolder;
import com.dalribex.template.base.BaseRecyclerAdapter;
import com.dalribex.template.base.BaseViewHolder;
import com.dalribex.template.bean.GetCanCarListBean;

import java.util.List;

/**
 * The insurances and optional services of the car panel, one InsuranceViewHolder each; the
 * fragment is the panel, which keeps the chosen services.
 */
public class ServiceAdapter extends BaseRecyclerAdapter<GetCanCarListBean.ServiceEnty> {

    public ServiceAdapter(Context context, List<GetCanCarListBean.ServiceEnty> data, Fragment fragment) {
        super(context, data, fragment);
    }

    @Override
    public BaseViewHolder<GetCanCarListBean.ServiceEnty> createViewHolder(Context context, ViewGroup parent, int viewType) {
        return new InsuranceViewHolder(context, parent, this, viewType);
    }
}
