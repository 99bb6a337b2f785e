/*
 * Drives BondActivity, BondPayActivity and MyWalletActivity against the server. Each is opened
 * through start() with a memberType extra, and the screen it leads to is read back through
 * started(). The tests cover labels per member type, a refund request and its cancel, unfreezing a
 * frozen pre-authorisation, wallet amounts, and pay attempts whose outcome depends on the PayTask
 * answer. The server's customer memberType, payments and preAuths show what each request changed.
 * payScreen logs in customer 2 and stores the deposit amount before opening the pay screen.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dalribex.template.R;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.testing.ServerTest;
import com.dalribex.template.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The deposit screens (BondActivity, BondPayActivity) and the wallet. */
public class DepositTest extends ServerTest {

    @After
    public void unpaidAgain() {
        // The unpaid tests need no answer set. An answer left over from the paid test would make
        // their payments succeed.
        PayTask.setAnswer(null);
    }

    private static <T extends Activity> T start(Class<T> cls, String memberType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("memberType", memberType);
        // setup() creates, starts and resumes the activity. A null memberType adds the extra with
        // a null value.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started. Otherwise it consumes the queued intent, so each
        // call sees the next started screen.
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    private static String dialogText(int id) {
        // Reads the newest dialog, so it must be called after the click that shows the dialog
        // being checked.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** A customer without deposit on the pay screen; the home screen keeps the amount of /customer/getDeposit. */
    private static BondPayActivity payScreen() {
        login("13800000002");
        // Stored before start() so the screen finds the amount when it opens.
        // alipayAnsweredUnpaidFails sees it as ¥500.00.
        PreferenceUtils.getInstance().putString("deposit", server.state().settings.deposit);
        return start(BondPayActivity.class, null);
    }

    private static State.Payment lastPayment() {
        List<State.Payment> payments = server.state().payments;
        // Payments are appended, so the last one is the attempt just made. An empty list throws
        // here.
        return payments.get(payments.size() - 1);
    }

    private static void confirm() {
        // Accepts whichever dialog is newest through its btn_positive.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
    }

    /** Each member type gets its status and button; type 0 goes on to pay only once verified. */
    @Test
    public void statusAndButtonFollowTheMemberType() {
        login("13800000002");
        // Each row holds the memberType extra, the expected status text and the expected button
        // text.
        String[][] types = {{"0", "未交纳", "支付保证金"}, {"1", "已交纳", "我要退还保证金"},
                {"2", "审核中", "取消申请退款"}, {"3", "退款中", "申请退款中"}};
        for (String[] type : types) {
            BondActivity bond = start(BondActivity.class, type[0]);
            assertEquals(type[1], text(bond, R.id.txt_bound_status));
            assertEquals(type[2], text(bond, R.id.tv_pay_boud_first));
        }
        // With this flag set but identity not yet approved, the click only shows a dialog and
        // starts nothing. After setIdentityApprove("1"), the same click starts BondPayActivity.
        UserSession.setIfApprovePassDeposit("1");
        BondActivity bond = start(BondActivity.class, "0");
        bond.findViewById(R.id.tv_pay_boud_first).performClick();
        assertNull(started(bond));
        assertEquals("认证通过后才可以交纳保证金", dialogText(R.id.tv_message));
        UserSession.setIdentityApprove("1");
        bond.findViewById(R.id.tv_pay_boud_first).performClick();
        assertEquals(".ui.activity.BondPayActivity", started(bond));
    }

    /** Asking for the deposit back puts the request under review; cancelling it makes it paid again. */
    @Test
    public void refundRequestAndItsCancelChangeTheMemberType() throws Exception {
        State.Customer customer = login("13800000001");
        final BondActivity bond = start(BondActivity.class, "1");
        // The click raises a dialog that confirm() accepts. The wait then holds until the reply
        // turns the label to the under-review text.
        bond.findViewById(R.id.tv_pay_boud_first).performClick();
        confirm();
        waitFor(() -> text(bond, R.id.txt_bound_status).equals("审核中"));
        // login returned the server's own customer, so its memberType shows what the request
        // changed on the server.
        assertEquals(2, customer.memberType);
        assertEquals("取消申请退款", text(bond, R.id.tv_pay_boud_first));
        assertEquals("您的申请已经收到,\n请耐心等待我们的确认", dialogText(R.id.tv_content));

        bond.findViewById(R.id.tv_pay_boud_first).performClick();
        confirm();
        waitFor(() -> text(bond, R.id.txt_bound_status).equals("已交纳"));
        assertEquals(1, customer.memberType);
        assertEquals("已取消申请退款", ShadowToast.getTextOfLatestToast());
        assertEquals("我要退还保证金", text(bond, R.id.tv_pay_boud_first));
    }

    /** A frozen pre-authorisation turns the button into unfreeze; unfreezing opens the wallet. */
    @Test
    public void frozenDepositIsUnfrozenAndTheWalletOpens() throws Exception {
        State.Customer customer = login("13800000001");
        State.PreAuth preAuth = new State.PreAuth();
        preAuth.customerId = customer.id;
        preAuth.frozen = true;
        // Added before the screen starts, this frozen pre-authorisation for the customer turns the
        // button to unfreeze once the screen's request returns.
        server.state().preAuths.add(preAuth);
        final BondActivity bond = start(BondActivity.class, "1");
        waitFor(() -> text(bond, R.id.tv_pay_boud_first).equals("解冻保证金"));
        assertEquals("已冻结", text(bond, R.id.txt_bound_status));
        bond.findViewById(R.id.tv_pay_boud_first).performClick();
        // The screen finishes after the unfreeze reply. Then the toast, the wallet start and
        // memberType 0 are checked both on the server and in UserSession.
        waitFor(bond::isFinishing);
        assertEquals("解冻成功", ShadowToast.getTextOfLatestToast());
        assertEquals(".ui.activity.MyWalletActivity", started(bond));
        assertEquals(0, customer.memberType);
        assertEquals(0, UserSession.getMemberType());
    }

    /** The wallet shows balance and deposit from the member info and opens the records and the deposit. */
    @Test
    public void walletShowsBalanceAndDeposit() throws Exception {
        login("13800000001");
        final MyWalletActivity wallet = start(MyWalletActivity.class, null);
        // Both amounts come with the member info reply, so waiting for the balance also covers the
        // deposit.
        waitFor(() -> text(wallet, R.id.tv_balance).equals("¥200.00"));
        assertEquals("¥500.00", text(wallet, R.id.tv_deposit));
        wallet.findViewById(R.id.ll_wallet_detail).performClick();
        assertEquals(".ui.activity.ChargeDetailActivity", started(wallet));
        wallet.findViewById(R.id.ll_wallet_deposit).performClick();
        // The deposit entry passes the member type on as the memberType extra. Customer 1 has type
        // 1.
        assertEquals("1", shadowOf(wallet).getNextStartedActivity().getStringExtra("memberType"));
    }

    /** Alipay answers unpaid: the screen says the payment failed and the record stays unpaid. */
    @Test
    public void alipayAnsweredUnpaidFails() throws Exception {
        BondPayActivity pay = payScreen();
        assertEquals("¥500.00", text(pay, R.id.txt_bond_bg));
        // Picks Alipay before paying. Without this pick the payment is recorded with pay mode 1,
        // as in wechatPayIsRefusedWithoutWechat.
        pay.findViewById(R.id.img_pay_type_zhifubao).performClick();
        pay.findViewById(R.id.tv_pay_boud).performClick();
        waitFor(() -> "付款失败".equals(ShadowToast.getTextOfLatestToast()));
        State.Payment payment = lastPayment();
        // Customer id, pay mode 4, amount and status 0 are joined into one string, so a mismatch
        // shows all four at once.
        assertEquals("2 4 500.00 0", payment.customerId + " " + payment.payMode + " " + payment.amount + " " + payment.status);
        assertNull(started(pay));
        // Customer 2's member type is still 0 on the server because nothing was paid.
        assertEquals(0, server.state().customerByUserId("2").memberType);
    }

    /** WeChat is not installed here: the prepay answer is made, nothing is sent, it stays unpaid. */
    @Test
    public void wechatPayIsRefusedWithoutWechat() throws Exception {
        BondPayActivity pay = payScreen();
        pay.findViewById(R.id.tv_pay_boud).performClick();
        waitFor(() -> "请您下载支持充值的微信版本".equals(ShadowToast.getTextOfLatestToast()));
        // Pay mode 1 with status 0 means the payment record exists but was never paid.
        assertEquals("1 0", lastPayment().payMode + " " + lastPayment().status);
        assertEquals(0, server.state().customerByUserId("2").memberType);
    }

    /** A paid answer (the test's own) opens the success page. */
    @Test
    public void paidAlipayOpensTheSuccessPage() throws Exception {
        // Set before any pay click, so PayTask returns this map instead of the unpaid answer the
        // other tests get.
        PayTask.setAnswer(Collections.singletonMap("resultStatus", "9000"));
        final BondPayActivity pay = payScreen();
        pay.findViewById(R.id.img_pay_type_zhifubao).performClick();
        pay.findViewById(R.id.tv_pay_boud).performClick();
        waitFor(pay::isFinishing);
        assertEquals(".ui.activity.BondPaySucessActivity", started(pay));
    }
}
