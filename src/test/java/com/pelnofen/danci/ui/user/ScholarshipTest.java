/*
 * Drives the scholarship screens end to end in Robolectric against a StubServer that is started
 * and signed in before each test and stopped after it. The tests seed courses and drafts through a
 * UserDataSource and read back what the screens sent. They then open FellowshipActivity, whose
 * fragment 0 lists courses and fragment 1 lists application records. From there clicks lead into
 * the apply form, photo preview and record detail, each taken with Screens.next. The helpers below
 * find fragments, rows, the confirm popup and text views, and build picked-image items from
 * temporary files.
 */
package com.pelnofen.danci.ui.user;

import static com.pelnofen.danci.ui.Screens.await;
import static com.pelnofen.danci.ui.Screens.next;
import static com.pelnofen.danci.ui.user.UserScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.pelnofen.danci.R;
import com.pelnofen.danci.adapter.FellowRecordAdapter;
import com.pelnofen.danci.model.req.ApplyFellowshipReq;
import com.pelnofen.danci.model.resp.ApplyDujuInfo;
import com.pelnofen.danci.model.resp.ApplyFellowshipRecord;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.UserDataSource;
import com.pelnofen.danci.ui.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;

/**
 * The scholarship: the courses one can apply for, the application form with its photos and draft,
 * the submit, the records with their states, a record's detail and a re-submit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp") // a phone's screen: the form's photo grid is below its fields
public class ScholarshipTest {

    /**
     * Created in setUp and stopped in tearDown, so each test starts from a new server.
     */
    private StubServer server;
    /**
     * Used to seed and read back the same data the screens show, such as exchanged courses and
     * saved drafts.
     */
    private final UserDataSource users = DataSourceFactory.createUserDataSource();

    @Before
    public void setUp() {
        server = StubServer.start();
        Screens.signIn(server, "13900002222");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void noCourseShowsTheEmptyStateThenTheFormChecksPicksDeletesAndKeepsADraft() throws Exception {
        FellowshipActivity fellowship = Robolectric.buildActivity(FellowshipActivity.class).setup().get();
        // No course has been exchanged yet, so the courses page shows its empty view once loading
        // ends.
        await(() -> page(fellowship, 0).findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);

        // Exchanging this code gives the user the course, so the form opened next has a first
        // course to apply for.
        users.exchangeCode("QT21A001").blockingFirst();
        ApplyFellowshipActivity form = openForm();
        assertEquals("21天单词笃局", form.tvCourseName.getText().toString());
        assertEquals("金额：￥99.0", form.tvAmount.getText().toString());
        // The account is checked before the photos, so an empty account is refused first, with a
        // toast.
        form.tvSave.performClick();
        assertEquals("支付宝账号不能为空", ShadowToast.getTextOfLatestToast());
        form.etAccount.setText("pay@example.com");
        // A second passes before the next tap on the save button, as before each repeated tap in
        // these tests.
        Screens.sleep(1000);
        form.tvSave.performClick();
        assertEquals("请上传分享朋友圈截图", ShadowToast.getTextOfLatestToast());

        // The add cell opens the picker; thirteen pictures come back, all laid out with the add cell.
        row(form.rvPhoto, 0).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker's result goes straight to the form with result code 1004 and the thirteen
        // items under extra_result_items; 13 photos plus the add cell give 14 adapter items.
        shadowOf(form).receiveResult(picker.intent, 1004, new Intent().putExtra("extra_result_items", pictures(13)));
        assertEquals(14, form.rvPhoto.getAdapter().getItemCount());
        // After a short idle the grid is laid out, and on the phone-sized screen from @Config the
        // last position, 13, still has a view holder.
        Screens.idle(100);
        assertNotNull(form.rvPhoto.findViewHolderForAdapterPosition(13));

        // The first one is previewed and deleted.
        row(form.rvPhoto, 0).performClick();
        // Position 0 is now a photo, not the add cell, so the click opens its preview.
        PhotoPreviewActivity preview = next(PhotoPreviewActivity.class).get();
        // The right bar button deletes the shown photo and closes the preview, so the grid drops
        // to 13 items: 12 photos plus the add cell.
        preview.findViewById(R.id.tv_bar_right).performClick();
        assertTrue(preview.isFinishing());
        assertEquals(13, form.rvPhoto.getAdapter().getItemCount());

        Screens.sleep(1000);
        form.tvSave.performClick();
        // Saving a draft closes the form once the server has answered; the draft then holds the 12
        // remaining photos as URLs on the stub server, not as local paths.
        await(form::isFinishing);
        ApplyFellowshipRecord draft = users.getSaveInfo(courseId()).blockingFirst();
        assertEquals("pay@example.com", draft.getZhifubaoAcct());
        assertEquals(12, draft.getImgList().size());
        assertTrue(draft.getImgList().get(0).startsWith(server.url()));

        // Opened again: the draft is back.
        form = openForm();
        // The copy is needed because form is reassigned, and a lambda may only capture an
        // effectively final local.
        ApplyFellowshipActivity reopened = form;
        await(() -> "pay@example.com".equals(reopened.etAccount.getText().toString()));
        // 12 photos from the draft plus the add cell.
        assertEquals(13, form.rvPhoto.getAdapter().getItemCount());
    }

    @Test
    public void submitShowsInTheRecordsWithItsDetailAndARefusedOneIsSubmittedAgain() {
        users.exchangeCode("QT21A001").blockingFirst();
        // Seeds a draft for the first course with two photo URLs on the stub server, so the form
        // opens with 2 photos plus the add cell, 3 items.
        ApplyFellowshipReq req = new ApplyFellowshipReq();
        req.setDujuId(courseId());
        req.setAccount("pay@example.com");
        req.setImgList(server.url() + "/files/a," + server.url() + "/files/b");
        users.saveFellowship(req).blockingFirst();

        FellowshipActivity fellowship = Robolectric.buildActivity(FellowshipActivity.class).setup().get();
        // Taken before submitting; the same RecyclerView must fill with the new record without the
        // screen being rebuilt.
        RecyclerView records = page(fellowship, 1).findViewById(R.id.rv);
        ApplyFellowshipActivity form = openForm();
        await(() -> form.rvPhoto.getAdapter().getItemCount() == 3);
        submit(form);
        // The form's photos are not the 15 days asked for: refused, with the reason.
        await(() -> records.getAdapter().getItemCount() == 1);
        View record = row(records, 0);
        assertEquals("审核未通过", text(record, R.id.tv_apply_result));
        assertEquals("失败原因：需上传15天的朋友圈分享截图，只收到2张", text(record, R.id.tv_reason));
        assertEquals("金额：￥99.0", text(record, R.id.tv_amount));

        // The detail shows the bare reason, without the prefix the row adds.
        record.performClick();
        FellowshipDetailActivity detail = next(FellowshipDetailActivity.class).get();
        assertEquals("审核未通过", detail.tvStatus.getText().toString());
        assertEquals("需上传15天的朋友圈分享截图，只收到2张", detail.tvReason.getText().toString());
        assertEquals("pay@example.com", detail.tvAccount.getText().toString());

        // Submitted again from the record, with one photo less.
        record.findViewById(R.id.tv_re_commit).performClick();
        // The re-submit button opens a new form already filled from the record's amount and
        // account.
        ApplyFellowshipActivity again = next(ApplyFellowshipActivity.class).get();
        assertEquals("金额：￥99.0", again.tvAmount.getText().toString());
        assertEquals("pay@example.com", again.etAccount.getText().toString());
        // Position 0 is a photo here, so this opens its preview, whose bar button deletes it and
        // leaves one photo.
        row(again.rvPhoto, 0).performClick();
        next(PhotoPreviewActivity.class).get().findViewById(R.id.tv_bar_right).performClick();
        submit(again);
        // The row is looked up again on each check, since the list refills after the second
        // submit.
        await(() -> text(row(records, 0), R.id.tv_reason).endsWith("只收到1张"));
    }

    @Test
    public void recordsAndDetailShowEachStateWithItsReason() {
        // These are parallel arrays giving, for each state, the label that the detail and the row
        // show and whether a reason is visible; -3 and -2 share a label, but only -3 shows a
        // reason.
        int[] states = {-3, -2, -1, 0, 1};
        String[] names = {"返现失败", "返现失败", "审核未通过", "待审核", "审核通过"};
        boolean[] reasons = {true, false, true, false, false};
        // A plain Activity serves only to start the detail and as the context for the list built
        // below.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<ApplyFellowshipRecord> list = new ArrayList<>();
        for (int i = 0; i < states.length; i++) {
            ApplyFellowshipRecord record = new ApplyFellowshipRecord();
            record.setState(states[i]);
            // 1250 shows as ￥12.5, so the amount is kept in hundredths and divided by 100 for
            // display.
            record.setMoney(1250);
            record.setFailReason("账号有误");
            // State -3 has no reject reason, and its detail shows the fail reason instead; every
            // other state shows the reject reason.
            record.setRejectReason(i == 0 ? null : "截图不足");
            list.add(record);
            FellowshipDetailActivity.start(host, record);
            FellowshipDetailActivity detail = next(FellowshipDetailActivity.class).get();
            assertEquals(names[i], detail.tvStatus.getText().toString());
            assertEquals("￥12.5", detail.tvAmount.getText().toString());
            assertEquals(reasons[i], detail.tvReason.getVisibility() == View.VISIBLE);
            assertEquals(reasons[i], detail.tvLabelReason.getVisibility() == View.VISIBLE);
            // The text is checked even where the reason view is hidden.
            assertEquals(i == 0 ? "账号有误" : "截图不足", detail.tvReason.getText().toString());
        }
        RecyclerView records = new RecyclerView(host);
        records.setLayoutManager(new LinearLayoutManager(host));
        // The adapter is given the five records directly, with no server, so the rows can be
        // checked against the same table.
        records.setAdapter(new FellowRecordAdapter(list));
        for (int i = 0; i < states.length; i++) {
            View row = row(records, i);
            assertEquals(names[i], text(row, R.id.tv_apply_result));
            assertEquals(reasons[i], row.findViewById(R.id.tv_reason).getVisibility() == View.VISIBLE);
            // The re-submit button is shown exactly where the reason is.
            assertEquals(reasons[i], row.findViewById(R.id.tv_re_commit).getVisibility() == View.VISIBLE);
        }
    }

    /** The apply form of the first course in the list. */
    private ApplyFellowshipActivity openForm() {
        // A new course screen is built each time, so the list reflects the courses exchanged so
        // far; it needs at least one course.
        FellowshipActivity fellowship = Robolectric.buildActivity(FellowshipActivity.class).setup().get();
        View course = row(page(fellowship, 0).findViewById(R.id.rv), 0);
        course.findViewById(R.id.tv_apply).performClick();
        return next(ApplyFellowshipActivity.class).get();
    }

    /** Submit, checked in the confirm popup. */
    private static void submit(ApplyFellowshipActivity form) {
        // The commit button only opens a confirm popup; the popup's confirm button sends the form,
        // after which the form finishes.
        form.tvCommit.performClick();
        assertEquals("申请笃局：21天单词笃局", text(popup(form), R.id.tv_course_name));
        assertEquals("可申请奖学金：￥99.0", text(popup(form), R.id.tv_amount));
        assertEquals("支付宝收款账号：pay@example.com", text(popup(form), R.id.tv_account));
        popup(form).findViewById(R.id.tv_confirm).performClick();
        await(form::isFinishing);
    }

    /**
     * Finds the account field in the form window's view tree and returns its parent, so the course
     * name, amount and confirm button are found beside it; it is looked up afresh on each call.
     */
    private static View popup(ApplyFellowshipActivity form) {
        View account = form.getWindow().getDecorView().findViewById(R.id.tv_account);
        return (View) account.getParent();
    }

    /**
     * Reads the first course of the user's list from the server; the list is empty until a code
     * has been exchanged, and get(0) then throws.
     */
    private String courseId() {
        ApplyDujuInfo course = users.getApplyDujuList().blockingFirst().get(0);
        return course.getId();
    }

    /**
     * Index 0 is the course page and 1 the record page, in the order the fragment manager holds
     * them; the view is read after setup, once it exists.
     */
    private static View page(FellowshipActivity fellowship, int index) {
        Fragment page = fellowship.getSupportFragmentManager().getFragments().get(index);
        return page.getView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Each item points to its own temporary 64-byte file, the four given bytes followed by zeros
     * from Arrays.copyOf, so the form has real files to upload.
     */
    private static ArrayList<ImageItem> pictures(int count) throws Exception {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = Files.createTempFile("shot", ".png").toFile();
            Files.write(file.toPath(), Arrays.copyOf(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, 64));
            ImageItem item = new ImageItem();
            item.path = file.getPath();
            items.add(item);
        }
        return items;
    }
}
