/*
 * Runs the screen for a trip in progress. A Runnable on the main Handler requests the order at
 * once and then every REFRESH_MS, and each reply updates car, duration, cost and the find button's
 * label. Unlock, find and return go through sendCommand, which opens the LockFeedbackView progress
 * and sends a command whose action id encodes its type. onResponse decodes that type to pick the
 * warning, error or success path. The photo setting is fetched once and stored in UserSession,
 * where the return flow reads it. onDestroy stops the refresh, cancels every request id and
 * releases the feedback view.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.AutoUseCarAndChargingBean;
import com.dalribex.template.bean.ControlOrderCarBean;
import com.dalribex.template.bean.GettakeReturnSettingBean;
import com.dalribex.template.model.AutoUseCarAndChargingModel;
import com.dalribex.template.model.ControlOrderCarModel;
import com.dalribex.template.model.GettakeReturnSettingModel;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.utils.AppUtils;
import com.dalribex.template.utils.ClickUtils;
import com.dalribex.template.utils.LockFeedbackView;
import com.dalribex.template.utils.TokenUtils;
import com.spi.library.dialog.ConfirmDialog;

import commonlibrary.base.ActionListener;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractModel;
import commonlibrary.volley.RequestManager;
import commonlibrary.volley.RequestMap;

/**
 * 用车中: the trip in progress (car, minutes and cost so far, refreshed every minute); unlock and
 * find the car again; return it (/operation/lock type 2), after which come the return photos when
 * the photo setting asks for them, else the order to pay.
 */
public class OrderDetailActivity1 extends BaseActivity implements View.OnClickListener, ResponseListener,
        ActionListener, LockFeedbackView.ControlCallback {
    /**
     * Offsets from the shared action id base. Both lie below ACTION_COMMAND, which lets
     * onRequestError treat any id above it as a car command.
     */
    private static final int ACTION_ORDER = AppUtils.getActionIdBase() + 0x21;
    private static final int ACTION_SETTING = AppUtils.getActionIdBase() + 0x22;
    /** A car command is sent under this id plus its type. */
    private static final int ACTION_COMMAND = AppUtils.getActionIdBase() + 0x30;
    /**
     * Values sent as "type" in /operation/lock. Added to ACTION_COMMAND they give base + 0x31,
     * 0x32 and 0x34, which differ from the order and setting ids.
     */
    private static final int TYPE_UNLOCK = 1;
    private static final int TYPE_RETURN = 2;
    private static final int TYPE_FIND = 4;
    private static final long REFRESH_MS = 60000;

    private String orderId;
    /**
     * The last order data received; null until the first successful reply. feedbackType and the
     * return-area link check for that.
     */
    private AutoUseCarAndChargingBean.DataEntity orderData;
    private RelativeLayout rootLayout;
    private TextView carModelText;
    private TextView carNumberText;
    private TextView durationText;
    private TextView costText;
    private LockFeedbackView lockFeedback;
    /**
     * Created on the main thread, so refresh and its order requests run on the UI thread.
     */
    private final Handler handler = new Handler();
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            requestOrder();
            // Reposts itself after each request, so refreshing continues until onDestroy removes
            // the Handler's callbacks.
            handler.postDelayed(this, REFRESH_MS);
        }
    };

    public static void start(Activity activity, String orderId, boolean addFlag) {
        Intent intent = new Intent(activity, OrderDetailActivity1.class);
        // Only the order id goes into the intent; onCreate reads it back under "orderId".
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail1);
        setToolbarVisibility(View.GONE);
        orderId = getIntent().getStringExtra("orderId");
        ((TextView) findViewById(R.id.tv_title_top)).setText(R.string.trip_title_in_use);
        TextView callText = (TextView) findViewById(R.id.tv_order_call);
        // The hotline comes from UserSession config, the same value the call row dials.
        callText.setText(getString(R.string.text_hot_phone, UserSession.getConfig("customerHotline")));
        rootLayout = (RelativeLayout) findViewById(R.id.rl_order_root);
        carModelText = (TextView) findViewById(R.id.tv_order_car_model);
        carNumberText = (TextView) findViewById(R.id.tv_order_car_number);
        durationText = (TextView) findViewById(R.id.tv_order_duration);
        costText = (TextView) findViewById(R.id.tv_order_cost);
        int[] clickable = {R.id.iv_back, R.id.btn_order_unlock, R.id.btn_order_find, R.id.btn_order_return,
                R.id.tv_order_fault, R.id.tv_order_opinion, R.id.tv_order_area, R.id.tv_order_call};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(this);
        }
        lockFeedback = new LockFeedbackView(this);
        // The return photos follow the photo setting, which this screen may be the first to load.
        new GettakeReturnSettingModel(this, new RequestMap(), ACTION_SETTING);
        // Starts the refresh loop. The first order request goes out once the main thread runs the
        // posted Runnable, then one follows each minute.
        handler.post(refresh);
    }

    private void requestOrder() {
        RequestMap map = new RequestMap();
        map.put("orderId", orderId);
        map.put("token", TokenUtils.getToken("/order/autoUseCarAndCharging", map));
        new AutoUseCarAndChargingModel(this, map, ACTION_ORDER);
    }

    private void sendCommand(int type) {
        // Without a network nothing is sent and no progress is shown.
        if (!isNetworkAvailable(getApplicationContext())) {
            showToast(R.string.comm_net_unavailable);
            return;
        }
        RequestMap map = new RequestMap();
        map.put("customerId", UserSession.getCustomerId());
        map.put("orderId", orderId);
        map.put("type", String.valueOf(type));
        map.put("token", TokenUtils.getToken("/operation/lock", map));
        // The position is added only when MyApplication holds a location.
        if (MyApplication.locationLatLng != null) {
            map.put("lat", String.valueOf(MyApplication.locationLatLng.latitude));
            map.put("lng", String.valueOf(MyApplication.locationLatLng.longitude));
        }
        // Progress opens before the request and uses feedbackType, so a find on a car that flashes
        // its lights shows as type 42.
        lockFeedback.showProgress(rootLayout, feedbackType(type), this);
        // Adding the type to ACTION_COMMAND lets onResponse recover it. For example, a return is
        // sent as ACTION_COMMAND + 2 and comes back as type 2.
        new ControlOrderCarModel(this, map, ACTION_COMMAND + type);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_order_unlock) {
            sendCommand(TYPE_UNLOCK);
        } else if (id == R.id.btn_order_find) {
            sendCommand(TYPE_FIND);
        } else if (id == R.id.btn_order_return) {
            // Returning ends the trip, so it needs confirmation. Cancel has no callback and does
            // nothing.
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setMessage(getString(R.string.trip_confirm_return));
            dialog.setNegativeButton(getString(R.string.text_cancel), null);
            dialog.setPositiveButton(getString(R.string.button_ok), new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onClick() {
                    sendCommand(TYPE_RETURN);
                }
            });
            dialog.show();
        } else if (id == R.id.tv_order_fault) {
            Intent intent = new Intent(this, FaultReportActivity.class);
            intent.putExtra("orderid", orderId);
            startActivity(intent);
        } else if (id == R.id.tv_order_opinion) {
            FeedbackActivity.start(this, orderId);
        } else if (id == R.id.tv_order_area) {
            // Before the first order reply, empty strings are passed for the position and the
            // vehicle id.
            ReturnAreaActivity.start(this, orderData == null ? "" : orderData.getLat(),
                    orderData == null ? "" : orderData.getLng(), orderData == null ? "" : orderData.getVehicleId());
        } else if (id == R.id.tv_order_call) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + UserSession.getConfig("customerHotline"))));
        }
    }

    @Override
    public void onResponse(Object object, int actionId) {
        if (actionId == ACTION_ORDER) {
            AutoUseCarAndChargingBean bean = (AutoUseCarAndChargingBean) object;
            if ("10000".equals(bean.getCode())) {
                orderData = bean.getData();
                carModelText.setText(orderData.getVehicleMode());
                carNumberText.setText(orderData.getPlateNo());
                // chargingTimespan is parsed as an int for the minutes, so a non-numeric value
                // throws here. The find button's label follows speakType: "2" means double flash,
                // anything else whistle.
                durationText.setText(getString(R.string.trip_duration, Integer.parseInt(orderData.getChargingTimespan())));
                costText.setText(getString(R.string.trip_cost, ClickUtils.formatMoney(orderData.getCost())));
                ((TextView) findViewById(R.id.btn_order_find)).setText("2".equals(orderData.getSpeakType())
                        ? R.string.find_car_and_double_flash : R.string.find_car_and_whistl);
            } else {
                showToast(bean.getMessage());
            }
        } else if (actionId == ACTION_SETTING) {
            GettakeReturnSettingBean bean = (GettakeReturnSettingBean) object;
            if ("10000".equals(bean.getCode())) {
                UserSession.setIfReturnImg(bean.getData().getIfreturnImg());
            }
        } else {
            // Every id that is neither the order nor the setting is a command reply. For example,
            // ACTION_COMMAND + 4 gives type 4, find.
            final int type = actionId - ACTION_COMMAND;
            ControlOrderCarBean bean = (ControlOrderCarBean) object;
            if (!"10000".equals(bean.getCode())) {
                // A failed command shows either a warning or an error, chosen by
                // AppUtils.isWarningCode.
                if (AppUtils.isWarningCode(bean)) {
                    lockFeedback.showWarning(bean.getMessage());
                } else {
                    lockFeedback.showError(bean.getMessage());
                }
            } else if (bean.getData() != null && "1".equals(bean.getData().getOrderFinish())) {
                // Whatever command was sent, an order the server reports finished ends this
                // screen. The feedback is released, a toast is shown, and the home screen comes to
                // the top of a cleared stack without its advert.
                lockFeedback.release();
                showToast(R.string.toast_order_cancel_or_complete);
                Intent intent = new Intent(this, MainActivity2.class);
                intent.putExtra("notShowAdverise", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (type == TYPE_RETURN) {
                // A return waits for the success feedback to complete. Then it opens the return
                // photos when the stored setting is "1", otherwise payment, and closes this
                // screen.
                lockFeedback.showSuccessAndRun(type, new LockFeedbackView.ActionCallback() {
                    @Override
                    public void onComplete() {
                        if ("1".equals(UserSession.getIfReturnImg())) {
                            ReturnCarPhotoActivity.start(OrderDetailActivity1.this, orderId);
                        } else {
                            OrderPayActivity.start(OrderDetailActivity1.this, orderId);
                        }
                        finish();
                    }
                });
            } else {
                // Unlock and find show success and refresh the order at once rather than waiting
                // for the next minute.
                lockFeedback.showSuccess(feedbackType(type));
                requestOrder();
            }
        }
    }

    /** Finding a car whose speakType is "2" flashes its lights: the feedback shows it as 42. */
    private int feedbackType(int type) {
        // Before the first order reply, orderData is null, so a find keeps type 4.
        return type == TYPE_FIND && orderData != null && "2".equals(orderData.getSpeakType()) ? 42 : type;
    }

    @Override
    public void onRequestError(AbstractModel.HttpError error, String errCode, String errMsg, int actionId) {
        // Only command ids lie above ACTION_COMMAND, so order and setting errors show nothing. The
        // next minute's refresh requests the order again.
        if (actionId > ACTION_COMMAND) {
            lockFeedback.showError(getString(R.string.error_pop_tip_no_network));
        }
    }

    @Override
    public void cancelRequests() {
        // Lists every id this screen sends, one per command type, so every pending request is
        // cancelled.
        for (int id : new int[]{ACTION_ORDER, ACTION_SETTING, ACTION_COMMAND + TYPE_UNLOCK,
                ACTION_COMMAND + TYPE_RETURN, ACTION_COMMAND + TYPE_FIND}) {
            RequestManager.getInstance().getRequestQueue().cancelAll(id);
        }
    }

    @Override
    public void onControlAction(int type) {
        // A command asked for by the feedback view goes through sendCommand, with the same network
        // check and progress as a button press.
        sendCommand(type);
    }

    @Override
    public void onControlFinished(int type) {
    }

    @Override
    protected void onDestroy() {
        // Callbacks are removed first, so refresh cannot post a new request after cancelRequests
        // has run.
        handler.removeCallbacksAndMessages(null);
        cancelRequests();
        lockFeedback.release();
        super.onDestroy();
    }
}
