/*
 * onCreate sets up the list and requests the coupons. onResponse replaces the rows and shows the
 * empty view when nothing came back or the code was not "10000". The "orderId" extra decides
 * between two modes. Without it the title is 优惠券, the "不使用优惠券" row is hidden and taps on coupons
 * do nothing. With it the order id goes with the request and a tap picks a coupon. Each choice
 * goes through choose, which stores it as the last coupon, tells ListenerManager and closes the
 * screen.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.CouponListBean;
import com.dalribex.template.manager.ListenerManager;
import com.dalribex.template.model.CouponCountListModel;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.utils.TokenUtils;
import com.spi.library.adapter.CommonAdapter;
import com.spi.library.holder.ViewHolder;
import com.spi.library.view.NoDataView;

import commonlibrary.http.ResponseListener;
import commonlibrary.volley.RequestMap;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券: the customer's coupons. Opened from the order screen ("orderId", "strActualPayPrice")
 * it lists the coupons usable for the order: a tap on one, or on "不使用优惠券", goes back through
 * ListenerManager with the price after the coupon and is kept as the last choice.
 */
public class CouponSelectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ResponseListener {
    private String orderId;
    /**
     * Backs the adapter, so it is cleared and refilled rather than replaced.
     */
    private List<CouponListBean.DataEntity.ListEntity> coupons = new ArrayList<>();
    private CommonAdapter<CouponListBean.DataEntity.ListEntity> adapter;
    private NoDataView noDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        setToolbarVisibility(View.GONE);
        orderId = getIntent().getStringExtra("orderId");
        ((TextView) findViewById(R.id.tv_title_top)).setText(orderId == null ? "优惠券" : "选择优惠券");
        findViewById(R.id.iv_back).setOnClickListener(this);
        View noneView = findViewById(R.id.tv_no_coupon);
        noneView.setVisibility(orderId == null ? View.GONE : View.VISIBLE);
        noneView.setOnClickListener(this);
        noDataView = (NoDataView) findViewById(R.id.ndv_coupon_nodata);
        adapter = new CommonAdapter<CouponListBean.DataEntity.ListEntity>(this, coupons, R.layout.item_coupon) {
            @Override
            public void convert(ViewHolder holder, CouponListBean.DataEntity.ListEntity item) {
                holder.setText(R.id.tv_coupon_money, "¥" + item.getCouponMoney());
                holder.setText(R.id.tv_coupon_state, "1".equals(item.getIsUse()) ? "已使用" : "未使用");
            }
        };
        ListView listView = (ListView) findViewById(R.id.lv_coupon);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        RequestMap params = new RequestMap();
        params.setShowNetDialog(this);
        params.put("customerId", UserSession.getCustomerId());
        params.put("token", TokenUtils.getToken("/coupon/listV230", params));
        // Only the order mode sends the order id.
        if (orderId != null) {
            params.put("orderId", orderId);
        }
        new CouponCountListModel(this, params, R.layout.activity_coupon);
    }

    @Override
    public void onResponse(Object response, int requestId) {
        CouponListBean bean = (CouponListBean) response;
        coupons.clear();
        // A failed call still clears the old rows, which leaves the empty view showing.
        if ("10000".equals(bean.getCode())) {
            coupons.addAll(bean.getData().getList());
        }
        adapter.notifyDataSetChanged();
        noDataView.setVisibility(coupons.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (orderId == null) {
            return;
        }
        CouponListBean.DataEntity.ListEntity coupon = coupons.get(position);
        // The price less the coupon, floored at zero and rounded half-up to two places: 25.5 less
        // 10 gives "15.50", and 20 less 30 gives "0.00". "strActualPayPrice" must be a decimal
        // string, or BigDecimal throws NumberFormatException.
        BigDecimal price = new BigDecimal(getIntent().getStringExtra("strActualPayPrice"))
                .subtract(new BigDecimal(coupon.getCouponMoney())).max(BigDecimal.ZERO);
        choose(coupon.getId(), price.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_no_coupon) {
            // The empty id means no coupon, and the price slot carries display text instead of an
            // amount.
            choose("", "不使用优惠券");
        } else {
            finish();
        }
    }

    private void choose(String couponId, String price) {
        // Kept in the session as the last choice, including the empty id for no coupon.
        UserSession.setLastCouponId(couponId);
        ListenerManager.getInstance().sendCouponSelected(couponId, price);
        finish();
    }
}
