/*
 * Shows the contact screen, and when the copy text is tapped it puts a fixed account string on the
 * system clipboard as plain text and confirms with a short toast.
 */
package com.pelnofen.danci.ui.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.pelnofen.danci.R;
import com.pelnofen.danci.base.QtBaseActivity;
import com.pelnofen.danci.util.ToastUtils;

/**
 * 联系我们
 */
public class ContactActivity extends QtBaseActivity {

    @BindView(R.id.tv_copy)
    TextView tvCopy;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ContactActivity.class));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCopy.setOnClickListener(view -> {
            copyWxAccount();
        });
    }

    private void copyWxAccount() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The new clip replaces whatever the clipboard held before, and "Label" is only the clip's
        // description, not the text that gets pasted.
        ClipData clip = ClipData.newPlainText("Label", "support_demo01");
        clipboard.setPrimaryClip(clip);
        ToastUtils.showShort("复制成功");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
