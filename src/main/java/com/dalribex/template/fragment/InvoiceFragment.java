/*
 * Shows the customer's invoiceable order rows, lets the user tick single rows or all rows, and
 * passes the chosen order ids and total to ApplyInvoiceActivity. createModel asks for a page of
 * rows, handleResponse joins the groups of the reply into the invoices list, and InvoiceAdapter
 * draws that list with a header layout on the first row of each month. The adapter's
 * selectedPositions are indexes into invoices, so the selection is cleared whenever a reply
 * replaces or extends the rows. The total text also acts as state, because a shown value of "0.0"
 * or "0.00" greys the submit button. An "apply_invoice_back" event reloads the first page.
 */
package com.dalribex.template.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.bean.InvoiceNewListBean;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.model.InvoiceFirstListModel;
import com.dalribex.template.ui.activity.ApplyInvoiceActivity;
import com.dalribex.template.utils.TokenUtils;
import com.spi.library.util.Logger;
import com.spi.library.fragment.PageListFragment;
import com.spi.library.view.NoDataView;
import com.spi.library.view.pulltorefresh.PullToRefreshBase;
import com.spi.library.view.pulltorefresh.PullToRefreshListView;

import commonlibrary.event.EventBus;
import commonlibrary.model.AbstractModel;
import commonlibrary.volley.RequestMap;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 可开发票记录页面
 */
public class InvoiceFragment extends PageListFragment implements AdapterView.OnItemClickListener{
    private View contentView;
    PullToRefreshListView refreshListView;
    NoDataView noDataView;
    private TextView totalMoneyView;
    /**
     * Rows shown by the list, in the order the reply's groups and their rows arrive.
     * InvoiceAdapter holds this same list object, so adding to it or clearing it changes what the
     * adapter counts.
     */
    private List<InvoiceNewListBean.DataBean.InvoiceListBean.ListBean> invoices = new ArrayList<>();
    private ListView listView;
    private InvoiceAdapter adapter;
    private Button submitButton;
    private ImageView selectAllView;
    /**
     * Is 1 after select-all has ticked every row and 0 otherwise. The select-all icon toggles on
     * it, and resetSelection sets it back to 0.
     */
    private int allSelected = 0;
    /**
     * Order ids from the last submit, joined with "&".
     */
    private String selectedOrderIds;
    private TextView amountHintView;

    @Override
    protected PullToRefreshBase createRefreshableView() {
        // Row clicks go to onItemClick, while ticking is handled by the checkbox listeners that
        // getView sets inside each row.
        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        return refreshListView;
    }

    /**
     * A new adapter is built on each call and starts with an empty selection, so the previous
     * adapter's selectedPositions are dropped with it.
     */
    private void updateAdapter(){
        if (invoices != null && invoices.size() > 0){
            adapter = new InvoiceAdapter(invoices);
            listView.setAdapter(adapter);
        }else{
            refreshListView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so the registration covers the time this
        // view exists.
        EventBus.getDefault().register(this);
        contentView = inflater.inflate(R.layout.fragment_invoice, null);
        bindViews(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public AbstractModel createModel() {
        // The token is requested once customerId is in params and before the page fields are
        // added, so the order of these puts decides what params hold when they are passed to
        // getToken.
        RequestMap params = new RequestMap();
        params.setShowNetDialog(getActivity());
        params.put("customerId", UserSession.getCustomerId());
        params.put("token", TokenUtils.getToken("/customerInvoice/invoiceQuery",params));
        params.put("pageNumber",String.valueOf(currentPage));
        params.put("pageSize", "10");
        // The request code R.layout.fragment_invoice is the value handleResponse matches, so the
        // reply for this page comes back under it.
        return new InvoiceFirstListModel(this, params, R.layout.fragment_invoice);
    }

    /**
     * On "apply_invoice_back" the first page is requested again under the same request code as
     * createModel, so handleResponse treats the reply as a normal load that replaces the rows. The
     * total is reset to "0.0", which the zero checks accept.
     */
    public void onEventMainThread(String message){
        if (message.equals("apply_invoice_back")){
            Logger.d("tttt", "发票申请");

            // This must be set before the params are built, because pageNumber is read from it and
            // the page-1 branch of handleResponse depends on it.
            currentPage = 1;
            RequestMap params = new RequestMap();
            params.setShowNetDialog(getActivity());
            params.put("customerId", UserSession.getCustomerId());
            params.put("token", TokenUtils.getToken("/customerInvoice/invoiceQuery",params));
            params.put("pageNumber", String.valueOf(currentPage));
            params.put("pageSize", "10");
            new InvoiceFirstListModel(this, params, R.layout.fragment_invoice);
            totalMoneyView.setText("0.0");
        }
    }

    @Override
    public int getPageLimit() {
        return 100000;
    }

    @Override
    public void handleResponse(Object response, int reqCode) {
        if (reqCode == R.layout.fragment_invoice){
            InvoiceNewListBean invoiceList = (InvoiceNewListBean) response;
            // Ticks are cleared before the rows change, because selectedPositions are plain
            // indexes and would point at other orders once invoices is replaced or appended to.
            resetSelection();
            InvoiceNewListBean.DataBean invoiceData = invoiceList.getData();
            if (invoiceData != null){
                List<InvoiceNewListBean.DataBean.InvoiceListBean> invoiceLists = invoiceData.getInvoiceList();
                if (invoiceLists == null) {
                    // No groups at all is an empty page.
                    invoiceLists = new ArrayList<>();
                }
                // Concatenates each group's rows in group order, e.g. groups [a, b] and [c] give
                // a, b, c. This keeps each group's rows next to each other, and getItemViewType
                // compares only neighbouring rows when it places headers.
                List<InvoiceNewListBean.DataBean.InvoiceListBean.ListBean> lists = new ArrayList<>();
                for (int i = 0; i < invoiceLists.size(); i++){
                    lists.addAll(invoiceLists.get(i).getList());
                }
                // size counts groups, not rows, so a reply with one group that holds no rows still
                // takes the data branch.
                int size = invoiceLists.size();
                if (invoiceLists != null && size > 0){
                    if (currentPage == 1){
                        invoices.clear();
                        invoices.addAll(lists);
                        updateAdapter();
                    } else{
                        invoices.addAll(lists);
                        updateAdapter();
                        // Scrolls to the old row count plus one, e.g. 10 old rows and 10 new rows
                        // give setSelection(11).
                        listView.setSelection(invoices.size() - lists.size() + 1);
                    }
                } else{
                    // 提示没有更多数据
                    if (currentPage > 1){
                        // A later page with no groups leaves the rows already shown in place.
                        showToast("没有更多数据");
                    } else{
                        // An empty first page clears the rows so that updateAdapter switches to
                        // the no-data view.
                        invoices.clear();
                        updateAdapter();
                    }
                }
            }
        }
    }

    /**
     * The views are touched only once an adapter exists, so on the first reply only the flag is
     * reset.
     */
    private void resetSelection() {
        allSelected = 0;
        if (adapter != null){
            adapter.clearSelection();
            adapter.notifyDataSetChanged();
            totalMoneyView.setText("0.00");
            selectAllView.setImageResource(R.drawable.icon_unselected);
            submitButton.setBackgroundColor(getResources().getColor(R.color.background_gray_color));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in createContentView.
        EventBus.getDefault().unregister(this);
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
        // This runs on the view from createContentView and again on the view from onCreateView, so
        // the fields hold the lookups from the later call.
        amountHintView = (TextView) view.findViewById(R.id.txt_kekai_jine);
        String billAmount = UserSession.getConfig("billAmount");
        // The hint text is built from the "billAmount" config value exactly as UserSession returns
        // it.
        amountHintView.setText("(满"+billAmount+"包邮)");
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.refresh_invoice);
        noDataView = (NoDataView) view.findViewById(R.id.ndv_invoice_nodata);
        totalMoneyView = (TextView) view.findViewById(R.id.txt_total_money);
        submitButton = (Button) view.findViewById(R.id.btn_next_to_kaipiao);
        // Greys the button while the total shows zero in either format the code writes: "0.0" from
        // updateTotalMoney or the event handler, and "0.00" from the selection resets.
        if(totalMoneyView.getText().toString().trim().equals("0.0") || totalMoneyView.getText().toString().trim().equals("0.00") ){
            submitButton.setBackgroundColor(getResources().getColor(R.color.background_gray_color));
        }else{
            submitButton.setBackgroundColor(getResources().getColor(R.color.main_color));
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens when there are no rows or no ticks, so the activity is started
                // only when there is at least one order id.
                if (invoices.size() > 0){
                    StringBuilder str = new StringBuilder();
                    if (adapter.selectedPositions.size() > 0){
                        // Ids follow the order in which rows were ticked, not list order. For
                        // example, ticking position 2 and then position 0 puts the id of row 2
                        // first, then "&", then the id of row 0.
                        for (int i = 0; i < adapter.selectedPositions.size(); i++){
                            int position = adapter.selectedPositions.get(i);
                            InvoiceNewListBean.DataBean.InvoiceListBean.ListBean invoice = invoices.get(position);
                            str.append(invoice.getOrderId());
                            if (i < adapter.selectedPositions.size() - 1){
                                str.append("&");
                            }
                        }
                        selectedOrderIds = str.toString();
                        Logger.d("tttt", selectedOrderIds + "订单id");
                        Intent intent = new Intent(getActivity(), ApplyInvoiceActivity.class);
                        // The amount sent is the shown total text, which is the formatted sum from
                        // the last selection change.
                        intent.putExtra("fapiao_jine",totalMoneyView.getText().toString().trim());
                        intent.putExtra("orderid", selectedOrderIds);
                        // REORDER_TO_FRONT brings an ApplyInvoiceActivity that is already in the
                        // task to the front instead of creating a second one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        // 申请开发票
                        startActivity(intent);
                    }

                }
            }
        });
        selectAllView = (ImageView) view.findViewById(R.id.img_select_all);
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (invoices != null && invoices.size() > 0){
                    // The first press ticks every row and the second press clears them all.
                    // Ticking a single row by hand does not change this flag.
                    if (allSelected == 0){
                        allSelected = 1;
                        if (adapter != null){
                            // The selection is cleared first so that rows ticked by hand are not
                            // added a second time by selectPosition.
                            adapter.clearSelection();
                            double sum = 0;
                            for (int i = 0; i < invoices.size(); i++){
                                adapter.selectPosition(i);
                                adapter.notifyDataSetChanged();
                                // The sum covers every row, e.g. costs 10, 20.5 and 0.25 give
                                // "30.75".
                                sum += invoices.get(i).getOrderCost();
                            }
                            DecimalFormat df = new DecimalFormat("0.00");
                            totalMoneyView.setText(df.format(sum));
                            selectAllView.setImageResource(R.drawable.icon_selected);
                        }
                    } else{
                        allSelected = 0;
                        if (adapter != null){
                            adapter.clearSelection();
                            adapter.notifyDataSetChanged();
                            totalMoneyView.setText("0.00");
                            selectAllView.setImageResource(R.drawable.icon_unselected);
                        }
                    }
                } else {
                    // With no rows, the flag and the total stay as they were and only the toast
                    // appears.
                    showToast("没有可开具的发票");
                }
                // The colour is recomputed after either branch so that the button follows the new
                // total.
                if(totalMoneyView.getText().toString().trim().equals("0.0") || totalMoneyView.getText().toString().trim().equals("0.00") ){
                    submitButton.setBackgroundColor(getResources().getColor(R.color.background_gray_color));
                }else{
                    submitButton.setBackgroundColor(getResources().getColor(R.color.main_color));
                }
            }
        });
    }

    /**
     * Sums getOrderCost over the selected positions and shows it with two decimals. For example,
     * 12.5 and 30 give "42.50", and no selection gives "0.0".
     */
    private void updateTotalMoney(List<Integer> selectedPositions){
        double sum = 0;
        // A selection whose costs add up to zero still shows "0.00", which the zero checks also
        // accept.
        if (selectedPositions.size() > 0){
            for (int i = 0; i < selectedPositions.size(); i++){
                int position = selectedPositions.get(i);
                sum += invoices.get(position).getOrderCost();
            }
            totalMoneyView.setText(new DecimalFormat("0.00").format(sum));
        } else {
            totalMoneyView.setText(0d + "");
        }
    }

    /**
     * Draws the rows of invoices and keeps the ticked positions. Each row gets its own checkbox
     * listener, which updates the total and the submit button colour.
     */
    private class InvoiceAdapter extends BaseAdapter{
        private List<InvoiceNewListBean.DataBean.InvoiceListBean.ListBean> orders;
        /**
         * Row indexes in the order they were ticked. Select-all clears this list and then adds
         * each index once.
         */
        private List<Integer> selectedPositions;
        /**
         * Two view types make ListView recycle header rows and plain rows separately, so a
         * convertView always has the layout of its own type.
         */
        final int TYPE_COUNT = 2;
        final int TYPE_MONTH = 0;
        final int TYPE_DETAIL = 1;
        public  InvoiceAdapter(List<InvoiceNewListBean.DataBean.InvoiceListBean.ListBean> orders){
            super();
            this.orders = orders;
            selectedPositions = new ArrayList<Integer>();
        }
        @Override
        public int getCount() {
            return orders.size();
        }

        public void selectPosition(int position){
            selectedPositions.add(position);
        }

        /**
         * Takes an Integer so that List.remove(Object) drops the matching value. With an int
         * argument, List.remove would treat the value as an index.
         */
        public void deselectPosition(Integer position){
            if (selectedPositions.contains(position)){
                selectedPositions.remove(position);
            }
        }

        public void clearSelection(){
            selectedPositions.clear();
        }

        public boolean isSelected(int position){
            return selectedPositions.contains(position);
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            // The first row, and every row whose month differs from the row before it, gets the
            // header layout. For example, months A, A, B give MONTH, DETAIL, MONTH.
            if (position == 0){
                return TYPE_MONTH;
            } else if (orders.get(position).getMonth().equals(orders.get(position - 1).getMonth())){
                return TYPE_DETAIL;
            } else{
                return TYPE_MONTH;
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            int viewType = getItemViewType(position);
            switch (viewType){
                case TYPE_MONTH:
                    InvoiceItemHolder monthHolder;
                    if (convertView == null){
                        monthHolder = new InvoiceItemHolder();
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_invoice_one, viewGroup, false);
                        monthHolder.monthView = (TextView)convertView.findViewById(R.id.txt_fapiao_month);
                        monthHolder.checkBox = (ImageView)convertView.findViewById(R.id.img_check_box);
                        monthHolder.firstTimeView = (TextView)convertView.findViewById(R.id.txt_car_first_time);
                        monthHolder.endTimeView = (TextView)convertView.findViewById(R.id.txt_car_end_time);
                        monthHolder.payMoneyView = (TextView)convertView.findViewById(R.id.txt_car_pay_money);
                        monthHolder.carTypeView = (TextView) convertView.findViewById(R.id.tv_carType);
                        monthHolder.carNumView = (TextView) convertView.findViewById(R.id.tv_carNum);
                        convertView.setTag(monthHolder);
                    } else{
                        monthHolder = (InvoiceItemHolder)convertView.getTag();
                    }
                    // The icon is reset to unticked first, because a recycled row may still show
                    // the icon of the row it was bound to before.
                    monthHolder.checkBox.setImageResource(R.drawable.icon_unselected);
                    if (selectedPositions.contains(position)){
                        monthHolder.checkBox.setImageResource(R.drawable.icon_selected);
                    }
                    // A new listener is set on every bind, so the captured position is the row now
                    // shown and not the one the recycled view held first.
                    monthHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (isSelected(position)){
                                deselectPosition(position);
                            } else{
                                selectPosition(position);
                            }
                            // The total is recomputed from all ticked positions rather than
                            // adjusted by this one row's cost.
                            updateTotalMoney(selectedPositions);
                            if(totalMoneyView.getText().toString().trim().equals("0.0") || totalMoneyView.getText().toString().trim().equals("0.00") ){
                                submitButton.setBackgroundColor(getResources().getColor(R.color.background_gray_color));
                            }else{
                                submitButton.setBackgroundColor(getResources().getColor(R.color.blue));
                            }
                            // Redraws the list so the checkbox icons follow the new selection.
                            notifyDataSetChanged();
                        }
                    });
                    monthHolder.monthView.setText(orders.get(position).getMonth());
                    monthHolder.firstTimeView.setText(orders.get(position).getChargingStartDate());
                    monthHolder.endTimeView.setText(orders.get(position).getPaymentDate());
                    // The cost is appended as Java's default double text, e.g. 12.5 shows "¥12.5",
                    // unlike the two-decimal total.
                    monthHolder.payMoneyView.setText("¥" + orders.get(position).getOrderCost());
                    monthHolder.carTypeView.setText(orders.get(position).getModelName());
                    monthHolder.carNumView.setText(orders.get(position).getPlateNumber());
                    break;
                // Detail rows use a layout without the month field, so monthView stays null in
                // their holder.
                case TYPE_DETAIL:
                    InvoiceItemHolder detailHolder;
                    if (convertView == null){
                        detailHolder = new InvoiceItemHolder();
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_invoice_two, viewGroup, false);
                        detailHolder.checkBox = (ImageView)convertView.findViewById(R.id.img_check_box);
                        detailHolder.firstTimeView = (TextView)convertView.findViewById(R.id.txt_car_first_time);
                        detailHolder.endTimeView = (TextView)convertView.findViewById(R.id.txt_car_end_time);
                        detailHolder.payMoneyView = (TextView)convertView.findViewById(R.id.txt_car_pay_money);
                        detailHolder.carTypeView = (TextView) convertView.findViewById(R.id.tv_carType);
                        detailHolder.carNumView = (TextView) convertView.findViewById(R.id.tv_carNum);
                        convertView.setTag(detailHolder);
                    } else{
                        detailHolder = (InvoiceItemHolder)convertView.getTag();
                    }
                    detailHolder.checkBox.setImageResource(R.drawable.icon_unselected);
                    if (selectedPositions.contains(position)){
                        detailHolder.checkBox.setImageResource(R.drawable.icon_selected);
                    }
                    detailHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (isSelected(position)){
                                deselectPosition(position);
                            } else{
                                selectPosition(position);
                            }
                            updateTotalMoney(selectedPositions);
                            if(totalMoneyView.getText().toString().trim().equals("0.0") || totalMoneyView.getText().toString().trim().equals("0.00") ){
                                submitButton.setBackgroundColor(getResources().getColor(R.color.background_gray_color));
                            }else{
                                submitButton.setBackgroundColor(getResources().getColor(R.color.blue));
                            }
                            notifyDataSetChanged();
                        }
                    });
                    detailHolder.firstTimeView.setText(orders.get(position).getChargingStartDate());
                    detailHolder.endTimeView.setText(orders.get(position).getPaymentDate());
                    detailHolder.payMoneyView.setText("¥" + orders.get(position).getOrderCost());
                    detailHolder.carTypeView.setText(orders.get(position).getModelName());
                    detailHolder.carNumView.setText(orders.get(position).getPlateNumber());
                    break;

                default:

                    break;
            }

            return convertView;
        }

        /**
         * One holder class serves both layouts, and monthView is set only for header rows.
         */
        class InvoiceItemHolder{
            TextView monthView;
            ImageView checkBox;
            TextView firstTimeView;
            TextView endTimeView;
            TextView payMoneyView;
            TextView carTypeView;
            TextView carNumView;
        }
    }
}
