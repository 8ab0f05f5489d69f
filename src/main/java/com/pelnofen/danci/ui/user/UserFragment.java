/*
 * Shows the signed-in user's avatar, nickname and phone on a tab, and opens other screens when its
 * rows are tapped. onBind fills the header from the cached UserConfig in ConfigSource, or fetches
 * it through UserDataSource when nothing usable is cached and stores the result back in the cache.
 * EventBus events for nickname and avatar changes refresh the header later. The subscriber is
 * registered in initData and unregistered in onDestroy. Avatars are loaded with Glide and cropped
 * to a circle each time.
 */
package com.pelnofen.danci.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.pelnofen.danci.R;
import com.pelnofen.danci.base.QtBaseTabFragment;
import com.pelnofen.danci.base.QtSubscriber;
import com.pelnofen.danci.config.ConfigSource;
import com.pelnofen.danci.event.UpdateHeadEvent;
import com.pelnofen.danci.event.UpdateNicknameEvent;
import com.pelnofen.danci.listener.AntiShakeClickListener;
import com.pelnofen.danci.model.resp.UserConfig;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.UserDataSource;
import com.pelnofen.danci.ui.WebDetailActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserFragment extends QtBaseTabFragment {

    /**
     * These fields are assigned by UserFragment_ViewBinding and set back to null by its unbind, so
     * they are only valid while the view is bound.
     */
    @BindView(R.id.iv_user_head)
    ImageView ivUserHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.ll_apply_fellowship)
    LinearLayout llApplyFellowship;
    @BindView(R.id.ll_user_coupon)
    LinearLayout llCoupon;
    @BindView(R.id.ll_exchange)
    LinearLayout llExchange;
    @BindView(R.id.ll_study_record)
    LinearLayout llStudyRecords;
    @BindView(R.id.ll_word_follow)
    LinearLayout llWordFollow;
    @BindView(R.id.ll_notice_setting)
    LinearLayout llNoticeSetting;
    @BindView(R.id.ll_study_setting)
    LinearLayout llStudySetting;
    @BindView(R.id.ll_spell_setting)
    LinearLayout llSpellSetting;
    @BindView(R.id.ll_feedback)
    LinearLayout llFeedback;
    @BindView(R.id.ll_question)
    LinearLayout llQuestion;
    @BindView(R.id.ll_contact)
    LinearLayout llContact;
    @BindView(R.id.iv_user_setting)
    ImageView ivUserSetting;

    /**
     * One data source per fragment instance, used only for the config request below.
     */
    private UserDataSource userDataSource = DataSourceFactory.createUserDataSource();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }


    /**
     * The Bundle is empty; this fragment reads no arguments.
     */
    public static UserFragment newInstance() {
        Bundle args = new Bundle();

        UserFragment fragment = new UserFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void onBind() {
        UserConfig userConfig = ConfigSource.getUserConfig();
        // A missing config and a config with an empty id are both treated as not loaded, so either
        // case leads to a network request instead of showing empty fields.
        if (userConfig == null || TextUtils.isEmpty(userConfig.getId())) {
            getUserConfig();

        } else {
            // Cached path: the header is filled directly with no request, from the same fields
            // that getUserConfig writes after a fetch.
            Glide.with(context)
                    .load(userConfig.getHeadImg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(ivUserHead);

            tvUserName.setText(userConfig.getNickname());
            tvUserPhone.setText(userConfig.getPhone());

        }
    }

    private void getUserConfig() {
        // The request runs on the io scheduler and the result is delivered on the main thread,
        // because onNext touches views.
        userDataSource.getUserConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QtSubscriber<UserConfig>() {
                    @Override
                    public void onNext(UserConfig config) {
                        // Caching the config makes the next onBind take the cached branch instead
                        // of requesting again.
                        ConfigSource.setUserConfig(config);
                        Glide.with(context)
                                .load(config.getHeadImg())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(ivUserHead);

                        tvUserName.setText(config.getNickname());
                        tvUserPhone.setText(config.getPhone());
                    }
                });

    }

    @Override
    public void initView(View view) {


        // Each row gets its own AntiShakeClickListener; the screen to open is chosen in
        // onAntiShakeClick.
        ivUserSetting.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                UserDetailActivity.start(context);
            }
        });

        llApplyFellowship.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                FellowshipActivity.start(context);
            }
        });

        llCoupon.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                CouponActivity.start(context);
            }
        });

        llExchange.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                ExchangeActivity.start(context);
            }
        });

        llStudyRecords.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                StudyRecordsActivity.start(context);
            }
        });

        llWordFollow.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                WordFollowActivity.start(context);
            }
        });

        llNoticeSetting.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                RemindSettingActivity.start(context);
            }
        });

        llStudySetting.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                StudySettingActivity.start(context);
            }
        });

        llSpellSetting.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                SpellSettingActivity.start(context);
            }
        });

        llFeedback.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                // The feedback row opens the web screen without a URL, while the question row
                // below passes a fixed page address.
                WebDetailActivity.start(context);
            }
        });
        llQuestion.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                WebDetailActivity.start(context, "https://static.example/news.html?key=201911-QujFASK0KfWR");
            }
        });

        llContact.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                ContactActivity.start(context);
            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // EventBus rejects registering the same subscriber twice, so this must run only once per
        // instance before onDestroy unregisters it.
        EventBus.getDefault().register(this);

    }


    /**
     * Delivered on the main thread because it writes to a TextView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateNickName(UpdateNicknameEvent event) {
        String nickname = event.getNickname();
        //更新昵称
        tvUserName.setText(nickname);
    }

    /**
     * The new image path replaces the avatar with the same circle crop used when loading from the
     * config.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateHeadImage(UpdateHeadEvent event) {
        String headImage = event.getHeadImage();
        //更新头像
        Glide.with(context)
                .load(headImage)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(ivUserHead);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed fragment whose views may
        // already be unbound.
        EventBus.getDefault().unregister(this);
    }

}
