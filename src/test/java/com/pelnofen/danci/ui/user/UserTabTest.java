/*
 * Drives the user tab and the screens it opens under Robolectric, with the real screens talking to
 * a StubServer. Before each test a new server starts and PHONE is signed in; after each test the
 * server is stopped. Tests reach a screen by clicking its entry and then reading the started
 * activity through the Screens helpers, or they build the screen directly. Results are checked
 * three ways: in the views, in the user ConfigSource stores, and in the user the server returns
 * through the user data source. Asynchronous replies are waited for with Screens.await and idle.
 */
package com.pelnofen.danci.ui.user;

import static com.pelnofen.danci.ui.Screens.await;
import static com.pelnofen.danci.ui.Screens.next;
import static com.pelnofen.danci.ui.Screens.started;
import static com.pelnofen.danci.ui.user.UserScreens.userTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnofen.danci.R;
import com.pelnofen.danci.config.ConfigSource;
import com.pelnofen.danci.model.resp.UserConfig;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.net.exception.ApiException;
import com.pelnofen.danci.ui.LoginActivity;
import com.pelnofen.danci.ui.MainActivity;
import com.pelnofen.danci.ui.Screens;
import com.pelnofen.danci.ui.WebDetailActivity;
import com.pelnofen.danci.util.PermissionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/**
 * The user tab, the profile with its head image, the nickname, logging out and the contact copy,
 * each from its start on the real screens against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserTabTest {
    /**
     * The signed-in number. The default nickname "用户1111" that several tests expect ends with its
     * last four digits.
     */
    private static final String PHONE = "13900001111";

    /**
     * Some tests stop it early to take the offline path, and tearDown stops it again.
     */
    private StubServer server;
    /**
     * Used through its shadow to read and clear started activities and to grant permissions, and
     * used directly to get the clipboard service.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = StubServer.start();
        // Every test therefore starts with the token and user that this sign-in stored.
        Screens.signIn(server, PHONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void userTabShowsTheFetchedUserAndOpensEachEntry() {
        // No stored user: the tab fetches it and keeps it.
        ConfigSource.setUserConfig(new UserConfig());
        // userTab clicks the tab as a user would. The name has to be awaited because here the user
        // comes from a server fetch.
        MainActivity main = userTab();
        TextView name = main.findViewById(R.id.tv_user_name);
        await(() -> "用户1111".equals(name.getText().toString()));
        assertEquals(PHONE, ((TextView) main.findViewById(R.id.tv_user_phone)).getText().toString());
        assertEquals(PHONE, ConfigSource.getUserConfig().getPhone());
        // Clears the activities started so far, so the checks below see only the ones their own
        // clicks start.
        shadowOf(app).clearNextStartedActivities();

        // A LinkedHashMap keeps insertion order, so each click is checked right after it is made.
        Map<Integer, Class<? extends Activity>> entries = new LinkedHashMap<>();
        entries.put(R.id.iv_user_setting, UserDetailActivity.class);
        entries.put(R.id.ll_apply_fellowship, FellowshipActivity.class);
        entries.put(R.id.ll_user_coupon, CouponActivity.class);
        entries.put(R.id.ll_exchange, ExchangeActivity.class);
        entries.put(R.id.ll_study_record, StudyRecordsActivity.class);
        entries.put(R.id.ll_word_follow, WordFollowActivity.class);
        entries.put(R.id.ll_notice_setting, RemindSettingActivity.class);
        entries.put(R.id.ll_study_setting, StudySettingActivity.class);
        entries.put(R.id.ll_spell_setting, SpellSettingActivity.class);
        entries.put(R.id.ll_feedback, WebDetailActivity.class);
        entries.put(R.id.ll_contact, ContactActivity.class);
        for (Map.Entry<Integer, Class<? extends Activity>> entry : entries.entrySet()) {
            main.findViewById(entry.getKey()).performClick();
            started(entry.getValue());
        }
        // The question entry opens the same web screen as feedback, so its url extra is also
        // checked to tell the two apart.
        main.findViewById(R.id.ll_question).performClick();
        assertEquals("https://static.example/news.html?key=201911-QujFASK0KfWR",
                started(WebDetailActivity.class).getStringExtra("url"));
    }

    @Test
    public void profileLeftBeforeTheServerRepliesIsNotFilled() {
        // With no stored user, the profile has to ask the server. Building it and destroying it at
        // once means the reply arrives after the screen is gone.
        ConfigSource.setUserConfig(null);
        Robolectric.buildActivity(UserDetailActivity.class).create().destroy();
        // The sleep gives the reply time to come back on its own thread, and idling then runs
        // anything it posted to the main looper.
        Screens.sleep(1000);
        Screens.idle(100);
        // The reply went with the screen: nothing of it ran.
        assertNull(ConfigSource.getUserConfig());
    }

    @Test
    public void headImageByCameraIsCroppedUploadedAndFollowedByTheTab() throws Exception {
        MainActivity main = userTab();
        ImageView tabHead = main.findViewById(R.id.iv_user_head);
        // Idling first lets the tab finish loading before the check that it starts with no picture
        // drawn.
        Screens.idle(100);
        assertNull(tabHead.getDrawable());
        // The camera permission is granted up front, so the camera choice goes straight to the
        // capture intent with no permission dialog.
        shadowOf(app).grantPermissions(PermissionUtils.PERMISSION_CAMERA);
        main.findViewById(R.id.iv_user_setting).performClick();
        UserDetailActivity profile = next(UserDetailActivity.class).get();
        assertEquals("用户1111", profile.tvNickName.getText().toString());
        assertEquals(PHONE, profile.tvMobile.getText().toString());

        profile.llUserHead.performClick();
        profile.findViewById(R.id.tv_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The photo is written through the app's FileProvider authority.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.pelnofen.danci.fileProvider", photo.getAuthority());
        // No result data is passed, because capture writes to EXTRA_OUTPUT; the screen goes on
        // from the uri it chose itself.
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // The crop asks for a square of the photo, written where it says.
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(photo, crop.intent.getData());
        assertEquals(1, crop.intent.getIntExtra("aspectX", 0));
        assertEquals(1, crop.intent.getIntExtra("aspectY", 0));
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Robolectric runs no crop app, so the test writes a 150x150 PNG at the output path
        // itself, and the upload then has a real file.
        ImageIO.write(new BufferedImage(150, 150, BufferedImage.TYPE_INT_RGB), "png", new File(output.getPath()));
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, null);

        // The upload and the user update finish asynchronously, so the test waits until the stored
        // head url is filled.
        await(() -> !ConfigSource.getUserConfig().getHeadImg().isEmpty());
        String url = ConfigSource.getUserConfig().getHeadImg();
        // The url points at the StubServer, and the server's copy of the user matches the stored
        // copy.
        assertTrue(url.startsWith(server.url()));
        assertEquals(url, DataSourceFactory.createUserDataSource().getUserConfig().blockingFirst().getHeadImg());
        // Profile and tab show the uploaded picture.
        await(() -> profile.ivHead.getDrawable() != null && tabHead.getDrawable() != null);
    }

    @Test
    public void headImageFromTheGalleryAndRefusedPermissions() {
        // Built directly with no permission granted, so each choice opens the system permission
        // dialog first.
        UserDetailActivity profile = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
        // Refused: the camera and the gallery stay closed.
        profile.llUserHead.performClick();
        profile.findViewById(R.id.tv_camera).performClick();
        // In these results 0 is PackageManager.PERMISSION_GRANTED and -1 is PERMISSION_DENIED, so
        // this camera request ends with one refusal.
        answerPermissions(profile, Manifest.permission.CAMERA, 0, 0, -1);
        Screens.sleep(1000);
        profile.llUserHead.performClick();
        profile.findViewById(R.id.tv_gallery).performClick();
        answerPermissions(profile, Manifest.permission.READ_EXTERNAL_STORAGE, -1, -1);
        // Neither refusal led to a camera or gallery intent: after the two dialogs, nothing else
        // was started for a result.
        assertNull(shadowOf(profile).getNextStartedActivityForResult());

        // Allowed: the gallery opens, and its pick goes to the crop.
        Screens.sleep(1000);
        profile.llUserHead.performClick();
        profile.findViewById(R.id.tv_gallery).performClick();
        answerPermissions(profile, Manifest.permission.READ_EXTERNAL_STORAGE, 0, 0);
        // The gallery opens through a chooser, so the real pick intent is inside the chooser's
        // EXTRA_INTENT.
        ShadowActivity.IntentForResult chooser = shadowOf(profile).getNextStartedActivityForResult();
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // Any content uri works as the pick, since the screen only passes it on to the crop.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(profile).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(picked, crop.getData());
        // A cancelled crop uploads nothing.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertEquals("", ConfigSource.getUserConfig().getHeadImg());
    }

    /** The user answers the permission dialog that the screen opened, which asked for the permission. */
    private static void answerPermissions(Activity screen, String permission, int... results) {
        // The permission request shows up as the next activity started for a result, and its
        // intent carries the names that were asked for.
        Intent dialog = shadowOf(screen).getNextStartedActivityForResult().intent;
        String[] names = dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertTrue(Arrays.asList(names).contains(permission));
        // The reply echoes the asked names together with the given results, paired by index.
        // Activity reads these two extras from the result to call onRequestPermissionsResult.
        shadowOf(screen).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    @Test
    public void nicknameIsCheckedThenSavedAndFollowedByProfileAndTab() {
        // The stored user is shown at once.
        MainActivity main = userTab();
        TextView tabName = main.findViewById(R.id.tv_user_name);
        assertEquals("用户1111", tabName.getText().toString());
        // Built directly while the tab's main screen is still alive, so both screens have to
        // follow the change.
        UserDetailActivity profile = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
        profile.llUserNickname.performClick();
        NicknameUpdateActivity screen = next(NicknameUpdateActivity.class).get();
        // "   " gives the empty-name message and " 明 " gives the 2-24 message, so spaces are not
        // counted. Untrimmed, " 明 " would be 3 characters and would pass.
        screen.etNickname.setText("   ");
        screen.tvSave.performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        Screens.sleep(1000);
        screen.etNickname.setText(" 明 ");
        screen.tvSave.performClick();
        assertEquals("请输入2-24个字符", ShadowToast.getTextOfLatestToast());
        Screens.sleep(1000);
        screen.etNickname.setText("小明同学");
        screen.tvSave.performClick();
        // Saving finishes the screen only after the server answers, so the test waits for that
        // before checking.
        await(screen::isFinishing);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小明同学", ConfigSource.getUserConfig().getNickname());
        // The server's copy of the user and both screens that are still open all show the new
        // name.
        assertEquals("小明同学", DataSourceFactory.createUserDataSource().getUserConfig().blockingFirst().getNickname());
        assertEquals("小明同学", profile.tvNickName.getText().toString());
        assertEquals("小明同学", tabName.getText().toString());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLoginAlsoWhenTheServerFails() {
        // The token is kept so the test can check, after logout, whether the server still accepts
        // it.
        String token = ConfigSource.getUserToken();
        logout();
        // The server's session is over too.
        ConfigSource.setUserToken(token);
        // With the old token put back, the user fetch has to fail with ApiException.
        DataSourceFactory.createUserDataSource().getUserConfig().test()
                .awaitDone(5, TimeUnit.SECONDS).assertError(ApiException.class);

        // Signing in again and then stopping the server checks that logout still clears local
        // state and opens login when the server cannot answer.
        Screens.signIn(server, PHONE);
        server.stop();
        logout();
    }

    private void logout() {
        UserDetailActivity profile = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
        // Clears earlier starts so that started(LoginActivity) is matched against the activity the
        // logout starts.
        shadowOf(app).clearNextStartedActivities();
        profile.tvLogout.performClick();
        // The click only shows a confirmation; nothing is cleared until tv_confirm is clicked.
        assertEquals("是否确定退出登录", ((TextView) profile.findViewById(R.id.tv_title)).getText().toString());
        profile.findViewById(R.id.tv_confirm).performClick();
        await(profile::isFinishing);
        started(LoginActivity.class);
        // Locally, the token and the id become empty strings, and the stored user is kept but has
        // no id.
        assertEquals("", ConfigSource.getUserToken());
        assertEquals("", ConfigSource.getUserId());
        assertNull(ConfigSource.getUserConfig().getId());
    }

    @Test
    public void contactCopiesTheSupportId() {
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        contact.tvCopy.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is read back from the system clipboard, and the screen stays open after
        // copying.
        assertEquals("support_demo01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertFalse(contact.isFinishing());
    }
}
