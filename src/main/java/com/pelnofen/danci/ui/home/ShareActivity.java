/*
 * Share screen that shows the user's study totals and, depending on the account status in
 * UserConfig, offers sharing to WeChat or buying the first course. initView picks the title and
 * button actions from the status and buy count, and initData registers the WeChat API, loads the
 * stats and may play a check-in sound. Sharing runs from the popup through getShareMessage, which
 * fetches the message, builds a thumbnail off the main thread, sends the WeChat request and then
 * calls addTrans. shareSuccess collects success from those paths and is posted as
 * ShareSuccessEvent in onDestroy. Users who have never bought see a ten-second countdown that
 * opens the payment page.
 */
package com.pelnofen.danci.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.syritra.library.starpay.PayCallback;
import com.syritra.library.starpay.StarPay;
import com.pelnofen.danci.App;
import com.pelnofen.danci.R;
import com.pelnofen.danci.base.QtBaseActivity;
import com.pelnofen.danci.base.QtSubscriber;
import com.pelnofen.danci.config.ConfigSource;
import com.pelnofen.danci.event.BuyCourseEvent;
import com.pelnofen.danci.event.ShareSuccessEvent;
import com.pelnofen.danci.listener.AntiShakeClickListener;
import com.pelnofen.danci.listener.ShareCallback;
import com.pelnofen.danci.listener.WxShareCallback;
import com.pelnofen.danci.model.resp.HttpResult;
import com.pelnofen.danci.model.resp.ShareInfo;
import com.pelnofen.danci.model.resp.ShareMessage;
import com.pelnofen.danci.model.resp.UserConfig;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.UserDataSource;
import com.pelnofen.danci.pop.PopupManager;
import com.pelnofen.danci.util.DateUtils;
import com.pelnofen.danci.util.FileUtils;
import com.pelnofen.danci.util.StringUtils;
import com.pelnofen.danci.util.WxShareCallbackManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;

public class ShareActivity extends QtBaseActivity {

    /**
     * These values go straight into SendMessageToWX.Req.scene, so 0 and 1 must match WeChat's chat
     * scene and Moments scene.
     */
    private static final int CHANNEL_WX = 0;
    private static final int CHANNEL_MOMENT = 1;

    @BindView(R.id.iv_user_head)
    ImageView ivUserHead;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_study_time)
    TextView tvStudyTime;
    @BindView(R.id.tv_word_count)
    TextView tvWordCount;
    @BindView(R.id.tv_share_title)
    TextView tvShareTitle;
    @BindView(R.id.tv_today_time)
    TextView tvTodayTime;
    @BindView(R.id.tv_today_num)
    TextView tvTodayNum;
    @BindView(R.id.tv_word_sum)
    TextView tvWordSum;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_continue)
    TextView tvContinue;
    @BindView(R.id.tv_count_down)
    TextView tvCountDown;

    /**
     * Bound to the main looper, so timeRunnable runs on the UI thread and can update tvCountDown.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UserConfig userConfig;


    private UserDataSource userDataSource = DataSourceFactory.createUserDataSource();
    /**
     * Set by either share callback or by a successful addTrans reply. It is read only in
     * onDestroy, so the event is posted at most once, when the screen closes.
     */
    private boolean shareSuccess = false;
    private IWXAPI iwxapi;
    private MediaPlayer player;

    public static void start(Context context) {
        Intent intent = new Intent(context, ShareActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        userConfig = ConfigSource.getUserConfig();
        // Status 1 shows a share title chosen by HomeFragment.courseResp: a planIndex of -1 counts
        // as not started, any other value as in progress. If courseResp is null, the title keeps
        // its layout text. Status 0 with an earlier purchase offers renewal plus sharing. Status 0
        // with no purchase offers buying and starts the countdown. Any other status changes no
        // text.
        if (userConfig.getStatus() == 1) {
            if (HomeFragment.courseResp != null) {
                if (HomeFragment.courseResp.getPlanIndex() == -1) {
                    tvShareTitle.setText(getString(R.string.share_duju_not_start));
                } else {
                    tvShareTitle.setText(getString(R.string.share_duju_process));
                }
            }
        } else if (userConfig.getStatus() == 0) {
            if (userConfig.getBuyCount() > 0) {
                tvShareTitle.setText(getString(R.string.share_duju_timeout));

                tvShare.setText("立即续费");
                tvContinue.setText("分享给朋友");
            } else {
                tvShareTitle.setText(getString(R.string.share_duju_not_buy));
                tvShare.setText("立即购买");
                tvContinue.setVisibility(View.GONE);
                tvCountDown.setVisibility(View.VISIBLE);
                handler.postDelayed(timeRunnable, 1000);
            }
        }
        // Status 1 opens the share popup. Every other status opens payment, but only once
        // HomeFragment.firstCourse has been loaded; otherwise the tap does nothing.
        tvShare.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                if (userConfig.getStatus() == 1) {
                    showSharePop();
                } else {
                    if (HomeFragment.firstCourse != null) {
                        startPay(HomeFragment.firstCourse.getPagekey());
                    }
                }
            }
        });
        // Status 1 just closes the screen. For status 0 this is the "share with friends" button.
        // Other statuses do nothing.
        tvContinue.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                if (userConfig.getStatus() == 1) {
                    finish();
                } else if (userConfig.getStatus() == 0) {
                    showSharePop();
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The API must be created and registered here, before any share request; onDestroy
        // detaches it.
        iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        getShareInfo();
        // The sound plays only when openSoundMode is 1. prepareAsync keeps the main thread free,
        // and playback starts from the prepared listener. onDestroy releases the player.
        if (userConfig.getOpenSoundMode() == 1) {
            player = new MediaPlayer();
            AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.daka);
            try {
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                player.prepareAsync();
                player.setOnPreparedListener(mp -> player.start());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private void getShareInfo() {
        // Today's date in yyyy-MM-dd form in the device's default time zone, sent as the key for
        // the day's stats.
        String today = DateUtils.millsToDate(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd"));
        userDataSource.getShareConfig(today)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new QtSubscriber<ShareInfo>() {
                    @Override
                    public void onNext(ShareInfo shareInfo) {
                        loadShareInfo(shareInfo);
                    }
                });
    }

    /**
     * Fills the header and the stat views from one ShareInfo. Numbers go through String.valueOf,
     * so setText receives text rather than an int resource id. The avatar is cropped to a circle.
     */
    private void loadShareInfo(ShareInfo shareInfo) {
        Glide.with(context).load(shareInfo.getHeadImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivUserHead);
        tvStudyTime.setText(String.valueOf(shareInfo.getLtTotal()));
        tvWordCount.setText(String.valueOf(shareInfo.getLcTotal()));
        tvTodayTime.setText(String.valueOf(shareInfo.getLt()));
        tvTodayNum.setText(String.valueOf(shareInfo.getNc()));
        tvWordSum.setText(String.valueOf(shareInfo.getOc()));
        tvNickname.setText(shareInfo.getUserNickname());
    }

    /**
     * Both channels mark shareSuccess on success. A failure leaves the flag unchanged.
     */
    private void showSharePop() {
        PopupManager.showSharePopup(context, new ShareCallback() {
            @Override
            public void onWxShare() {
                getShareMessage(CHANNEL_WX, new WxShareCallback() {
                    @Override
                    public void onSuccess() {
                        shareSuccess = true;
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {

                    }
                });
            }

            @Override
            public void onMomentShare() {
                getShareMessage(CHANNEL_MOMENT, new WxShareCallback() {
                    @Override
                    public void onSuccess() {
                        shareSuccess = true;
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {

                    }
                });
            }
        });
    }

    private void getShareMessage(int targetType, WxShareCallback callback) {
        // The callback is stored in WxShareCallbackManager before the request is made.
        WxShareCallbackManager.setWxShareCallback(callback);
        String today = DateUtils.millsToDate(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd"));
        userDataSource.wxShare(today)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(shareMessage -> {
                    return Flowable.just(createShareMessage(shareMessage));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new QtSubscriber<ShareMessage>() {
                    @Override
                    public void onNext(ShareMessage shareMessage) {

                        WXWebpageObject wxWebpageObject = new WXWebpageObject();
                        wxWebpageObject.webpageUrl = shareMessage.getUrl();
                        WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
                        wxMediaMessage.title = shareMessage.getTitle();
                        wxMediaMessage.description = shareMessage.getSubTitle();
                        wxMediaMessage.thumbData = FileUtils.bitmapToByteArray(shareMessage.getThumb(), true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = "pelnofen";
                        req.message = wxMediaMessage;
                        // targetType is CHANNEL_WX or CHANNEL_MOMENT, which picks chat or Moments.
                        req.scene = targetType;
                        iwxapi.sendReq(req);
                        // addTrans runs right after sendReq without waiting for WeChat's result.
                        // Its success alone is enough to set shareSuccess.
                        addTrans();
                    }
                });
    }

    /**
     * Builds a 50x50 thumbnail, requesting a 100x100 crop from the image server. On IOException
     * or bytes that decode to no image, the scaled launcher icon is used instead.
     */
    private ShareMessage createShareMessage(ShareMessage shareMessage) {
        // The fallback thumbnail is built first, so thumbBmp is never null, even when the download
        // throws or decodes to nothing.
        Bitmap defThumb = BitmapFactory.decodeResource(App.getContext().getResources(), R.mipmap.ic_launcher);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(defThumb, 50, 50, true);
        defThumb.recycle();
        // try-with-resources closes the download stream whether decoding succeeds or fails.
        try (InputStream inputStream = FileUtils.getInputStream(StringUtils.formatImageUrl(shareMessage.getImg(), "x-oss-process=image/resize,m_fill,h_100,w_100"))) {
            Bitmap loadImg = BitmapFactory.decodeStream(inputStream);
            if (loadImg != null) {
                thumbBmp = Bitmap.createScaledBitmap(loadImg, 50, 50, true);
                loadImg.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        shareMessage.setThumb(thumbBmp);
        return shareMessage;
    }

    private void addTrans() {
        userDataSource.addTrans()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new QtSubscriber<HttpResult>() {
                    @Override
                    public void onNext(HttpResult result) {
                        shareSuccess = true;
                    }
                });
    }

    private void startPay(String id) {
        // Opens the library's purchase page with the product id and the user id in two argument
        // slots, using QtPayActivity as the web page. Only success has an effect: it posts
        // BuyCourseEvent. Cancel and failure are ignored.
        StarPay.createPaymentWithPurchasePage(
                this,
                id,//商品实体id
                ConfigSource.getUserId(),
                ConfigSource.getUserId(),
                "",
                new PayCallback() {
                    @Override
                    public void onSuccess(String lcOrderNo) {
                        //业务处理
                        EventBus.getDefault().post(new BuyCourseEvent());
                    }

                    @Override
                    public void onCancel() {
                        //用户取消支付
                    }

                    @Override
                    public void onFailed(int errorCode, String errmsg) {
                        // 支付失败
                    }
                },
                (businessType, callParams, completeCallback) -> {

                }, QtPayActivity.class);
    }


    /**
     * Counts totalTime down in 1000 ms steps, once per second from the first post in initView.
     * Example: 10000 becomes 9000 and shows "9s…". On the tenth run it reaches 0, the text hides
     * and payment opens for firstCourse, if it is loaded. Only when time remains does the runnable
     * post itself again.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            if (totalTime > 0) {
                totalTime = totalTime - 1000;
                tvCountDown.setText(totalTime / 1000 + "s后将自动跳转");
                if (totalTime <= 0) {
                    tvCountDown.setVisibility(View.GONE);
                    if (HomeFragment.firstCourse != null) {
                        startPay(HomeFragment.firstCourse.getPagekey());
                    }
                } else {
                    handler.postDelayed(timeRunnable, 1000);
                }
            }
        }
    };
    /**
     * Milliseconds left on the countdown. It is read only after construction, so declaring it
     * below timeRunnable is fine.
     */
    private int totalTime = 10000;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending runs stops the countdown from opening payment after the screen has
        // closed.
        handler.removeCallbacks(timeRunnable);
        if (shareSuccess) {
            EventBus.getDefault().post(new ShareSuccessEvent());
        }
        if (player != null) {
            player.release();
        }
        if (iwxapi != null) {
            iwxapi.detach();
            iwxapi = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share;
    }
}
