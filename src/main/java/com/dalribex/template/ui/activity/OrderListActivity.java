/*
 * Lists the customer's orders. onResume requests the list each time the screen shows, onResponse
 * refills the list behind the adapter, and statusText turns each status code into its label. A tap
 * picks the next screen from the same code. For unpaid orders, the photo setting in UserSession
 * chooses between the return photos and the order screen.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.OrderBean;
import com.dalribex.template.model.OrderModel;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.utils.TokenUtils;
import com.spi.library.adapter.CommonAdapter;
import com.spi.library.holder.ViewHolder;

import commonlibrary.http.ResponseListener;
import commonlibrary.volley.RequestMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单: the customer's orders, newest first, with their status. A tap opens what the home
 * screen opens for that status (see MainActivity2, request code 5); a cancelled or finished order
 * opens the order screen.
 */
public class OrderListActivity extends BaseActivity implements ResponseListener, AdapterView.OnItemClickListener {
    /**
     * The list shared with the adapter. It is cleared and refilled in place, so the adapter keeps
     * the same reference.
     */
    private final List<OrderBean.DataEntity.ListEntity> orders = new ArrayList<>();
    private CommonAdapter<OrderBean.DataEntity.ListEntity> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        toolbar.setTitle("我的订单");
        adapter = new CommonAdapter<OrderBean.DataEntity.ListEntity>(this, orders, R.layout.item_order_list) {
            @Override
            public void convert(ViewHolder holder, OrderBean.DataEntity.ListEntity order) {
                holder.setText(R.id.tv_order_number, "订单号：" + order.getId())
                        .setText(R.id.tv_order_status, statusText(order.getOrderstatus()));
            }
        };
        ListView listView = (ListView) findViewById(R.id.lv_order);
        // Shown whenever the list is empty, including after a reply that clears it.
        listView.setEmptyView(findViewById(R.id.tv_order_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RequestMap map = new RequestMap();
        map.setShowNetDialog(this);
        map.put("customerId", UserSession.getCustomerId());
        map.put("token", TokenUtils.getToken("/order/getOrderList", map));
        // 5 is the request's tag; onResponse handles the reply without checking it.
        new OrderModel(this, map, 5);
    }

    /**
     * Package-private and static, so other classes in the package can call it without an instance.
     * Codes 20 and 30 both read as unpaid, and any code not listed, for example "50", reads as
     * finished. A null status throws in the string switch.
     */
    static String statusText(String status) {
        switch (status) {
            case "0":
                return "待取车";
            case "10":
                return "用车中";
            case "20":
            case "30":
                return "待支付";
            case "40":
                return "已取消";
            default:
                return "已完成";
        }
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        OrderBean bean = (OrderBean) response;
        orders.clear();
        // A reply without code "10000" or without a list empties the screen instead of keeping the
        // old rows.
        if ("10000".equals(bean.getCode()) && bean.getData().getList() != null) {
            orders.addAll(bean.getData().getList());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes orders directly, since the list view has no header rows.
        OrderBean.DataEntity.ListEntity order = orders.get(position);
        String status = order.getOrderstatus();
        if ("0".equals(status)) {
            UnlockActivity.start(this, order.getId());
        } else if ("10".equals(status)) {
            OrderDetailActivity1.start(this, order.getId(), false);
        } else if (("20".equals(status) || "30".equals(status)) && "1".equals(UserSession.getIfReturnImg())) {
            ReturnCarPhotoActivity.start(this, order.getId());
        } else {
            OrderDetailNewActivity.start(this, order.getId(), false);
        }
    }
}
