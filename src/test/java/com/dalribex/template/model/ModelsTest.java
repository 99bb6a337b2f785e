package com.dalribex.template.model;

import android.app.Activity;
import android.app.Dialog;

import com.dalribex.template.bean.BaseNewBean;
import com.dalribex.template.bean.CreateNewOrderTwoBean;
import com.dalribex.template.bean.DeposiPayBean;
import com.dalribex.template.bean.GetCanCarListBean;
import com.dalribex.template.bean.GetFaceStateBean;
import com.dalribex.template.bean.GetPayValueBean;
import com.dalribex.template.bean.LoginFaceBean;
import com.dalribex.template.bean.UpdataFaceBean;
import com.dalribex.template.bean.VerifyPayResultBean;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.testing.ServerTest;
import com.dalribex.template.utils.TokenUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import commonlibrary.application.BaseApplication;
import commonlibrary.base.ActionListener;
import commonlibrary.config.ApiConfig;
import commonlibrary.http.ResponseListener;
import commonlibrary.listener.ErrorListener;
import commonlibrary.model.AbstractModel;
import commonlibrary.net.NetCallback;
import commonlibrary.volley.RequestMap;
import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The models, built as their screens build them, against the stand-in server. */
public class ModelsTest extends ServerTest {

    /** Records what comes back, by request code. */
    static class Replies implements ResponseListener, ErrorListener, NetCallback, ActionListener {
        /**
         * Successful replies keyed by request code. await removes each entry, so a later request
         * in the same test can reuse the code and wait for its own reply.
         */
        final Map<Integer, Object> beans = new HashMap<>();
        /**
         * Failure trail keyed by code. Each callback appends its own word, so the trail shows
         * which callbacks ran and in what order.
         */
        final Map<Integer, String> failures = new HashMap<>();

        @Override
        public void onResponse(Object obj, int requestCode) {
            beans.put(requestCode, obj);
        }

        @Override
        public void onError(String code, String error, int tag) {
            // failures.get returns null for a new code, and string concatenation turns it into the
            // text null, which is why the expected trail begins with "null".
            failures.put(tag, failures.get(tag) + " onError " + code);
        }

        @Override
        public void onNetFailed(String url, String msg, int requestCode) {
            failures.put(requestCode, failures.get(requestCode) + " onNetFailed");
        }

        /**
         * Replies tracks no requests, so there is nothing to cancel.
         */
        @Override
        public void cancelRequests() {
        }

        @Override
        public void onRequestError(AbstractModel.HttpError error, String errCode, String errMsg, int actionId) {
            // The HttpError's string form is appended, for example NETWORK in the
            // unreachable-server test.
            failures.put(actionId, failures.get(actionId) + " " + error);
        }

        @SuppressWarnings("unchecked")
        <T> T await(final int code) throws Exception {
            // The wait is needed because replies come back asynchronously.
            waitFor(() -> beans.containsKey(code));
            return (T) beans.remove(code);
        }
    }

    private final Replies replies = new Replies();

    /**
     * AES is chosen per call, so one server path is exercised with plain parameters and another
     * with AES parameters.
     */
    private static RequestMap userId(String userId, boolean aes) {
        RequestMap map = new RequestMap();
        map.setIsAes(aes);
        map.put("userId", userId);
        return map;
    }

    @Test
    public void depositAmountComesBackWithAesOnOrOffAndTheDialogShowsUntilThen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RequestMap map = new RequestMap();
        // Giving the map an activity makes the request show a loading dialog there.
        map.setShowNetDialog(activity);
        new GetPayValueModel(replies, map, 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is open right after construction and must be closed once the reply has been
        // delivered.
        assertTrue(dialog.isShowing());
        assertEquals("500.00", replies.<GetPayValueBean>await(5000).getData());
        assertFalse(dialog.isShowing());

        RequestMap plain = new RequestMap();
        // A second request with AES off and no dialog must return the same amount.
        plain.setIsAes(false);
        new GetPayValueModel(replies, plain, 5001);
        assertEquals("500.00", replies.<GetPayValueBean>await(5001).getData());
    }

    /** Face login and the face switch are LoginNewActivityTest's and FaceRecognitionActivityTest's. */
    @Test
    public void aFaceTicketServesOnceAndTheFaceStateNeedsAUser() throws Exception {
        login("13800000001");
        BaseApplication.isFaceOpen = true;
        new FaceAuthenticationModel(replies, userId(UserSession.getCustomerId(), false), 4);
        RequestMap upload = userId(UserSession.getCustomerId(), false);
        // The ticket from face authentication goes into the upload. The first upload with it
        // returns 1 and a second upload with the same ticket returns 0.
        upload.put("ticketId", replies.<LoginFaceBean>await(4).getRows().getTicketId());
        new UpdateFaceModel(replies, upload, 5);
        assertEquals("1", replies.<UpdataFaceBean>await(5).getResult());
        new UpdateFaceModel(replies, upload, 5);
        assertEquals("0", replies.<UpdataFaceBean>await(5).getResult());
        // An empty map carries no userId, so the face state comes back with result 0 and no rows.
        new GetFaceState(replies, new RequestMap(), 1);
        GetFaceStateBean missing = replies.await(1);
        assertEquals("0", missing.getResult());
        assertNull(missing.getRows());
    }

    /** Unfreezing from the deposit screen is DepositTest's; Alipay never pays here, so the pre-authorisation is checked here. */
    @Test
    public void depositPreAuthorisationFreezesAndUnfreezesOnce() throws Exception {
        State.Customer customer = login("13800000002");
        BaseApplication.isPreAuthPay = true;
        RequestMap pay = userId(UserSession.getMobile(), false);
        pay.put("amount", "500.00");
        new AliPrePayModel(replies, pay, 65571);
        DeposiPayBean.RowsBean rows = replies.<DeposiPayBean>await(65571).getRows();
        // The returned order string must contain the out order number reported beside it.
        assertTrue(rows.getOrderStr().contains(rows.getOutOrderNo()));
        RequestMap verify = userId(UserSession.getMobile(), true);
        verify.put("outOrderNo", rows.getOutOrderNo());
        verify.put("OutRequestNo", rows.getOutRequestNo());
        new VerifyPayResultModel(replies, verify, 65573);
        // Nothing is frozen yet, so verification returns 0.
        assertEquals("0", replies.<VerifyPayResultBean>await(65573).getResult());
        // Marking the first pre-authorisation frozen on the server makes the next verification
        // return 1 and sets the customer's memberType to 1.
        server.state().preAuths.get(0).frozen = true;
        new VerifyPayResultModel(replies, verify, 65573);
        assertEquals("1", replies.<VerifyPayResultBean>await(65573).getResult());
        assertEquals(1, customer.memberType);

        new UnFreezeDepositModel(replies, userId(UserSession.getCustomerId(), true), 5698595);
        // The first unfreeze reply is only awaited. The second finds no frozen deposit and answers
        // result 0 with that message.
        replies.await(5698595);
        new UnFreezeDepositModel(replies, userId(UserSession.getCustomerId(), true), 5698595);
        BaseNewBean again = replies.await(5698595);
        assertEquals("0", again.getResult());
        assertEquals("没有冻结的押金", again.getMsg());
    }

    /** The nearest free cars are the home screen's (HomeTest, RentTest); without a served city there are none. */
    @Test
    public void freeCarsNeedAServedCity() throws Exception {
        // Without a cityId the server answers 10001, and with the unserved cityId 9 it answers
        // 10006.
        new OneKeyRentNewModel(replies, new RequestMap(), 4);
        assertEquals("10001", replies.<GetCanCarListBean>await(4).getCode());
        RequestMap elsewhere = new RequestMap();
        elsewhere.put("cityId", "9");
        new OneKeyRentNewModel(replies, elsewhere, 4);
        assertEquals("10006", replies.<GetCanCarListBean>await(4).getCode());
    }

    /** Built as the rental panel builds it: the token covers customerId and vehicleId. */
    private static RequestMap order(String vehicleId, String token) {
        RequestMap params = new RequestMap();
        params.put("customerId", UserSession.getCustomerId());
        params.put("vehicleId", vehicleId);
        // A null token computes the real one over customerId and vehicleId, while any other string
        // replaces it. The three parameters put after the token are not covered by it.
        params.put("token", token != null ? token : TokenUtils.getToken("/order/submitNewOrder", params));
        params.put("isEnterprise", "0");
        params.put("compulsoryInsuranceIds", "1");
        params.put("serviceInsuranceIds", "2,");
        return params;
    }

    @Test
    public void anOrderNeedsItsTokenAndParametersAndOneAtATime() throws Exception {
        login("13800000001");
        // A wrong token is refused with 10002 before the parameters are checked.
        new CreateNewOrderTwoModel(replies, order("1", "wrong"), 3);
        assertEquals("10002", replies.<CreateNewOrderTwoBean>await(3).getCode());
        // A null vehicleId is stored as a null map value, and the server names it as the missing
        // parameter.
        new CreateNewOrderTwoModel(replies, order(null, null), 3);
        assertEquals("缺少参数vehicleId", replies.<CreateNewOrderTwoBean>await(3).getMessage());
        new CreateNewOrderTwoModel(replies, order("1", null), 3);
        CreateNewOrderTwoBean booked = replies.await(3);
        assertEquals("10000", booked.getCode());
        assertEquals("沪A10001", booked.getData().getBluetoothCmd().getPlateNumber());
        // The booked order id must match the order the server added last.
        assertEquals(booked.getData().getOrderId(), server.state().orders.get(server.state().orders.size() - 1).id);
        new CreateNewOrderTwoModel(replies, order("2", null), 3);
        // Car 2 is refused with 10007 while this customer's first order is still open.
        assertEquals("10007", replies.<CreateNewOrderTwoBean>await(3).getCode());
    }

    @Test
    public void aRequestWithoutReplyReachesTheFailureCallbacks() throws Exception {
        // The real base URL is kept so it can be restored at the end. Nothing answers on port 1 of
        // the loopback address, so the request fails without a reply.
        String port = server.url();
        ApiConfig.setBaseUrl("http://127.0.0.1:1");
        new GetPayValueModel(replies, new RequestMap(), 5000);
        waitFor(() -> replies.failures.containsKey(5000));
        // The trail shows onError with code -1, then onNetFailed, then onRequestError with
        // NETWORK, each appended to the initial null.
        assertEquals("null onError -1 onNetFailed NETWORK", replies.failures.get(5000));
        ApiConfig.setBaseUrl(port);
    }
}
