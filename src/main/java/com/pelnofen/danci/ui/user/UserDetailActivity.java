/*
 * Shows the signed-in user's avatar, nickname and phone, and lets the user change the avatar, open
 * nickname editing, or log out. Profile data comes from the cached user config, or from the server
 * when the cache has no id. A new avatar passes through a chain of results: a popup picks camera
 * or gallery, a permission request may detour through onRequestPermissionsResult, the chosen image
 * goes to a crop activity, and the cropped file is uploaded, saved as the profile head image,
 * cached and broadcast. The activity registers on EventBus in initView and unregisters in
 * onDestroy so it can receive nickname changes.
 */
package com.pelnofen.danci.ui.user;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.core.BasePopupView;
import com.pelnofen.danci.R;
import com.pelnofen.danci.base.QtBaseActivity;
import com.pelnofen.danci.base.QtSubscriber;
import com.pelnofen.danci.config.ConfigSource;
import com.pelnofen.danci.event.UpdateHeadEvent;
import com.pelnofen.danci.event.UpdateNicknameEvent;
import com.pelnofen.danci.listener.AntiShakeClickListener;
import com.pelnofen.danci.listener.CameraCallback;
import com.pelnofen.danci.listener.ConfirmCallback;
import com.pelnofen.danci.model.resp.HttpResult;
import com.pelnofen.danci.model.resp.UserConfig;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.UserDataSource;
import com.pelnofen.danci.pop.PopupManager;
import com.pelnofen.danci.ui.LoginActivity;
import com.pelnofen.danci.util.PermissionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserDetailActivity extends QtBaseActivity {

    @BindView(R.id.ll_user_head)
    LinearLayout llUserHead;
    @BindView(R.id.ll_user_nickname)
    LinearLayout llUserNickname;
    @BindView(R.id.ll_user_mobile)
    LinearLayout llUserMobile;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_nickname)
    TextView tvNickName;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    private UserDataSource userDataSource;

    /**
     * Request codes for the permission dialogs; onRequestPermissionsResult tells gallery from
     * camera by these values.
     */
    private static final int PERMISSION_IMAGE = 0x22;// 访问权限
    private static final int PERMISSION_CAMERA = 0x23;

    /**
     * Request codes for the three chained activities; onActivityResult dispatches on them.
     */
    private static final int REQUEST_CAPTURE = 0x24;// 拍照请求
    private static final int REQUEST_PICK = 0x25;
    private static final int REQUEST_CLIP = 0x26;

    /**
     * File the camera writes its photo to; set in openCamera and read back when REQUEST_CAPTURE
     * returns.
     */
    private File tempFile;
    /**
     * Crop output target; set in startPhotoClip and read when REQUEST_CLIP returns.
     */
    private Uri uriFile;

    /**
     * Uploaded image URL, written inside flatMap on an io thread and read later in onNext on the
     * main thread.
     */
    private String headImgUrl;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        context.startActivity(intent);
    }

    public UserDetailActivity() {
        userDataSource = DataSourceFactory.createUserDataSource();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registration here pairs with unregister in onDestroy; updateNickname receives events
        // only while registered.
        EventBus.getDefault().register(this);

        llUserHead.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                showHeadPop();
            }
        });

        llUserNickname.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                NicknameUpdateActivity.start(context);
            }
        });

        tvLogout.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                showLogoutPop();
            }
        });

        tvVersion.setText("1.0.0");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        UserConfig userConfig = ConfigSource.getUserConfig();
        // A null config or an empty id counts as no cached profile, so the profile is fetched from
        // the server instead of drawn.
        if (userConfig == null || TextUtils.isEmpty(userConfig.getId())) {
            getUserConfig();
            return;
        }
        Glide.with(context).load(userConfig.getHeadImg())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(ivHead);
        tvNickName.setText(userConfig.getNickname());
        tvMobile.setText(userConfig.getPhone());
    }

    private void getUserConfig() {
        // Caches the fetched config before drawing it, so later reads from ConfigSource see the
        // same data.
        userDataSource.getUserConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new QtSubscriber<UserConfig>() {
                    @Override
                    public void onNext(UserConfig userConfig) {
                        ConfigSource.setUserConfig(userConfig);
                        Glide.with(context).load(userConfig.getHeadImg())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(ivHead);
                        tvNickName.setText(userConfig.getNickname());
                        tvMobile.setText(userConfig.getPhone());
                    }
                });
    }

    private void logout() {
        // Local data is cleared in both onNext and onError, so logout reaches the login screen
        // whether the request succeeds or fails.
        userDataSource.logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new QtSubscriber<HttpResult>() {
                    @Override
                    public void onNext(HttpResult httpResult) {
                        clearData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        clearData();
                    }
                });
    }

    private void clearData() {
        // Clears the cached profile, id and token before leaving; finish() removes this screen
        // from the back stack.
        ConfigSource.setUserConfig(new UserConfig());
        ConfigSource.setUserId("");
        ConfigSource.setUserToken("");
        LoginActivity.start(context);
        finish();
    }

    private void showHeadPop() {
        PopupManager.showCameraPopup(context, new CameraCallback() {
            @Override
            public void onCamera() {
                // Each option runs at once when its permission group is already held; otherwise it
                // asks for the permissions, and onRequestPermissionsResult resumes the same action
                // under the matching request code.
                if (PermissionUtils.checkPermissionsGroup(context, PermissionUtils.PERMISSION_CAMERA)) {
                    openCamera();
                } else {
                    ActivityCompat.requestPermissions(UserDetailActivity.this,
                            PermissionUtils.PERMISSION_CAMERA, PERMISSION_CAMERA);
                }
            }

            @Override
            public void onGallery() {
                if (PermissionUtils.checkPermissionsGroup(context, PermissionUtils.PERMISSION_STORAGE)) {
                    openGallery();
                } else {
                    ActivityCompat.requestPermissions(UserDetailActivity.this,
                            PermissionUtils.PERMISSION_STORAGE, PERMISSION_IMAGE);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied entry stops the action. An empty grantResults array leaves isPermission true,
        // so the action still runs.
        boolean isPermission = true;
        if (requestCode == PERMISSION_IMAGE) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isPermission = false;
                    break;
                }
            }
            if (!isPermission) {
                return;
            }
            openGallery();
        } else if (requestCode == PERMISSION_CAMERA) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isPermission = false;
                    break;
                }
            }
            if (!isPermission) {
                return;
            }
            openCamera();
        }
    }

    public void openCamera() {
        // Makes sure the image folder under external storage exists, then names the photo by the
        // current time in milliseconds so each capture gets a new file.
        tempFile = new File(checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 将拍摄的照片保存到指定URI
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.pelnofen.danci.fileProvider", tempFile));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    private static String checkDirPath(String dirPath) {
        // An empty path returns empty without touching the file system; the result of mkdirs is
        // ignored and the path is returned either way.
        if (TextUtils.isEmpty(dirPath)) {
            return "";
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dirPath;
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The chooser lets the user pick which app answers ACTION_PICK; its result comes back
        // under REQUEST_PICK.
        startActivityForResult(Intent.createChooser(intent, "请选择"), REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored, so the avatar flow simply stops at that
        // step.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAPTURE://调用相机后返回
                    if (tempFile != null) {
                        // The captured photo is passed to crop through the same FileProvider
                        // authority that was used when the camera wrote it.
                        startPhotoClip(FileProvider.getUriForFile(context, "com.pelnofen.danci.fileProvider", tempFile));
                    }
                    break;
                case REQUEST_PICK:  //调用相册后返回
                    if (data != null) {
                        startPhotoClip(data.getData());
                    }
                    break;
                case REQUEST_CLIP:  //调用剪切功能后返回
                    try {
                        if (uriFile != null) {
                            uploadHeadImg(new File(new URI(uriFile.toString())).getPath());
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Two calls run in sequence on io threads: the multipart upload under the form field "file",
     * then a profile update with the returned URL and "" as the second argument. onNext runs only
     * when the second call emits, and then it caches the URL, posts UpdateHeadEvent for other
     * subscribers and redraws the avatar.
     */
    private void uploadHeadImg(String filePath) {
        File file = new File(filePath);
        RequestBody imgBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part imgPart = MultipartBody.Part.createFormData("file", file.getName(), imgBody);
        userDataSource.uploadHeadImg(imgPart)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(uploadImgResult -> {
                    headImgUrl = uploadImgResult.getUrl();
                    return userDataSource.updateNickAndHead(headImgUrl, "");
                })
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new QtSubscriber<HttpResult>() {
                    @Override
                    public void onNext(HttpResult httpResult) {
                        // A null cache only skips the cache write; the event and the image reload
                        // still happen.
                        UserConfig userConfig = ConfigSource.getUserConfig();
                        if (userConfig != null) {
                            userConfig.setHeadImg(headImgUrl);
                            ConfigSource.setUserConfig(userConfig);
                        }
                        UpdateHeadEvent updateHeadEvent = new UpdateHeadEvent();
                        updateHeadEvent.setHeadImage(headImgUrl);
                        EventBus.getDefault().post(updateHeadEvent);
                        Glide.with(context).load(headImgUrl)
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(ivHead);
                    }
                });
    }

    private void startPhotoClip(Uri uri) {
        // Hands the image to the system crop action with a square crop scaled to a fixed output
        // size.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);// 输出图片大小
        intent.putExtra("outputY", 150);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//必须添加允许对全局Uri读写的权限
        // Output goes to a new time-stamped file at the external storage root; uriFile keeps it so
        // the REQUEST_CLIP branch can find the result.
        uriFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUEST_CLIP);
    }

    private void showLogoutPop() {
        // Logout starts only after the user confirms; the popup is dismissed right after the
        // request is started, not when it finishes.
        PopupManager.showConfirmPopup(context, "是否确定退出登录", "取消", "确定", new ConfirmCallback() {
            @Override
            public void onConfirm(BasePopupView popupView) {
                logout();
                popupView.dismiss();
            }
        });
    }

    /**
     * MAIN thread mode lets the handler set the text view directly, whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateNickname(UpdateNicknameEvent updateNicknameEvent) {
        String nickname = updateNicknameEvent.getNickname();
        tvNickName.setText(nickname);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding this destroyed activity or delivering events
        // to its views.
        EventBus.getDefault().unregister(this);
    }
}
