/*
 * Fills a request from the intent extras and the form, and sends it through ApplyInvoiceModel,
 * which answers in onResponse. The radio group decides which contact field is shown and sent.
 * Paper shows and sends the address; any other choice shows and sends the e-mail, and the hidden
 * field goes out empty. Only code "10000" counts as success; any other code leaves the form open
 * and shows the server's message.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.model.ApplyInvoiceModel;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.utils.TokenUtils;

import commonlibrary.event.EventBus;
import commonlibrary.http.ResponseListener;
import commonlibrary.volley.RequestMap;

/**
 * 申请发票: the amount and orders come from InvoiceFragment ("fapiao_jine", "orderid" joined by
 * "&"); the customer gives the title and either an e-mail (electronic) or an address (paper).
 * Once applied, "apply_invoice_back" tells the list to reload.
 */
public class ApplyInvoiceActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ResponseListener {
    private RadioGroup typeGroup;
    private EditText titleEdit;
    private EditText emailEdit;
    private EditText addressEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_invoice);
        setToolbarVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title_top)).setText("申请发票");
        ((TextView) findViewById(R.id.tv_invoice_money)).setText("¥" + getIntent().getStringExtra("fapiao_jine"));
        titleEdit = (EditText) findViewById(R.id.et_invoice_title);
        emailEdit = (EditText) findViewById(R.id.et_invoice_email);
        addressEdit = (EditText) findViewById(R.id.et_invoice_address);
        typeGroup = (RadioGroup) findViewById(R.id.rg_invoice_type);
        typeGroup.setOnCheckedChangeListener(this);
        // The listener fires only on a change, so it is called once by hand to match the fields to
        // whatever the layout checks at start; with nothing checked the id is -1 and the e-mail
        // field shows.
        onCheckedChanged(typeGroup, typeGroup.getCheckedRadioButtonId());
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_apply_invoice).setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean paper = checkedId == R.id.rb_invoice_paper;
        addressEdit.setVisibility(paper ? View.VISIBLE : View.GONE);
        emailEdit.setVisibility(paper ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        // The type is read again at submit time rather than kept from onCheckedChanged, so the
        // type sent matches the field the user saw.
        boolean paper = typeGroup.getCheckedRadioButtonId() == R.id.rb_invoice_paper;
        RequestMap params = new RequestMap();
        params.setShowNetDialog(this);
        params.put("customerId", UserSession.getCustomerId());
        params.put("orderIds", getIntent().getStringExtra("orderid"));
        params.put("inname", titleEdit.getText().toString().trim());
        // "0" marks a paper invoice and "1" an electronic one.
        params.put("openInvoiceType", paper ? "0" : "1");
        params.put("email", paper ? "" : emailEdit.getText().toString().trim());
        params.put("address", paper ? addressEdit.getText().toString().trim() : "");
        // The token is made last, after every other parameter is in the map.
        params.put("token", TokenUtils.getToken("/customerInvoice/applyInvoice", params));
        // The layout id doubles as the request id handed to the model.
        new ApplyInvoiceModel(this, params, R.layout.activity_apply_invoice);
    }

    @Override
    public void onResponse(Object response, int requestId) {
        StatusBean bean = (StatusBean) response;
        if ("10000".equals(bean.getCode())) {
            showToast("申请成功");
            // Posted before finish so the invoice list reloads as this screen closes.
            EventBus.getDefault().post("apply_invoice_back");
            finish();
        } else {
            showToast(bean.getMessage());
        }
    }
}
