/*
 * Covers invoices: ticking orders and applying for them, the history tab with its detail screen,
 * the empty state, and paging. Each test logs in and opens InvoiceActivity2, whose order and
 * history tabs both show their list under refresh_invoice, so waitForRows from ChargeTest serves
 * both tabs. Invoices are seeded straight into the server state, and replies are also pushed into
 * a tab's fragment directly through onResponse. The invoice helper builds history entries for
 * customer 1, and fragment finds a tab's fragment by its class.
 */
package com.dalribex.template.records;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalribex.template.R;
import com.dalribex.template.bean.InvoiceListBean;
import com.dalribex.template.bean.InvoiceNewListBean;
import com.dalribex.template.fragment.InvoiceFragment;
import com.dalribex.template.fragment.InvoiceHistoryFragment;
import com.dalribex.template.testing.ServerTest;
import com.dalribex.template.ui.activity.ApplyInvoiceActivity;
import com.dalribex.template.ui.activity.InvoiceActivity2;
import com.dalribex.template.ui.activity.InvoiceDetailActivity;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.State;

import static com.dalribex.template.records.ChargeTest.waitForRows;
import static com.spi.library.fragment.PageListFragmentTest.drag;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Invoices: applying for ticked orders, the history, and the empty list. */
public class InvoiceTest extends ServerTest {

    @Test
    public void tickedOrdersAreAppliedForAndLeaveTheList() throws Exception {
        login("13800000001");
        Activity invoices = Robolectric.buildActivity(InvoiceActivity2.class).setup().get();
        View screen = invoices.getWindow().getDecorView();
        // Customer 1 starts with three orders that can be invoiced.
        ListView rows = waitForRows(invoices, R.id.refresh_invoice, 3);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.img_check_box).performClick();
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.img_check_box).performClick();
        // Ticking the first two rows adds their prices to give a total of 60.90.
        assertEquals("60.90", text(screen, R.id.txt_total_money));
        invoices.findViewById(R.id.btn_next_to_kaipiao).performClick();

        Intent intent = shadowOf(invoices).getNextStartedActivity();
        // The ticked order ids go to the apply screen joined by "&".
        assertEquals("1003&1002", intent.getStringExtra("orderid"));
        Activity apply = Robolectric.buildActivity(ApplyInvoiceActivity.class, intent).setup().get();
        ((EditText) apply.findViewById(R.id.et_invoice_title)).setText("上海某某有限公司");
        ((EditText) apply.findViewById(R.id.et_invoice_email)).setText("fapiao@example.com");
        apply.findViewById(R.id.btn_apply_invoice).performClick();
        // The apply screen finishes after the request; by then the server holds one invoice for
        // 60.90 of type "1".
        waitFor(apply::isFinishing);
        State.Invoice invoice = server.state().invoices.get(0);
        assertEquals("60.90", invoice.money);
        assertEquals("1", invoice.openInvoiceType);
        // The order list reloads with only the unticked order left, and the total resets to 0.00.
        waitForRows(invoices, R.id.refresh_invoice, 1);
        assertEquals("0.00", text(screen, R.id.txt_total_money));
    }

    @Test
    public void aHistoryRowOpensTheInvoice() throws Exception {
        login("13800000001");
        State.Invoice invoice = new State.Invoice();
        invoice.id = "1";
        invoice.customerId = "1";
        invoice.orderIds.add("1001");
        invoice.money = "35.50";
        invoice.inname = "张三";
        invoice.openInvoiceType = "0";
        invoice.address = "上海市黄浦区人民大道200号";
        invoice.isopen = "1";
        invoice.openDate = 1791900000000L;
        server.state().invoices.add(invoice);
        Activity invoices = Robolectric.buildActivity(InvoiceActivity2.class).setup().get();
        // Waits for the orders tab to load before switching to the history.
        waitForRows(invoices, R.id.refresh_invoice, 2);
        invoices.findViewById(R.id.tv_tab_history).performClick();
        // the history's list has the same id; it holds the one invoice
        ListView rows = waitForRows(invoices, R.id.refresh_invoice, 1);
        View row = rows.getAdapter().getView(0, null, rows);
        // An invoice with isopen "1" is shown with the issued status, both in the row and on its
        // detail screen.
        assertEquals("已开票", text(row, R.id.tv_apply_status));
        row.findViewById(R.id.rl_invoice_item).performClick();

        Activity detail = Robolectric.buildActivity(InvoiceDetailActivity.class, shadowOf(invoices).getNextStartedActivity()).setup().get();
        View screen = detail.getWindow().getDecorView();
        // openInvoiceType "0" is shown as a paper invoice.
        assertEquals("纸质发票", text(screen, R.id.tv_invoice_type));
        assertEquals("¥35.50", text(screen, R.id.tv_money));
        assertEquals("已开票", text(screen, R.id.tv_apply_status));
    }

    @Test
    public void noOrderToInvoiceShowsTheEmptyMessage() throws Exception {
        login("13800000002");
        Activity invoices = Robolectric.buildActivity(InvoiceActivity2.class).setup().get();
        // The no-data view is looked up on every poll, so the wait holds until it exists and is
        // visible.
        waitFor(() -> invoices.findViewById(R.id.ndv_invoice_nodata) != null
                && invoices.findViewById(R.id.ndv_invoice_nodata).getVisibility() == View.VISIBLE);
        assertEquals("暂无可开发票的行程", text(invoices.getWindow().getDecorView(), R.id.ndv_invoice_nodata));
    }

    /** A success reply whose data has no list empties either tab, showing its no-data view. */
    @Test
    public void aReplyWithoutAListEmptiesTheTab() throws Exception {
        login("13800000001");
        server.state().invoices.add(invoice(1));
        FragmentActivity invoices = Robolectric.buildActivity(InvoiceActivity2.class).setup().get();
        waitForRows(invoices, R.id.refresh_invoice, 3);
        // A success code whose data object is empty, with no list in it.
        String reply = "{\"code\":\"10000\",\"data\":{}}";
        // The reply is handed straight to the fragment's onResponse with the layout id as its tag,
        // bypassing the server.
        fragment(invoices, InvoiceFragment.class).onResponse(new Gson().fromJson(reply, InvoiceNewListBean.class), R.layout.fragment_invoice);
        assertEquals(View.VISIBLE, invoices.findViewById(R.id.ndv_invoice_nodata).getVisibility());
        invoices.findViewById(R.id.tv_tab_history).performClick();
        waitForRows(invoices, R.id.refresh_invoice, 1);
        fragment(invoices, InvoiceHistoryFragment.class).onResponse(new Gson().fromJson(reply, InvoiceListBean.class), R.layout.fragment_invoice);
        assertEquals(View.VISIBLE, invoices.findViewById(R.id.ndv_invoice_nodata).getVisibility());
    }

    /** Back from an invoice opened on the history's second page, the history is loaded anew. */
    @Test
    public void theHistoryReloadsOnceOnReturnFromPageTwo() throws Exception {
        login("13800000001");
        // Twelve invoices are more than the first page's 10 rows, so a second page exists.
        for (int i = 1; i <= 12; i++) {
            server.state().invoices.add(invoice(i));
        }
        ActivityController<InvoiceActivity2> controller = Robolectric.buildActivity(InvoiceActivity2.class).setup();
        Activity invoices = controller.get();
        waitForRows(invoices, R.id.refresh_invoice, 3);
        invoices.findViewById(R.id.tv_tab_history).performClick();
        ListView rows = waitForRows(invoices, R.id.refresh_invoice, 10);
        // Scrolls to the last row and waits until the list cannot scroll further down, so the drag
        // below starts at the end.
        rows.setSelection(9);
        waitFor(() -> !rows.canScrollVertically(1));
        // dragged up at the end: page two
        drag(invoices.findViewById(R.id.refresh_invoice), 400, 100);
        // After the second page loads, both pages are shown: 12 rows.
        waitForRows(invoices, R.id.refresh_invoice, 12);
        // an invoice's screen opened over the list and closed: its first page again, each row once
        controller.pause().stop().restart().start().resume();
        waitFor(() -> true);
        // After the reload only the first page shows, 10 rows, with no duplicates from the earlier
        // pages.
        assertEquals(10, rows.getCount());
    }

    private static State.Invoice invoice(int id) {
        State.Invoice invoice = new State.Invoice();
        invoice.id = String.valueOf(id);
        invoice.customerId = "1";
        invoice.money = "10.00";
        invoice.inname = "公司" + id;
        invoice.openInvoiceType = "1";
        invoice.isopen = "0";
        // Adding the id to openDate makes each invoice's date different.
        invoice.openDate = 1791900000000L + id;
        return invoice;
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first fragment of the given class, and fails with that class if the activity
        // holds none.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type);
    }
}
