/*
 * Walks through the screens reached from the member area and drawer under Robolectric. These cover
 * site messages and their detail, the guide pages, the update dialog when forced and when the
 * download has no length, the invite screen's copy and WeChat share, and the debug screens for the
 * log and saved addresses. Most tests first log in or change the server's state. They then start
 * an activity and wait for its requests before checking views, toasts, session values and what the
 * server recorded. Each following screen is built from the intent the one before started, so it
 * runs with the extras the app itself put in.
 */
package com.dalribex.template.ui.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.testing.ServerTest;
import com.dalribex.template.utils.PreferenceUtils;
import com.spi.library.AppConfig;
import com.spi.library.util.Logger;
import com.spi.library.view.pulltorefresh.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;

import commonlibrary.config.ApiConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the member screen and the drawer open, against the stand-in server. */
public class MemberScreensTest extends ServerTest {

    @Test
    public void aMessageOpensAndIsReadFromThen() throws Exception {
        login("13800000001");
        WebsiteLetterActivity letters = Robolectric.setupActivity(WebsiteLetterActivity.class);
        final ListView list = ((PullToRefreshListView) letters.findViewById(R.id.refresh_letter)).getRefreshableView();
        // The list fills once the message request is answered; this account has one message.
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Builds row 0's view straight from the adapter to read its content text.
        TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_content);
        assertEquals("欢迎使用分时租车", row.getText().toString());

        list.performItemClick(null, 0, 0);
        // The detail screen is built from the intent the row tap started, extras included.
        final WebsiteLetterDetailActivity detail = Robolectric.buildActivity(WebsiteLetterDetailActivity.class,
                shadowOf(letters).getNextStartedActivity()).setup().get();
        final TextView content = (TextView) detail.findViewById(R.id.tv_websiteletter_detail);
        waitFor(() -> content.getText().length() > 0);
        assertEquals("首次用车前请完成实名认证并交纳保证金。", content.getText().toString());
        // Opening the detail marks the message read on the server: its readstatus becomes "1".
        assertEquals("1", server.state().messages.get(0).readstatus);
    }

    @Test
    public void aGuideOpensItsPage() throws Exception {
        final ListView list = (ListView) Robolectric.setupActivity(CustomerGuideActivity.class).findViewById(R.id.lv_guide);
        // The guide list gets its adapter asynchronously; item 1 is the billing-rules entry.
        waitFor(() -> list.getAdapter() != null);
        assertEquals("计费规则", list.getAdapter().getItem(1));

        list.performItemClick(null, 1, 1);
        // The guide activity was not kept in a variable, so the started intent is read from the
        // application's shadow.
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CustomerGuideItemActivity page = Robolectric.buildActivity(CustomerGuideItemActivity.class, next).setup().get();
        assertEquals("计费规则", ((TextView) page.findViewById(R.id.tv_title_top)).getText().toString());
        // The page takes the guide's name as its title and loads the url the server state holds
        // for guide 1.
        assertEquals(server.state().guides.get(1).url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void refusingAForcedUpdateLeavesTheApp() throws Exception {
        // With the download pointed at the server and marked forced, the dialog's right-hand
        // button reads the exit label, and pressing it finishes the settings screen.
        server.state().settings.clientDownUrl = server.url() + "/app.apk";
        server.state().settings.isForced = "1";
        // The home screen asks for the version info at its start.
        Robolectric.setupActivity(MainActivity2.class);
        // The update tap on the settings screen comes only after versionInfo is stored in the
        // session.
        waitFor(() -> !UserSession.getConfig("versionInfo").isEmpty());
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.ll_update).performClick();
        TextView refuse = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_download_right);
        assertEquals("退出", refuse.getText().toString());
        refuse.performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void anUpdateOfUnknownSizeDownloadsWithoutShowingAFailure() throws Exception {
        // A second HTTP server on loopback serves the package; port 0 lets the system pick a free
        // port.
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, 0); // sent in chunks, with no content length
            // The body is ten thousand zero bytes; close ends the chunked reply.
            exchange.getResponseBody().write(new byte[10000]);
            exchange.close();
        });
        files.start();
        // The download url uses the port that server was given.
        server.state().settings.clientDownUrl = "http://127.0.0.1:" + files.getAddress().getPort() + "/app.apk";
        Robolectric.setupActivity(MainActivity2.class);
        waitFor(() -> !UserSession.getConfig("versionInfo").isEmpty());
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.ll_update).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The file server is stopped only after the settings screen finishes. The dialog's guide
        // text must then still read the downloading label, not a failure.
        waitFor(settings::isFinishing);
        files.stop(0);
        assertEquals("下载中...", text(dialog.getWindow().getDecorView(), R.id.tv_download_guide));
    }

    /** WeChat's own certificate, as its SDK checks it before it sends anything. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    @Test
    public void theInviteCodeIsCopiedAndSharedToWeChat() throws Exception {
        login("13800000001");
        // Installs a package under WeChat's name with that signature, so the share finds WeChat
        // present.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        InviteFriendsActivity invite = Robolectric.setupActivity(InviteFriendsActivity.class);
        final TextView code = (TextView) invite.findViewById(R.id.tvCode);
        // The invite code comes from the server; for this account it is "ZS8001".
        waitFor(() -> code.getText().length() > 0);
        assertEquals("ZS8001", code.getText().toString());
        // The test also waits for the private logoBitmap field to be set before any button is
        // tapped.
        waitFor(() -> ReflectionHelpers.getField(invite, "logoBitmap") != null);

        // Copy puts the code in the first item of the clipboard's primary clip.
        invite.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ZS8001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        invite.findViewById(R.id.btn_invite).performClick();
        // Invite shows an AlertDialog list; choosing row 0 starts an activity in WeChat's package.
        AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
        sheet.getListView().performItemClick(null, 0, 0);
        Intent sent = shadowOf(invite).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
    }

    @Test
    public void theDebugToolsKeepTheAddressesAndSendTheLog() throws Exception {
        // This line written through Logger must appear in the log screen and in the uploaded
        // report.
        Logger.d("test", "车辆已锁定");
        SetUrlActivity setUrl = Robolectric.setupActivity(SetUrlActivity.class);
        setUrl.findViewById(R.id.btn_log).performClick();
        // The log screen is built from the intent the log button started.
        final LogActivity log = Robolectric.buildActivity(LogActivity.class, shadowOf(setUrl).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) log.findViewById(R.id.logtext)).getText().toString().contains("车辆已锁定"));

        // Sending uploads the log. A success toast follows, and the server's first log report
        // holds the line.
        log.findViewById(R.id.log_send).performClick();
        waitFor(() -> "日志上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.state().logReports.get(0).contains("车辆已锁定"));
        // Clear finishes the screen and deletes wsm.log from the app's files folder.
        log.findViewById(R.id.log_clear).performClick();
        assertTrue(log.isFinishing());
        assertFalse(new File(log.getFilesDir(), "wsm.log").exists());

        ((EditText) setUrl.findViewById(R.id.et_image_url)).setText(server.url() + "/images/");
        // Save puts the typed image address in ApiConfig.imageBaseUrl and in preferences. No base
        // address was typed, so the saved baseUrl equals AppConfig.baseUrl.
        setUrl.findViewById(R.id.btn_save).performClick();
        assertEquals(server.url() + "/images/", ApiConfig.imageBaseUrl);
        assertEquals(AppConfig.baseUrl, PreferenceUtils.getInstance().getString("baseUrl"));
        assertEquals(server.url() + "/images/", PreferenceUtils.getInstance().getString("imageBaseUrl"));
    }
}
