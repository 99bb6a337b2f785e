/*
 * A paged list of the customer's payment records inside a PageListFragment. createModel builds a
 * signed request for the current page, and handleResponse merges each reply into the records list
 * that the adapter shares, then shows either the list or the no-data view. Tapping a row opens a
 * detail screen with that record's id and type.
 */
package com.dalribex.template.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalribex.template.R;
import com.dalribex.template.bean.ChargeListBean;
import com.dalribex.template.model.ChargeListModel;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.ui.activity.ChargeDetail2Activity;
import com.dalribex.template.utils.TokenUtils;
import com.spi.library.adapter.CommonAdapter;
import com.spi.library.fragment.PageListFragment;
import com.spi.library.holder.ViewHolder;
import com.spi.library.view.NoDataView;
import com.spi.library.view.pulltorefresh.PullToRefreshBase;
import com.spi.library.view.pulltorefresh.PullToRefreshListView;

import commonlibrary.model.AbstractModel;
import commonlibrary.volley.RequestMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付明细: the customer's payment records; a row opens ChargeDetail2Activity.
 */
public class ChargeFragment extends PageListFragment implements AdapterView.OnItemClickListener {
    private PullToRefreshListView refreshListView;
    private NoDataView noDataView;
    private ListView listView;
    /**
     * One list shared by the adapter and the click handler, so positions in the ListView match
     * indexes here.
     */
    private List<ChargeListBean.DataEntity.ListEntity> records = new ArrayList<>();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_charge, container, false);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.refresh_charge);
        noDataView = (NoDataView) view.findViewById(R.id.ndv_charge_nodata);
        return view;
    }

    @Override
    protected PullToRefreshBase createRefreshableView() {
        // The list view is kept in a field because handleResponse later reaches the adapter
        // through it.
        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        // The adapter gets the records list itself, so changing records and then calling
        // notifyDataSetChanged is all a refresh needs.
        listView.setAdapter(new CommonAdapter<ChargeListBean.DataEntity.ListEntity>(getActivity(), records, R.layout.item_charge) {
            @Override
            public void convert(ViewHolder holder, ChargeListBean.DataEntity.ListEntity item) {
                // "1" shows as 充值 and "2" as 消费; any other value, null included, falls through to
                // 充值赠送.
                String type = "1".equals(item.getPayType()) ? "充值" : "2".equals(item.getPayType()) ? "消费" : "充值赠送";
                holder.setText(R.id.tv_charge_type, type);
                holder.setText(R.id.tv_charge_date, item.getPayDate());
                // The amount is shown as sent, with only the currency sign in front.
                holder.setText(R.id.tv_charge_money, "¥" + item.getPayMoney());
            }
        });
        return refreshListView;
    }

    @Override
    public AbstractModel createModel() {
        RequestMap params = new RequestMap();
        params.put("customerId", UserSession.getCustomerId());
        // The token is computed before paging is added, so it covers only customerId.
        // WebsiteLetterFragment adds its paging first and signs over it, so moving these lines
        // changes the token.
        params.put("token", TokenUtils.getToken("/customer/billList", params));
        // currentPage comes from PageListFragment, so each call builds the request for whatever
        // page the base class is on.
        params.put("pageNumber", String.valueOf(currentPage));
        params.put("pageSize", "10");
        return new ChargeListModel(this, params, R.layout.fragment_charge);
    }

    @Override
    public int getPageLimit() {
        return 100000;
    }

    @Override
    public void handleResponse(Object response, int reqCode) {
        ChargeListBean bean = (ChargeListBean) response;
        // Any code other than "10000" shows the server message and leaves the current list
        // untouched.
        if (!"10000".equals(bean.getCode())) {
            showToast(bean.getMessage());
            return;
        }
        // Page 1 replaces everything, so a pull-to-refresh does not duplicate rows. A later empty
        // page only shows a toast and keeps the loaded rows.
        if (currentPage == 1) {
            records.clear();
        } else if (bean.getData().getList().isEmpty()) {
            showToast("没有更多数据");
        }
        // The list must not be null here, or addAll throws.
        records.addAll(bean.getData().getList());
        ((CommonAdapter) listView.getAdapter()).notifyDataSetChanged();
        // The list and the no-data view swap: if records is empty after the merge, the list is
        // hidden and the placeholder shown, and the other way round otherwise.
        refreshListView.setVisibility(records.isEmpty() ? View.GONE : View.VISIBLE);
        noDataView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes straight into records, since the adapter is built on the same list.
        ChargeListBean.DataEntity.ListEntity item = records.get(position);
        Intent intent = new Intent(getActivity(), ChargeDetail2Activity.class);
        // The detail screen gets the record id and its type code as string extras.
        intent.putExtra("id", item.getId());
        intent.putExtra("payType", item.getPayType());
        startActivity(intent);
    }
}
