/*
 * Bottom sheet that shows a fixed title and body text with a close icon, capped at half the screen
 * height.
 */
package com.pelnofen.danci.pop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.pelnofen.danci.R;
import com.pelnofen.danci.util.ScreenUtils;

class SimpleBottomPop extends BottomPopupView {

    private String title;

    private String content;

    public SimpleBottomPop(@NonNull Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
    }

    /**
     * Leaves title and content null; only the three-argument constructor sets the texts that
     * onCreate shows.
     */
    public SimpleBottomPop(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvTitle = findViewById(R.id.tv_pop_title);
        tvTitle.setText(title);
        TextView tvContent = findViewById(R.id.tv_pop_content);
        tvContent.setText(content);
        ImageView ivBack = findViewById(R.id.iv_pop_close);
        // The close icon is the sheet's only control, and it simply dismisses the sheet.
        ivBack.setOnClickListener(view -> dismiss());
    }

    @Override
    protected int getMaxHeight() {
        return ScreenUtils.getScreenHeight() / 2;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_bottom_view;
    }
}
