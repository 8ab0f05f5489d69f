/*
 * Shows a phone-change form with fields for the old number, new number and code, plus hint texts.
 * Its save button only closes the screen, and no data is loaded or sent.
 */
package com.pelnofen.danci.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.pelnofen.danci.R;
import com.pelnofen.danci.base.QtBaseActivity;
import com.pelnofen.danci.listener.AntiShakeClickListener;

public class ChangePhoneActivity extends QtBaseActivity {

    @BindView(R.id.et_phone_original)
    EditText etPhoneOriginal;
    @BindView(R.id.tv_hint_original)
    TextView tvHintOriginal;
    @BindView(R.id.et_phone_new)
    EditText etPhoneNew;
    @BindView(R.id.tv_hint_new)
    TextView tvHintNew;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_hint_code)
    TextView tvHintCode;
    @BindView(R.id.tv_save)
    TextView tvSave;

    public static void start(Context context) {
        Intent intent = new Intent(context, ChangePhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        
        // The anti-shake listener filters rapid repeat taps before the screen closes; none of the
        // input fields are read.
        tvSave.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                finish();
            }
        });
    }

    /**
     * Left empty, so the form starts blank each time it opens.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
