/*
 * Shows the customer's invoice application history in a paged pull-to-refresh list. onStart and
 * createModel both send a history request for currentPage under the request code
 * R.layout.fragment_invoice. handleResponse accepts only replies whose code is "10000", replacing
 * historyList on page 1 and appending to it on later pages. updateList then builds a fresh
 * CommonAdapter over historyList and switches between the list and the no-data view. Tapping a row
 * opens InvoiceDetailActivity with that row's entry.
 */
package com.dalribex.template.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalribex.template.R;
import com.dalribex.template.bean.InvoiceListBean;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.model.InvoiceListModel;
import com.dalribex.template.ui.activity.InvoiceDetailActivity;
import com.dalribex.template.utils.AppUtils;
import com.dalribex.template.utils.TokenUtils;
import com.spi.library.adapter.CommonAdapter;
import com.spi.library.holder.ViewHolder;
import com.spi.library.fragment.PageListFragment;
import com.spi.library.view.NoDataView;
import com.spi.library.view.pulltorefresh.PullToRefreshBase;
import com.spi.library.view.pulltorefresh.PullToRefreshListView;

import commonlibrary.model.AbstractModel;
import commonlibrary.volley.RequestMap;

import java.util.ArrayList;
import java.util.List;

public class InvoiceHistoryFragment extends PageListFragment implements AdapterView.OnItemClickListener{
    private View contentView;
    PullToRefreshListView refreshListView;
    NoDataView noDataView;
    /**
     * Page block from the last accepted reply. pageNumber and pageSize are copied from it.
     */
    private InvoiceListBean.DataEntity pageData;
    private int pageNumber;
    private int pageSize;
    private ListView listView;
    /**
     * Rows from all pages loaded so far. Each new adapter is built over this same list.
     */
    private List<InvoiceListBean.DataEntity.ListEntity> historyList = new ArrayList<>();

    @Override
    protected PullToRefreshBase createRefreshableView() {
        // Taps are handled by the row layout's own listener set in updateList, not by this list
        // listener.
        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        return refreshListView;
    }

    /**
     * Reloads the first page on every onStart, so returning from InvoiceDetailActivity refreshes
     * the list instead of adding the current page again. This request shows the network dialog,
     * while the one from createModel does not.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Must be set before loadInvoiceList reads it into pageNumber.
        currentPage = 1;
        loadInvoiceList();
    }

    /**
     * Builds a new adapter on each call and sets visibility in both directions, so a later
     * non-empty page brings the list back after the no-data view was shown.
     */
    private void updateList() {
        if (!(historyList == null || historyList.size() <= 0)){
            refreshListView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);

            // 适配器的定义
            CommonAdapter<InvoiceListBean.DataEntity.ListEntity> adapter = new CommonAdapter<InvoiceListBean.DataEntity.ListEntity>(getActivity(), historyList, R.layout.invoice_item) {
                @Override
                public void convert(ViewHolder holder, final InvoiceListBean.DataEntity.ListEntity item) {

                    // The listener is set each time a row is bound, so the captured item is the
                    // entry the row shows now.
                    LinearLayout invoiceItem = (LinearLayout) holder.getView(R.id.rl_invoice_item);
                    invoiceItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            InvoiceDetailActivity.start(InvoiceHistoryFragment.this.getActivity(), item);
                        }
                    });
                    String money = item.getMoney();
                    String inname = item.getInname();
                    String isopen = item.getIsopen();
                    String openDate = item.getOpenDate();
                    String openInvoiceType = item.getOpenInvoiceType();
                    // The texts start empty, so an empty or unknown value shows nothing rather than
                    // what the recycled row showed. Only "0" (paper) and "1" (electronic) set the
                    // type text.
                    holder.setText(R.id.tv_invoice_type, "").setText(R.id.tv_date, "").setText(R.id.tv_title, "")
                            .setText(R.id.tv_money, "").setText(R.id.tv_apply_status, "");
                    if(!TextUtils.isEmpty(openInvoiceType)){
                        if (openInvoiceType.equals("0")) {
                            holder.setText(R.id.tv_invoice_type, "纸质发票");
                        } else if (openInvoiceType.equals("1")) {
                            holder.setText(R.id.tv_invoice_type, "电子发票");
                        }
                    }
                    if (!TextUtils.isEmpty(openDate)){
                        // The date text is AppUtils.formatDate applied to the raw openDate.
                        holder.setText(R.id.tv_date, AppUtils.formatDate(openDate));
                    }
                    if (!TextUtils.isEmpty(inname)){
                        holder.setText(R.id.tv_title, inname);
                    }
                    if(!TextUtils.isEmpty(money)){
                        // money is shown as received with "¥" in front, e.g. "25.00" shows
                        // "¥25.00".
                        holder.setText(R.id.tv_money, "¥" + money);
                    }
                    // isopen "0" shows as applying, "2" as rejected, and any other non-empty value
                    // as issued. An empty value leaves the status text empty.
                    if(!TextUtils.isEmpty(isopen)){
                        if (isopen.equals("0")) {
                            holder.setText(R.id.tv_apply_status, "申请中");
                        } else if(isopen.equals("2")){
                            holder.setText(R.id.tv_apply_status, "驳回");
                        }else{
                            holder.setText(R.id.tv_apply_status, "已开票");
                        }
                    }
                }
            };
            listView.setAdapter(adapter);
        } else{
            refreshListView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_invoice_history, null);
        bindViews(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public AbstractModel createModel() {
        // 网络数据的读写进行分页操作
        RequestMap params = new RequestMap();
        // The token is taken after customerId is put and before the page fields are added, which
        // is the same order loadInvoiceList uses.
        params.put("customerId", UserSession.getCustomerId());
        params.put("token", TokenUtils.getToken("/customerInvoice/invoiceHisDetail",params));
        params.put("pageNumber",String.valueOf(currentPage));
        params.put("pageSize", "10");
        // Uses R.layout.fragment_invoice as request code, the value handleResponse checks.
        // Changing it here without changing it there drops the reply.
        return new InvoiceListModel(this, params, R.layout.fragment_invoice);
    }

    /**
     * Builds the same request as createModel but shows the network dialog. onStart does not use
     * the returned model.
     */
    public AbstractModel loadInvoiceList(){
        RequestMap params = new RequestMap();
        params.setShowNetDialog(getActivity());
        params.put("customerId", UserSession.getCustomerId());
        params.put("token", TokenUtils.getToken("/customerInvoice/invoiceHisDetail",params));
        params.put("pageNumber",String.valueOf(currentPage));
        params.put("pageSize", "10");
        // 网络数据的读写进行分页操作
        return new InvoiceListModel(this, params, R.layout.fragment_invoice);
    }

    @Override
    public int getPageLimit() {
        return 100000;
    }

    @Override
    public void handleResponse(Object response, int reqCode) {
        if (reqCode == R.layout.fragment_invoice){
            InvoiceListBean invoiceList = (InvoiceListBean) response;

            if (invoiceList != null){
                // Any other code shows the reply's message and leaves historyList unchanged.
                if (!"10000".equals(invoiceList.getCode())){
                    showToast(invoiceList.getMessage());
                } else{
                    pageData = invoiceList.getData();
                    pageNumber = pageData.getPageNumber();
                    pageSize = pageData.getPageSize();
                    List<InvoiceListBean.DataEntity.ListEntity> lists = pageData.getList();
                    // A null list counts as empty, so it goes to the no-more-data branch or the
                    // empty-first-page branch.
                    int size = lists == null ? 0 : lists.size();
                    if (lists != null && size > 0){
                        if (currentPage == 1){
                            historyList.clear();
                            historyList.addAll(lists);
                            updateList();
                        } else{
                            historyList.addAll(lists);
                            updateList();
                            // Scrolls to the old row count plus one, e.g. 20 old rows and 10 new
                            // rows give setSelection(21).
                            listView.setSelection(historyList.size() - lists.size() + 1);
                        }
                    } else{
                        // 提示没有更多数据
                        if (currentPage > 1){
                            // A later page with no rows keeps the rows already shown.
                            showToast("没有更多数据");
                        } else{
                            // An empty first page clears the rows so that updateList shows the
                            // no-data view.
                            historyList.clear();
                            updateList();
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        bindViews(view);
        return view;
    }

    /**
     * 初始化view
     * @param view
     */
    public void bindViews(View view) {
        // Also runs from onCreateView on the view the superclass returns, so these fields hold the
        // later lookups.
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.refresh_invoice);
        noDataView = (NoDataView) view.findViewById(R.id.ndv_invoice_nodata);
    }
}
