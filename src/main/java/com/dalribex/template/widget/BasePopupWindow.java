/*
 * Builds full-width, content-height popups that dim their host activity. The constructor takes the
 * view from the subclass's createContentView, installs it with the window settings in initWindow,
 * then passes the caller's click listener to bindListeners. The activity is dimmed to half opacity
 * as soon as the popup is built, before show, and the dismiss listener brings it back to full
 * opacity.
 */
package com.dalribex.template.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {
        protected Context context;
        protected View contentView;
        protected LayoutInflater inflater;

        public BasePopupWindow(Context context,View.OnClickListener listener ) {
            this.context = context;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // This must run before initWindow and bindListeners, because both use contentView.
            // These abstract calls happen inside the superclass constructor, so they run before
            // any subclass constructor body.
            contentView = createContentView();

            initWindow(context);
            bindListeners(listener);
        }

        private void initWindow(Context context) {
            setContentView(contentView);
            // 设置宽高
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setBackgroundDrawable(new ColorDrawable(0));

            // 设置背景透明度
            setActivityAlpha((Activity) context, 0.5f);
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // 当消失的时候设置背景透明度
            setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {

                    setActivityAlpha((Activity) BasePopupWindow.this.context, 1.0f);

                }
            });
        }

        public void setActivityAlpha(Activity context, float alpha) {
            WindowManager.LayoutParams params = context.getWindow()
                    .getAttributes();
            params.alpha = alpha;
            context.getWindow().setAttributes(params);
        }

        public abstract View createContentView();

        public abstract void bindListeners(View.OnClickListener listener);
    }
