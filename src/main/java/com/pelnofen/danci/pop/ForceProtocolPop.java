/*
 * Shows a centered agreement dialog from pop_force_protocol. The layout's subtitle text gets two
 * clickable, underlined, yellow spans that report to OnProtocolClickListener. The exit button
 * reports to PopCallback.onCancel and the agree button reports to onConfirm. Span positions are
 * counted back from the end of the subtitle text, so they depend on the exact wording and length
 * of that string resource. Nothing here dismisses the dialog, so the callbacks decide what happens
 * next.
 */
package com.pelnofen.danci.pop;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.pelnofen.danci.R;
import com.pelnofen.danci.listener.AntiShakeClickListener;
import com.pelnofen.danci.listener.PopCallback;

class ForceProtocolPop extends CenterPopupView {
    private PopCallback popCallback;
    private OnProtocolClickListener onProtocolClickListener;

    public void setPopCallback(PopCallback popCallback) {
        this.popCallback = popCallback;
    }

    public void setOnProtocolClickListener(OnProtocolClickListener onProtocolClickListener) {
        this.onProtocolClickListener = onProtocolClickListener;
    }

    public ForceProtocolPop(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        //退出按钮
        TextView exitView = findViewById(R.id.tv_exit);
        //协议说明
        TextView subTitle = findViewById(R.id.tv_sub_title);
        // The text is read from the inflated layout, so the spans follow whatever the resource
        // holds at run time.
        String content = subTitle.getText().toString();
        SpannableString spannableString = new SpannableString(content);
        // The span covers the characters from length-19 up to, but not including, length-13, which
        // is six characters. For a 100-character text that is indices 81 to 86. The text must have
        // at least 19 characters, or setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.primary_yellow));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(@NonNull View widget) {
                if (onProtocolClickListener != null) {
                    onProtocolClickListener.onUserProtocolClick();
                }
            }
        }, spannableString.length() - 19, spannableString.length() - 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This span covers length-12 up to length-6, also six characters. For a 100-character text
        // that is indices 88 to 93, which leaves index 87 between the two links and the last six
        // characters plain.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.primary_yellow));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(@NonNull View widget) {
                if (onProtocolClickListener != null) {
                    onProtocolClickListener.onPrivacyProtocolClick();
                }
            }
        }, spannableString.length() - 12, spannableString.length() - 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subTitle.setText(spannableString);
        // A transparent highlight hides the background flash that a TextView draws on a pressed
        // span.
        subTitle.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod, the TextView does not pass touches to ClickableSpan, and
        // neither onClick would run.
        subTitle.setMovementMethod(LinkMovementMethod.getInstance());
        exitView.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                if (popCallback != null) {
                    popCallback.onCancel();
                }
            }
        });
        TextView agreeView = findViewById(R.id.tv_agree);
        agreeView.setOnClickListener(new AntiShakeClickListener() {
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
        return R.layout.pop_force_protocol;
    }

    public interface OnProtocolClickListener {
        void onUserProtocolClick();

        void onPrivacyProtocolClick();
    }
}
