/*
 * Shows a centred confirm dialog with an optional title and image, a message, and left and right
 * buttons. initViews binds the layout's views once in the constructor, and the setters then change
 * text, colour and visibility. onClick runs the handlers for the tapped button and then dismisses.
 * show gives the message a minimum height when the title is hidden.
 */
package com.dalribex.template.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;

public class CommonOrderDialog extends Dialog implements
        View.OnClickListener {

    private TextView titleView, contentView;
    private Button leftButton, rightButton;

    private ButtonAction leftListener, rightListener;

    private ImageView imageView;
    private View divider, buttonDivider;

    private OnLeftClickListener leftCallback;
    private OnRightClickListener rightCallback;

    private Context context;

    public CommonOrderDialog(Context context) {
        super(context, R.style.customdialog);
        this.context = context;
        setContentView(R.layout.common_order_dialog);
        initViews();

        final WindowManager m = getWindow().getWindowManager();
        final Display defaultDisplay = m.getDefaultDisplay();

        // Width is 85% of the display width, truncated, so a 1080 px display gives 918 px; height
        // follows the content.
        getWindow().setLayout((int) (defaultDisplay.getWidth() * 0.85), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void initViews() {

        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);
        imageView = (ImageView) findViewById(R.id.iv_image);
        divider = (View) findViewById(R.id.line);

        // Both buttons route to onClick, which tells them apart by view id.
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);

        buttonDivider = (View) findViewById(R.id.line_btn);
    }

    /**
     * Image and title visibility are set independently. imgResId is used only when isShowImg is
     * true, and the title text is left unchanged.
     */
    public void setTitleAndImage(boolean isShowTitle, boolean isShowImg, int imgResId) {
        if (isShowImg) {
            imageView.setImageResource(imgResId);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        if (isShowTitle) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置左边Button的可见性
     *
     * @param visibility 可见性，View.GONE 时同时隐藏按钮间的分隔线
     */
    public void setLeftButtonVisibility(int visibility) {
        leftButton.setVisibility(visibility);
        // Only GONE touches the divider; VISIBLE or INVISIBLE leave the divider as it is.
        if (visibility == View.GONE) {
            buttonDivider.setVisibility(View.GONE);
        }
    }

    public void setRightButtonVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    public void setLeftButtonText(String text) {
        leftButton.setText(text);
    }

    public void setLeftButtonTextColor(int color) {
        leftButton.setTextColor(color);
    }

    public void setRightButtonTextColor(int color) {
        rightButton.setTextColor(color);
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
    }

    public void setContentText(String contentText) {
        // Passing 0 as the colour id keeps the current message colour.
        applyContent(contentText, 0);
    }

    public void setMessageColor(int color) {
        contentView.setTextColor(color);
    }

    @Override
    public void onClick(View v) {

        // Each button runs in this order: its ButtonAction, then its click callback, then dismiss,
        // so both handlers run while the dialog is still showing. Taps on any other view are
        // ignored.
        int id = v.getId();
        if (id == R.id.btn_left) {
            if (leftListener != null) {
                leftListener.invoke();
            }
            if (leftCallback != null) {
                leftCallback.onLeftClick();
            }
            dismiss();
        } else if (id == R.id.btn_right) {
            if (rightListener != null) {
                rightListener.invoke();
            }
            if (rightCallback != null) {
                rightCallback.onRightClick();
            }
            dismiss();
        }

    }

    @Override
    public void setTitle(CharSequence text) {
        applyTitle(text, 0);
    }

    public void applyTitle(CharSequence text, int textColorId) {
        // Null or empty text hides the title row instead of leaving a blank line; show then gives
        // the message a minimum height.
        if (TextUtils.isEmpty(text)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(text);
        }
        // textColorId is a colour resource id, and 0 means keep the current colour.
        if (textColorId != 0) {
            int color = context.getResources().getColor(textColorId);
            titleView.setTextColor(color);
        }
    }

    public void applyContent(String content, int textColorId) {
        // Null is turned into an empty string, giving an empty message.
        if (content == null) {
            content = "";
        }

        contentView.setText(content);
        if (textColorId != 0) {
            int color = context.getResources().getColor(textColorId);
            contentView.setTextColor(color);
        }
    }

    public void setLeftCallback(OnLeftClickListener leftCallback) {
        this.leftCallback = leftCallback;
    }

    public void setRightCallback(OnRightClickListener rightCallback) {
        this.rightCallback = rightCallback;
    }

    @Override
    public void show() {
        // When the title is not visible, the message gets a minimum height of 50 dp, converted to
        // pixels. This is checked on each call to show, so hide the title before calling show.
        if (titleView.getVisibility() != View.VISIBLE) {
            contentView.setMinHeight(com.spi.library.util.DensityUtil.dp2px(context, 50));
        }
        super.show();
    }

    public interface OnLeftClickListener {
        public void onLeftClick();
    }

    public interface OnRightClickListener {
        public void onRightClick();
    }

    public interface ButtonAction {
        public void invoke();
    }
}
