/*
 * Shows one invoice-history entry, passed through start as a serializable extra, and maps its
 * coded fields to display text.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.InvoiceListBean;
import com.dalribex.template.utils.AppUtils;

/**
 * 发票详情: one invoice of the history, as passed in ("item").
 */
public class InvoiceDetailActivity extends BaseActivity {

    /**
     * The entry travels as a Serializable extra under "item", the same key onCreate reads it back
     * from.
     */
    public static void start(Activity activity, InvoiceListBean.DataEntity.ListEntity item) {
        activity.startActivity(new Intent(activity, InvoiceDetailActivity.class).putExtra("item", item));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_detail);
        setToolbarVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title_top)).setText("发票详情");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The entry is used without a null check, so this screen has to be opened with the extra.
        // An openInvoiceType of "0" shows paper and any other value electronic. An isopen of "0"
        // reads as applying, "2" as rejected, and any other value as issued. Money is prefixed
        // with the yuan sign, and the open date goes through AppUtils.formatDate.
        InvoiceListBean.DataEntity.ListEntity item = (InvoiceListBean.DataEntity.ListEntity) getIntent().getSerializableExtra("item");
        ((TextView) findViewById(R.id.tv_invoice_type)).setText("0".equals(item.getOpenInvoiceType()) ? "纸质发票" : "电子发票");
        ((TextView) findViewById(R.id.tv_title)).setText(item.getInname());
        ((TextView) findViewById(R.id.tv_money)).setText("¥" + item.getMoney());
        ((TextView) findViewById(R.id.tv_date)).setText(AppUtils.formatDate(item.getOpenDate()));
        ((TextView) findViewById(R.id.tv_apply_status)).setText("0".equals(item.getIsopen()) ? "申请中" : "2".equals(item.getIsopen()) ? "驳回" : "已开票");
    }
}
