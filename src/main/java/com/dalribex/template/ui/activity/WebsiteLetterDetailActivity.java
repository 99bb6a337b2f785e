/*
 * Shows one site message in full. launch puts the list entry into the intent; onCreate reads it
 * back and requests that message's detail by its id. onResponse then fills the title bar and body
 * from the first element of the reply's list and posts "0" on the EventBus.
 */
package com.dalribex.template.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.WebsiteLetterBean;
import com.dalribex.template.bean.WebsiteLetterDetailBean;
import com.dalribex.template.model.WebsiteDelListModel;
import com.dalribex.template.utils.TokenUtils;

import commonlibrary.http.ResponseListener;
import commonlibrary.event.EventBus;
import commonlibrary.volley.RequestMap;

public class WebsiteLetterDetailActivity extends BaseActivity implements ResponseListener {

    TextView tv_websiteletter_detail;
    ImageView iv_back;
    TextView tv_title_top;
    private WebsiteLetterBean.DataEntity.ListEntity item;

    /**
     * The entry travels as the "item" extra, which onCreate reads back.
     */
    public static void launch(Context context, WebsiteLetterBean.DataEntity.ListEntity itemEntity) {
        Intent intent = new Intent(context, WebsiteLetterDetailActivity.class);
        intent.putExtra("item", itemEntity);
        context.startActivity(intent);
    }

    @Override
    public void bindView(View v) {
        tv_websiteletter_detail = (TextView) findViewById(R.id.tv_websiteletter_detail);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title_top = (TextView) findViewById(R.id.tv_title_top);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_websiteletter_detail);
        setToolbarVisibility(View.GONE);
        bindView(null);
        // The cast only succeeds when the activity is started through launch or with an equivalent
        // "item" extra.
        item = (WebsiteLetterBean.DataEntity.ListEntity) getIntent().getExtras().get("item");
        RequestMap map = new RequestMap();
        // Shows a network dialog for this request.
        map.setShowNetDialog(this);
        map.put("messageId", item.getId());
        map.put("type", "0");
        // Signed over messageId and type, before the "token" key is added.
        String token = TokenUtils.getToken("/message/detail", map);
        map.put("token", token);
        // The layout id doubles as the request code matched in onResponse.
        WebsiteDelListModel websiteDelListModel = new WebsiteDelListModel(this, map, R.layout.activity_websiteletter_detail);
    }

    @Override
    public void onResponse(Object obj, int requestCode) {
        // Replies with other request codes are ignored.
        if (requestCode == R.layout.activity_websiteletter_detail) {
            WebsiteLetterDetailBean detailBean = (WebsiteLetterDetailBean) obj;
            if ("10000".equals(detailBean.getCode())) {
                // An empty list or missing data lands in the catch, leaving the screen as laid out
                // and posting no event.
                try {
                    String tilte = detailBean.getData().getList().get(0).getTitle();
                    String content = detailBean.getData().getList().get(0).getContent();
                    if (!TextUtils.isEmpty(tilte)) {
                        tv_title_top.setText(tilte);
                    }
                    if (!TextUtils.isEmpty(content)) {
                        tv_websiteletter_detail.setText(content);
                    }
                    // Posted only after the title and body are read without an exception.
                    EventBus.getDefault().post("0");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // When the code is not "10000", the server's message is shown as a toast.
                showToast(detailBean.getMessage());
            }
        }
    }

}
