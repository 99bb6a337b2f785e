/*
 * onCreate wires the views and requests the guide list. onResponse turns the list into titles for
 * a plain text adapter and keeps the list itself, so a tap's position indexes the same guide whose
 * title was shown. A tap opens CustomerGuideItemActivity with that guide's URL and title. On any
 * code other than "10000" the message is toasted and any earlier list stays.
 */
package com.dalribex.template.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.CustomerGuideBean;
import com.dalribex.template.model.SetCustomerGuideModel;
import com.dalribex.template.utils.TokenUtils;

import java.util.ArrayList;
import java.util.List;

import commonlibrary.http.ResponseListener;
import commonlibrary.volley.RequestMap;

/**
 * 用户指南: the guides the server lists; a tap opens one.
 */
public class CustomerGuideActivity extends BaseActivity implements ResponseListener, AdapterView.OnItemClickListener {
    private ListView guideList;
    /**
     * Starts empty with no adapter set, so no row can be tapped before the first answer.
     */
    private List<CustomerGuideBean.DataBean> guides = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_guide);
        setToolbarVisibility(View.GONE);
        bindView(null);
        RequestMap map = new RequestMap();
        map.setShowNetDialog(this);
        // The token is the only parameter, computed on the otherwise empty map.
        map.put("token", TokenUtils.getToken("/sysGuide/customerGuideList", map));
        new SetCustomerGuideModel(this, map, R.layout.activity_customer_guide);
    }

    @Override
    public void bindView(View v) {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title_top)).setText("用户指南");
        guideList = (ListView) findViewById(R.id.lv_guide);
        guideList.setOnItemClickListener(this);
    }

    @Override
    public void onResponse(Object obj, int requestCode) {
        CustomerGuideBean bean = (CustomerGuideBean) obj;
        if ("10000".equals(bean.getCode())) {
            // The field is replaced by the server's list, and titles is built from that same list,
            // so positions line up.
            guides = bean.getData();
            List<String> titles = new ArrayList<>();
            for (CustomerGuideBean.DataBean guide : guides) {
                titles.add(guide.getTitle());
            }
            guideList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        } else {
            showToast(bean.getMessage());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both extras come from the guide at the tapped position.
        Intent intent = new Intent(this, CustomerGuideItemActivity.class);
        intent.putExtra("url", guides.get(position).getUrl());
        intent.putExtra("title", guides.get(position).getTitle());
        startActivity(intent);
    }
}
