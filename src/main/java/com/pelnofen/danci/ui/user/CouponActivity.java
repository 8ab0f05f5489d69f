/*
 * Lists the user's coupons and lets the user read a coupon's rules or buy with it. initData
 * fetches the list once. A successful payment fetches it again and posts a BuyCourseEvent on the
 * EventBus for other subscribers. couponList is the one list shared with CouponAdapter, so each
 * load clears and refills it in place rather than replacing it.
 */
package com.pelnofen.danci.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.syritra.library.starpay.PayCallback;
import com.syritra.library.starpay.StarPay;
import com.pelnofen.danci.R;
import com.pelnofen.danci.adapter.CouponAdapter;
import com.pelnofen.danci.base.QtBaseListActivity;
import com.pelnofen.danci.base.QtSubscriber;
import com.pelnofen.danci.config.ConfigSource;
import com.pelnofen.danci.event.BuyCourseEvent;
import com.pelnofen.danci.listener.PopupCallback;
import com.pelnofen.danci.model.resp.Coupon;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.UserDataSource;
import com.pelnofen.danci.pop.PopupManager;
import com.pelnofen.danci.ui.home.QtPayActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的优惠券
 */
public class CouponActivity extends QtBaseListActivity {

    /**
     * With page 1 and this size, a single request brings the whole list, and no later pages are
     * ever requested.
     */
    private static final int PAGE_SIZE = 9999;
    private CouponAdapter couponAdapter;
    private UserDataSource userDataSource = DataSourceFactory.createUserDataSource();
    private List<Coupon> couponList = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, CouponActivity.class));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleText("我的卡券");
        tvEmpty.setTextColor(Color.parseColor("#333333"));
        tvEmpty.setTextSize(15);
        setEmptyText("您暂无可用优惠券");
        tvEmpty.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        recyclerView.setBackgroundColor(Color.parseColor("#F9FAFB"));

        couponAdapter = new CouponAdapter(couponList);
        couponAdapter.setOnItemClickListener((view, position) -> {
            Coupon coupon = couponList.get(position);
            switch (view.getId()) {
                case R.id.tv_rule:
                    // Rules open only for coupons whose state is 0, and a tap on any other state
                    // is ignored.
                    if (coupon.getState() != 0) {
                        return;
                    }
                    showRulePop(coupon.getName() + "使用规则", coupon.getRuleDescription());
                    break;
                case R.id.tv_custom:
                    // A purchase needs the first entry of the coupon's DujuTypeBoList to carry a
                    // non-empty page key. A null or empty list, or a blank key, ends the click
                    // with no feedback.
                    if (coupon.getDujuTypeBoList() == null
                            || coupon.getDujuTypeBoList().isEmpty()
                            || TextUtils.isEmpty(coupon.getDujuTypeBoList().get(0).getPagekey())) {
                        return;
                    }
                    // The whole coupon is serialized with Gson and passed as the purchase page's
                    // JSON payload, so any field added to Coupon is also sent.
                    String json = new Gson().toJson(coupon);
                    startPay(coupon.getDujuTypeBoList().get(0).getPagekey(), json);
                    break;
            }

        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(couponAdapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getCouponList();
    }

    private void getCouponList() {
        userDataSource.getCouponList(1, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new QtSubscriber<List<Coupon>>() {
                    @Override
                    public void onNext(List<Coupon> coupons) {
                        // An empty result shows the empty text set in initView. The list is still
                        // cleared below, so coupons from an earlier load disappear.
                        if (coupons.isEmpty()) {
                            emptyViewShow();
                        } else {
                            emptyViewHide();
                        }
                        couponList.clear();
                        couponList.addAll(coupons);
                        couponAdapter.notifyDataSetChanged();
                    }
                });
    }

    //立即购买
    private void startPay(String pageKey, String jsonData) {
        // ConfigSource.getUserId() fills two arguments of this call, and QtPayActivity is handed
        // over as the activity class for the flow. Only onSuccess acts: it reloads the coupons and
        // posts BuyCourseEvent, while cancel and failure leave the screen as it is.
        StarPay.createPaymentWithPurchasePage(this, pageKey, ConfigSource.getUserId(), ConfigSource.getUserId(), jsonData, new PayCallback() {
            @Override
            public void onSuccess(String message) {
                //支付成功
                getCouponList();
                EventBus.getDefault().post(new BuyCourseEvent());

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailed(int errCode, String errMsg) {
            }
        }, (activity, clientId, orderNo) -> {
                },
                QtPayActivity.class);
    }

    private void showRulePop(String title, String content) {
        // The rule title and text are shown in a bottom popup with a fresh PopupCallback.
        PopupManager.showBottomPopup(
                context,
                title,
                content,
                new PopupCallback()
        );
    }
}
