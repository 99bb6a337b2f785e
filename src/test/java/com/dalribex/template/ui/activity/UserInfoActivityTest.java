/*
 * Checks the profile screen logged in and logged out: what it shows from the server and session,
 * and that each row opens its editor and gets the edited value back. openProfile waits until both
 * the member data and the versionInfo config have arrived before any assertion runs. Editing
 * screens are built from the intents the profile started, and their results go back through
 * receiveResult, since Robolectric does not route results between activities. The head-image test
 * writes a JPEG where the camera would and follows the upload to the server and to MyApplication.
 */
package com.dalribex.template.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.testing.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import commonlibrary.config.ApiConfig;
import commonlibrary.utils.CameraUtils;
import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member screen (profile) and the screens its rows open, against the stand-in server. */
public class UserInfoActivityTest extends ServerTest {

    private static UserInfoActivity openProfile() throws Exception {
        final UserInfoActivity profile = Robolectric.setupActivity(UserInfoActivity.class);
        // Both conditions are needed because the invitation code and versionInfo come from
        // separate replies that may arrive in either order.
        waitFor(() -> text(profile, R.id.tv_member_management_invitationcode).length() > 0
                && !UserSession.getConfig("versionInfo").isEmpty());
        return profile;
    }

    @Test
    public void theProfileShowsTheMemberAndItsRowsReturnWhatIsEdited() throws Exception {
        login("13800000001");
        UserInfoActivity profile = openProfile();
        assertEquals("邀请码：ZS8001", text(profile, R.id.tv_member_management_invitationcode));
        // The phone number is shown with its middle four digits masked.
        assertEquals("138****0001", text(profile, R.id.tv_phone));
        assertEquals("已认证", text(profile, R.id.tv_no_authentication));
        assertEquals("已交纳", text(profile, R.id.tv_no_unpay));
        // The deposit state and hotline are read from the session, so the profile's loading must
        // also have stored them there.
        assertEquals("1", UserSession.getDepositState());
        assertEquals("400-800-8000", UserSession.getConfig("customerHotline"));

        profile.findViewById(R.id.ll_userinfo_bond).performClick();
        assertEquals("1", shadowOf(profile).getNextStartedActivity().getStringExtra("memberType"));

        profile.findViewById(R.id.ll_email).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(profile).getNextStartedActivityForResult();
        // The editor is started for a result; its result intent is handed back to the profile by
        // hand, which is what updates tv_email.
        EditNicknameActivity editor = Robolectric.buildActivity(EditNicknameActivity.class, edit.intent).setup().get();
        ((EditText) editor.findViewById(R.id.et_content)).setText("zs@example.com");
        editor.findViewById(R.id.btn_save).performClick();
        shadowOf(profile).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("zs@example.com", text(profile, R.id.tv_email));

        profile.findViewById(R.id.ll_address).performClick();
        Intent address = shadowOf(profile).getNextStartedActivity();
        MailingAddressActivity form = Robolectric.buildActivity(MailingAddressActivity.class, address).setup().get();
        ((EditText) form.findViewById(R.id.et_address)).setText("上海市黄浦区人民大道200号");
        form.findViewById(R.id.btn_save).performClick();
        // A fresh form built from the same intent shows the saved address, so saving must have
        // stored it beyond the first form's views.
        form = Robolectric.buildActivity(MailingAddressActivity.class, address).setup().get();
        assertEquals("上海市黄浦区人民大道200号", text(form, R.id.et_address));
    }

    @Test
    public void loggedOutTheProfileOpensTheLogin() {
        UserInfoActivity profile = Robolectric.setupActivity(UserInfoActivity.class);
        // With no login, the profile starts the login screen at once instead of loading member
        // data.
        assertEquals(LoginNewActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewPhotoBecomesTheHeadImage() throws Exception {
        final State.Customer customer = login("13800000001");
        // Granting every permission up front keeps the photo chooser from stopping at a permission
        // prompt.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        UserInfoActivity profile = openProfile();
        profile.findViewById(R.id.iv_member_management_portrait).performClick();
        shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.tv_take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result below is delivered for this intent; request code 2 is the one the
        // profile uses for the camera.
        assertEquals(2, camera.requestCode);

        // A 40x40 JPEG is written to CameraUtils' cache path, the file the profile reads once the
        // camera reports success.
        try (FileOutputStream photo = new FileOutputStream(CameraUtils.getCachePath())) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // imgpath leaving its previous value shows the server took the upload; the new path must
        // be a key in its uploads.
        waitFor(() -> !"images/head_1.png".equals(customer.imgpath));
        assertTrue(server.state().uploads.containsKey(customer.imgpath));
        // The application's head image URL is the image base URL joined with the server's new
        // path.
        waitFor(() -> (ApiConfig.imageBaseUrl + customer.imgpath).equals(MyApplication.headImageUrl));

        // A gallery pick that comes back as a file link without a type is turned down, not a crash.
        profile.findViewById(R.id.iv_member_management_portrait).performClick();
        shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.tv_take_image).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
        // A file: link carrying no MIME type, returned from the gallery.
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/head.jpg")));
        assertEquals("获取照片失败，请重新尝试", ShadowToast.getTextOfLatestToast());
    }
}
