/*
 * Shows a centered dialog from pop_fellowship_confirm listing the course name, the scholarship
 * amount and the payout account given to the constructor, each after a fixed Chinese label. Both
 * buttons report to a PopCallback. The three values are read only in onCreate, so they must be
 * supplied at construction time. The one-argument constructor leaves them null, and string
 * concatenation then shows the literal text "null" after each label.
 */
package com.pelnofen.danci.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.pelnofen.danci.R;
import com.pelnofen.danci.listener.AntiShakeClickListener;
import com.pelnofen.danci.listener.PopCallback;

class FellowshipConfirmPop extends CenterPopupView {
    private PopCallback popCallback;
    private String name;
    private String amount;
    private String account;

    public FellowshipConfirmPop(@NonNull Context context, String name, String amount, String account) {
        super(context);
        this.name = name;
        this.amount = amount;
        this.account = account;
    }

    public void setPopCallback(PopCallback popCallback) {
        this.popCallback = popCallback;
    }

    public FellowshipConfirmPop(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        //课程名
        TextView courseNameView = findViewById(R.id.tv_course_name);
        //可申请奖学金数量
        TextView amountView = findViewById(R.id.tv_amount);
        //支付宝收款账号
        TextView accountView = findViewById(R.id.tv_account);
        // Each value is shown as given; amount is a String, so any formatting such as currency or
        // decimals is up to the caller.
        courseNameView.setText("申请笃局：" + name);
        amountView.setText("可申请奖学金：" + amount);
        accountView.setText("支付宝收款账号：" + account);
        //取消按钮
        TextView cancelView = findViewById(R.id.tv_cancel);
        // Neither button calls dismiss here. The callback has to close the dialog after onCancel
        // or onConfirm.
        cancelView.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                if (popCallback != null) {
                    popCallback.onCancel();
                }
            }
        });
        //确认按钮
        TextView tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                if (popCallback != null) {
                    popCallback.onConfirm(v);
                }
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_fellowship_confirm;
    }
}
