/*
 * Opens three dialogs on a bare activity, set up as the app's screens set them up, and records
 * which callbacks ran in the calls list. The assertions compare the string form of that list. A
 * fresh test instance per test method gives each test an empty calls list and its own activity.
 */
package com.dalribex.template.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalribex.template.R;
import com.spi.library.dialog.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    /** Driven as BondActivity's tip dialog drives it: one button, no title, coloured message. */
    @Test
    public void commonOrderDialogRunsTheLeftCallbackAndCloses() {
        CommonOrderDialog dialog = new CommonOrderDialog(activity);
        // false hides the title and true shows the image, as asserted below.
        dialog.setTitleAndImage(false, true, R.drawable.icon_user_token_tips);
        dialog.setMessageColor(0xff1565c0);
        dialog.setLeftButtonText("我知道了");
        dialog.setRightButtonVisibility(View.GONE);
        dialog.setLeftCallback(() -> calls.add("left"));
        dialog.setContentText("押金已退还");
        dialog.show();
        TextView content = dialog.findViewById(R.id.tv_content);
        assertEquals(0xff1565c0, content.getCurrentTextColor());
        // The content's minimum height is 50 dp in pixels, rounded: at density 1.0 this is (int)
        // (50 * 1.0 + 0.5) = 50.
        assertEquals((int) (50 * activity.getResources().getDisplayMetrics().density + 0.5f), content.getMinHeight());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_title).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_image).getVisibility());
        dialog.findViewById(R.id.btn_left).performClick();
        assertEquals("[left]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    /** As OrderDetailNewActivity opens it: the rows pick one way to pay, the button reports it. */
    @Test
    public void payDialogReportsTheOnePickedRowAndAsksWhenNoneIs() {
        // The callback gets the chosen payment type; "10.00" is the balance shown in tv_remain.
        PayDialog dialog = new PayDialog(activity, type -> calls.add("type" + type), "42.50", "10.00");
        dialog.show();
        assertEquals("账户余额(10.00元)", ((TextView) dialog.findViewById(R.id.tv_remain)).getText().toString());
        dialog.findViewById(R.id.btn_pay).performClick();
        // Paying with no row picked only shows a toast and runs no callback.
        assertEquals("请选择付款方式", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.ll_account).performClick();
        // Picking the Alipay row unchecks the account row, so only one row is ever picked, and
        // paying reports type 2.
        dialog.findViewById(R.id.ll_alipay).performClick();
        dialog.findViewById(R.id.btn_pay).performClick();
        assertFalse(((CheckBox) dialog.findViewById(R.id.cb_account)).isChecked());
        assertEquals("[type2]", calls.toString());
    }

    @Test
    public void confirmDialogClosesThenRunsTheTappedButtonsCallback() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage("确定用账户支付吗？");
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("确定", () -> calls.add("confirm"));
        dialog.show();
        // A null callback on the negative button still closes the dialog and adds nothing to
        // calls.
        dialog.findViewById(R.id.btn_negative).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(calls.isEmpty());
        dialog.show();
        dialog.findViewById(R.id.btn_positive).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[confirm]", calls.toString());

        ConfirmDialog single = new ConfirmDialog(activity);
        single.setButtonText("好");
        // In the single-button form the positive button is hidden and the negative one carries the
        // text set with setButtonText.
        single.setCancelButton(null, 0, () -> calls.add("ok"));
        single.show();
        assertEquals(View.GONE, single.findViewById(R.id.btn_positive).getVisibility());
        assertEquals("好", ((TextView) single.findViewById(R.id.btn_negative)).getText().toString());
        single.findViewById(R.id.btn_negative).performClick();
        // calls is shared across both dialogs, so the earlier entry stays in front.
        assertEquals("[confirm, ok]", calls.toString());
    }
}
