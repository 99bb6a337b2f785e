/*
 * Binds each message ListEntity to a list row: the title goes into tv_content, the send date goes
 * through AppUtils.convertDate into tv_date, and both texts are colored by read status. The three
 * colors are resolved once in the constructor and then reused by every convert call, which sets
 * the texts first and the colors second.
 */
package com.dalribex.template.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.bean.WebsiteLetterBean.DataEntity.ListEntity;
import com.dalribex.template.utils.AppUtils;
import com.spi.library.adapter.CommonAdapter;
import com.spi.library.holder.ViewHolder;

import java.util.List;

/**
 * @类名：MessageListAdapter
 * @描述：消息列表适配器
 */
@SuppressWarnings("unused")
public class MessageListAdapter extends CommonAdapter<ListEntity> {
    private Activity activity;
    private final int blackColor;
    private final int mainColor;
    private final int transparentGrayColor;

    public MessageListAdapter(Activity context, List<ListEntity> datas, int layoutId) {
        super(context, datas, layoutId);
        activity = context;
        // Colors are looked up here once per adapter, so each bind only sets cached ints instead
        // of reading resources again.
        blackColor = activity.getResources().getColor(R.color.black);
        transparentGrayColor = activity.getResources().getColor(R.color.transparent_gray);
        mainColor = activity.getResources().getColor(R.color.main_color);
    }

    @Override
    public void convert(ViewHolder holder, ListEntity item) {
        TextView tv_content = holder.getView(R.id.tv_content);
        TextView tv_date = holder.getView(R.id.tv_date);
        TextView readStatus = holder.getView(R.id.tv_read);
        RelativeLayout rl_item = holder.getView(R.id.rl_item);

        // An empty title or date is written as empty, and an empty status is styled as read, so a
        // recycled row keeps nothing of the message it showed before.
        String content = item.getTitle();
        String date = item.getSenddate();
        String status = item.getReadstatus();
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        } else {
            tv_content.setText("");
        }
        if (!TextUtils.isEmpty(date)) {
            String dateConvert = AppUtils.convertDate(date); //日期转换
            tv_date.setText(dateConvert);
        } else {
            tv_date.setText("");
        }
        // Colors are set on every bind, not only for unread rows, so a recycled view never keeps
        // the styling of its previous message.
        setReadStatusColor(tv_content, tv_date, readStatus, status);
    }

    private void setReadStatusColor(TextView tv_content, TextView tv_date, TextView readStatus, String status) {
        // Only the exact string "0" counts as unread, and the constant-first equals also handles a
        // null status. Unread gives a black title with a gray date; null, empty or any other
        // status gives a gray title and a gray date.
        if ("0".equals(status)) { //0未读
            tv_content.setTextColor(blackColor);
            tv_date.setTextColor(transparentGrayColor);
        } else {
            tv_content.setTextColor(transparentGrayColor);
            tv_date.setTextColor(transparentGrayColor);
        }
    }
}
