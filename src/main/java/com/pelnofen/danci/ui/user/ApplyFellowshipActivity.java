/*
 * Runs the scholarship application form: it reads a course summary or an earlier record from the
 * launching intent, fills the form, and lets the user pick screenshots, then save a draft or
 * submit. Three lists share the photo state: imageItemList is what the grid shows,
 * lastImageItemList holds server URLs kept from a saved record, and uploadItems holds newly picked
 * local images. On save or submit, any new images are uploaded first. The returned URLs are
 * appended after the kept ones into one comma-joined string for the request. Photo deletions
 * arrive as DeletePhotoEvent and are removed from all three lists.
 */
package com.pelnofen.danci.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lxj.xpopup.core.BasePopupView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.pelnofen.danci.App;
import com.pelnofen.danci.R;
import com.pelnofen.danci.adapter.FellowshipPhotoAdapter;
import com.pelnofen.danci.base.QtBaseActivity;
import com.pelnofen.danci.base.QtSubscriber;
import com.pelnofen.danci.event.ApplySuccessEvent;
import com.pelnofen.danci.event.DeletePhotoEvent;
import com.pelnofen.danci.listener.AntiShakeClickListener;
import com.pelnofen.danci.listener.ConfirmCallback;
import com.pelnofen.danci.model.req.ApplyFellowshipReq;
import com.pelnofen.danci.model.resp.ApplyDujuInfo;
import com.pelnofen.danci.model.resp.ApplyFellowshipRecord;
import com.pelnofen.danci.model.resp.HttpResult;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.UserDataSource;
import com.pelnofen.danci.pop.PopupManager;
import com.pelnofen.danci.util.DensityUtils;
import com.pelnofen.danci.util.ToastUtils;
import com.pelnofen.danci.widget.StaggeredItemDecoration;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApplyFellowshipActivity extends QtBaseActivity {

    /**
     * Intent extra keys shared by start() and initView(); both extras may be null, and initData()
     * picks its setup path by which one is present.
     */
    private static final String PARAM_DATA = "data";
    private static final String PARAM_RECORD = "record";
    /**
     * Passed to uploadImages() to choose, after the upload, between the save request (TYPE_SAVE)
     * and the submit request (TYPE_COMMIT), which also posts ApplySuccessEvent.
     */
    private static final int TYPE_SAVE = 0;
    private static final int TYPE_COMMIT = 1;

    @BindView(R.id.tv_course_name)
    TextView tvCourseName;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.et_ali_account)
    EditText etAccount;
    @BindView(R.id.tv_example)
    TextView tvExample;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.tv_hint_time)
    TextView tvHintTime;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_commit)
    TextView tvCommit;

    //选择图片的请求码
    private static final int IMAGE_PICKER = 0;
    private FellowshipPhotoAdapter photoAdapter;

    private ApplyDujuInfo applyDujuInfo;
    private ApplyFellowshipRecord record;

    private UserDataSource userDataSource = DataSourceFactory.createUserDataSource();

    private String dujuName;
    private String dujuId;
    private String typeId;
    /**
     * Amount as a whole number; every display divides it by 100.0, so 1500 shows as ￥15.0.
     */
    private int money;
    private String startTime;
    private String endTime;

    // 已保存记录中已有的图片
    private List<String> lastImageItemList = new ArrayList<>();
    // 这一次已经添加到Adaper中的所有图片
    private List<String> imageItemList = new ArrayList<>();
    // 真正上传的图片
    private List<ImageItem> uploadItems = new ArrayList<>();
    // 拼接的图片路径
    private StringBuilder urlBuilder = new StringBuilder();

    public static void start(Context context, ApplyDujuInfo applyDujuInfo, ApplyFellowshipRecord
            record) {
        Intent intent = new Intent(context, ApplyFellowshipActivity.class);
        intent.putExtra(PARAM_DATA, applyDujuInfo);
        intent.putExtra(PARAM_RECORD, record);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_fellowship;
    }


    @Override
    public void initView(Bundle savedInstanceState) {

        // Centers toasts while this screen is open; onDestroy() puts them back at the bottom.
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);

        setTitleText("申请奖学金");
        setRightImage(R.drawable.icon_help);
        tvExample.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

        Intent intent = getIntent();
        if (intent != null) {
            applyDujuInfo = intent.getParcelableExtra(PARAM_DATA);
            record = intent.getParcelableExtra(PARAM_RECORD);
            if (applyDujuInfo != null) {
                dujuName = applyDujuInfo.getTypeName();
                tvCourseName.setText(applyDujuInfo.getTypeName());
                int money = applyDujuInfo.getCashBackFixedMoney();
                tvAmount.setText("金额：" + "￥" + money / 100.0);
                dujuId = applyDujuInfo.getId();
                typeId = applyDujuInfo.getTypeId();
                this.money = applyDujuInfo.getCashBackFixedMoney();
                startTime = applyDujuInfo.getBeginTimeStr();
                endTime = applyDujuInfo.getEndTimeStr();
                //设置时间
                tvHintTime.setText(String.format("请上传【%s】至【%s】内任意15天的微信朋友圈分享截图", startTime, endTime));
            }
        }

        photoAdapter = new FellowshipPhotoAdapter(imageItemList);
        photoAdapter.setOnItemClickListener((view, position) -> {
            // A click at an index equal to the list size, one past the last photo, opens the image
            // picker; any other index previews that photo's path or URL.
            if (position == imageItemList.size()) {
                startActivityForResult(new Intent(context, ImageGridActivity.class), IMAGE_PICKER);
            } else {
                //跳转页面
                PhotoPreviewActivity.start(context, imageItemList.get(position));
            }
        });

        tvSave.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                final String account = etAccount.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showShort("支付宝账号不能为空");
                    return;
                }
                // Checks the displayed list rather than uploadItems, so a draft that only has
                // earlier server images still passes.
                if (imageItemList == null || imageItemList.isEmpty()) {
                    ToastUtils.showShort("请上传分享朋友圈截图");
                    return;
                }
                if (uploadItems != null && !uploadItems.isEmpty()) {
                    //上传图片
                    uploadImages(account, TYPE_SAVE);
                } else {
                    // Nothing new to upload: join the kept URLs, so ["a","b"] becomes "a,b,", and
                    // the trailing comma is then cut to give "a,b".
                    urlBuilder.setLength(0);
                    for (String url : lastImageItemList) {
                        urlBuilder.append(url).append(",");
                    }
                    if (urlBuilder.toString().endsWith(",")) {
                        urlBuilder.deleteCharAt(urlBuilder.length() - 1);
                    }
                    //不需要上传图片
                    saveFellowShipApply(account, urlBuilder.toString());
                }
            }
        });

        tvCommit.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                final String account = etAccount.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showShort("支付宝账号不能为空");
                    return;
                }
                if (imageItemList == null || imageItemList.isEmpty()) {
                    ToastUtils.showShort("请上传分享朋友圈截图");
                    return;
                }

                // Submission first shows a confirmation popup with name, amount and account; the
                // upload or request runs only from onConfirm.
                PopupManager.showFellowshipPopup(context, dujuName, "￥" + money / 100.0, account,
                        new ConfirmCallback() {
                            @Override
                            public void onConfirm(BasePopupView popupView) {
                                if (uploadItems != null && !uploadItems.isEmpty()) {
                                    //上传图片
                                    uploadImages(account, TYPE_COMMIT);
                                } else {
                                    urlBuilder.setLength(0);
                                    for (String url : lastImageItemList) {
                                        urlBuilder.append(url).append(",");
                                    }
                                    if (urlBuilder.toString().endsWith(",")) {
                                        urlBuilder.deleteCharAt(urlBuilder.length() - 1);
                                    }
                                    //不需要上传图片
                                    commitFellowShipApply(account, urlBuilder.toString());
                                }
                            }
                        });
            }
        });

        tvExample.setOnClickListener(v -> showPop("分享截图示例",
                "https://static.example/news.html?key=201911-RrPe3CCBvD1B"));

        //网格展示
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvPhoto.setLayoutManager(layoutManager);
        int space = DensityUtils.dip2px(context, 2.5f);
        rvPhoto.addItemDecoration(new StaggeredItemDecoration(space));
        rvPhoto.setNestedScrollingEnabled(false);
        rvPhoto.setHasFixedSize(true);
        rvPhoto.setAdapter(photoAdapter);
    }

    /**
     * Fills the form from a record passed in the intent. It relies on photoAdapter already being
     * built in initView(). The record's images go into both the shown list and the kept list, so a
     * save without new picks sends them back unchanged.
     */
    private void initRecordInfo() {
        dujuName = record.getDujuTypeName();
        dujuId = record.getDujuId();
        typeId = record.getDujuTypeId();
        money = record.getMoney();
        startTime = record.getDujuStartTimeStr();
        endTime = record.getDujuEndTimeStr();
        //设置名称
        tvCourseName.setText(record.getDujuTypeName());
        //设置价格
        tvAmount.setText("金额：" + "￥" + record.getMoney() / 100.0);
        //支付宝账号
        etAccount.setText(record.getZhifubaoAcct());
        //设置时间
        tvHintTime.setText(String.format("请上传【%s】至【%s】内任意15天的微信朋友圈分享截图", startTime, endTime));

        List<String> imgList = record.getImgList();
        if (imgList != null) {
            imageItemList.addAll(imgList);
            lastImageItemList.addAll(imgList);
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Uploads every picked local file as a multipart part named "file", then chains the save or
     * submit request on the same io thread through flatMap. The activity finishes only after both
     * calls succeed.
     */
    private void uploadImages(String account, int type) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (ImageItem item : uploadItems) {
            File file = new File(item.path);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            parts.add(part);
        }

        userDataSource.uploadFileList(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(result -> {
                    // Kept URLs each get a trailing comma, and new URLs are joined without one
                    // after the last. Kept ["a"] plus uploaded ["x","y"] gives "a,x,y". With no
                    // uploaded URLs, "a," is trimmed to "a".
                    urlBuilder.setLength(0);
                    for (String url : lastImageItemList) {
                        urlBuilder.append(url).append(",");
                    }
                    List<String> urlBeans = result.getUrl();
                    if (urlBeans != null) {
                        for (int i = 0; i < urlBeans.size(); i++) {
                            String url = urlBeans.get(i);
                            urlBuilder.append(url);
                            if (i != urlBeans.size() - 1) {
                                urlBuilder.append(",");
                            }
                        }
                    }
                    if (urlBuilder.toString().endsWith(",")) {
                        urlBuilder.deleteCharAt(urlBuilder.length() - 1);
                    }
                    if (type == TYPE_COMMIT) {
                        return innerCommitFellowShipApply(account, urlBuilder.toString());
                    } else {
                        return innerSaveFellowShipApply(account, urlBuilder.toString());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new QtSubscriber<HttpResult>() {
                    @Override
                    public void onNext(HttpResult result) {
                        if (type == TYPE_COMMIT) {
                            EventBus.getDefault().post(new ApplySuccessEvent());
                        }
                        finish();
                    }
                });
    }

    /**
     * Builds the same request as saveFellowShipApply() but returns the Flowable unsubscribed, so
     * uploadImages() can chain it after the upload.
     */
    private Flowable<HttpResult> innerSaveFellowShipApply(String account, String imgList) {
        ApplyFellowshipReq req = new ApplyFellowshipReq();
        req.setAccount(account);
        req.setDujuId(dujuId);
        req.setDujuTypeId(typeId);
        req.setMoney(money);
        req.setImgList(imgList);
        return userDataSource.saveFellowship(req);
    }

    /**
     * Draft save used when there are no new images to upload; on success it only closes the screen
     * and posts no event.
     */
    private void saveFellowShipApply(String account, String imgList) {
        ApplyFellowshipReq req = new ApplyFellowshipReq();
        req.setAccount(account);
        req.setDujuId(dujuId);
        req.setDujuTypeId(typeId);
        req.setMoney(money);
        req.setImgList(imgList);
        userDataSource.saveFellowship(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QtSubscriber<HttpResult>() {
                    @Override
                    public void onNext(HttpResult result) {
                        finish();
                    }
                });
    }

    /**
     * Returns the submit request unsubscribed so uploadImages() can chain it after the upload.
     */
    private Flowable<HttpResult> innerCommitFellowShipApply(String account, String imgList) {
        ApplyFellowshipReq req = new ApplyFellowshipReq();
        req.setAccount(account);
        req.setDujuId(dujuId);
        req.setDujuTypeId(typeId);
        req.setMoney(money);
        req.setImgList(imgList);
        return userDataSource.applyFellowship(req);
    }

    /**
     * Submits directly when no upload is needed; like the upload path, it posts ApplySuccessEvent.
     */
    private void commitFellowShipApply(String account, String imgList) {
        ApplyFellowshipReq req = new ApplyFellowshipReq();
        req.setAccount(account);
        req.setDujuId(dujuId);
        req.setDujuTypeId(typeId);
        req.setMoney(money);
        req.setImgList(imgList);
        userDataSource.applyFellowship(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QtSubscriber<HttpResult>() {
                    @Override
                    public void onNext(HttpResult result) {
                        EventBus.getDefault().post(new ApplySuccessEvent());
                        finish();
                    }
                });
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // Registration here is paired with the unregister in onDestroy(); onDeletePhoto() depends
        // on it.
        EventBus.getDefault().register(this);

        // A course summary takes priority: the server is asked for a saved draft. The passed
        // record is used only when no summary was given.
        if (applyDujuInfo != null) {
            //获取保存信息
            getSaveInfo();
        } else if (record != null) {
            initRecordInfo();
        }
    }

    /**
     * Loads any saved draft for the course id and overlays it on the values taken from the intent.
     * The course name and amount texts are left as initView() set them.
     */
    private void getSaveInfo() {
        userDataSource.getSaveInfo(applyDujuInfo.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new QtSubscriber<ApplyFellowshipRecord>() {
                    @Override
                    public void onNext(ApplyFellowshipRecord record) {
                        // An empty course id in the reply is treated as no saved draft, so the
                        // form keeps what initView() filled in.
                        if (TextUtils.isEmpty(record.getDujuId())) {
                            return;
                        }
                        dujuName = record.getDujuTypeName();
                        dujuId = record.getDujuId();
                        typeId = record.getDujuTypeId();
                        money = record.getMoney();
                        startTime = record.getDujuStartTimeStr();
                        endTime = record.getDujuEndTimeStr();
                        //支付宝账号
                        etAccount.setText(record.getZhifubaoAcct());
                        //设置时间
                        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                            tvHintTime.setText(String.format("请上传【%s】至【%s】内任意15天的微信朋友圈分享截图", startTime, endTime));
                        }
                        List<String> imgList = record.getImgList();
                        if (imgList != null) {
                            lastImageItemList.addAll(imgList);
                            imageItemList.addAll(imgList);
                        }
                        photoAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择器返回选中图片的结果码
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                ArrayList<ImageItem> availableImageItemList = (ArrayList<ImageItem>) data
                        .getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // New picks are added both to the upload queue and, by local path, to the
                // displayed list. The path is what onDeletePhoto() later matches.
                uploadItems.addAll(availableImageItemList);
                for (ImageItem imageItem : availableImageItemList) {
                    imageItemList.add(imageItem.path);
                }
                photoAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.showShort("没有数据");
            }
        }
    }

    /**
     * Receives deletions on the main thread and removes the URL or path from every list, so the
     * next save neither re-sends a deleted kept URL nor uploads a deleted pick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeletePhoto(DeletePhotoEvent event) {
        String url = event.url;
        imageItemList.remove(url);
        lastImageItemList.remove(url);
        for (ImageItem item : uploadItems) {
            if (url.equals(item.path)) {
                // Leaving the for-each loop right after removing avoids a
                // ConcurrentModificationException. Only the first item with that path is removed.
                uploadItems.remove(item);
                break;
            }
        }
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Converts 64 dp to pixels with rounding; at density 3.0 this is 64 × 3 + 0.5 = 192.5,
        // truncated to 192.
        int y = (int) (64 * App.getContext().getResources().getDisplayMetrics().density + 0.5);
        ToastUtils.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, y);
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        showPop("申请奖学金说明", "https://static.example/news.html?key=201911-DWlIPufeai56");
    }

    private void showPop(String title, String url) {
        PopupManager.showProtocolPopup(context, title, url);
    }
}
