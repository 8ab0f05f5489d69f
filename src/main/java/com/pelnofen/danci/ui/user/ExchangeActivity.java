/*
 * Redeems a code typed by the user. The exchange button checks that the field is not empty, then
 * sends the code through UserDataSource on an IO thread. On success it posts a BuyCourseEvent and
 * closes the screen. On an API error it shows the server's message in tvHint. Any later edit of
 * the field hides that hint again, so an error stays visible only until the user changes the text.
 */
package com.pelnofen.danci.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.pelnofen.danci.R;
import com.pelnofen.danci.base.QtBaseActivity;
import com.pelnofen.danci.base.QtSubscriber;
import com.pelnofen.danci.event.BuyCourseEvent;
import com.pelnofen.danci.listener.AntiShakeClickListener;
import com.pelnofen.danci.model.resp.HttpResult;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.UserDataSource;
import com.pelnofen.danci.net.exception.ApiException;
import com.pelnofen.danci.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 笃局兑换
 */
public class ExchangeActivity extends QtBaseActivity {

    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_exchange)
    TextView tvExchange;

    private UserDataSource userDataSource = DataSourceFactory.createUserDataSource();

    public static void start(Context context) {
        context.startActivity(new Intent(context, ExchangeActivity.class));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleText("笃局兑换");
        tvExchange.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                // The text is sent exactly as typed, without trimming, so a code made only of
                // spaces passes the empty check.
                String code = etCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort("请输入笃局兑换码");
                    return;
                }
                exchangeCode(code);
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the hint's space in the layout, so the form
                // does not shift when the hint appears or disappears.
                if (tvHint.getVisibility() == View.VISIBLE) {
                    tvHint.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void exchangeCode(String code) {
        userDataSource.exchangeCode(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new QtSubscriber<HttpResult>() {
                    @Override
                    public void onNext(HttpResult httpResult) {
                        // The event is posted before finish, and the screen then closes without a
                        // toast.
                        EventBus.getDefault().post(new BuyCourseEvent());
                        finish();
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        tvHint.setVisibility(View.VISIBLE);
                        tvHint.setText(e.getErrorMessage());
                    }

                });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
