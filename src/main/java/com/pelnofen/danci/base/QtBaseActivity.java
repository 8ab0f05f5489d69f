package com.pelnofen.danci.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.pelnofen.danci.R;
import com.pelnofen.danci.util.StatusBarUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens: the layout of getLayoutId() under a title bar (left back icon, title,
 * right image or text), drawn below a status bar of getStatusBarColor(). Views are bound, then
 * initView and initData run; the bindings are cleared on destroy.
 */
public abstract class QtBaseActivity extends AppCompatActivity {

    protected Context context;
    private Unbinder unbinder;
    private ImageView ivBarLeft;
    private TextView tvBarTitle;
    private ImageView ivBarRight;
    private TextView tvBarRight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The window draws under the status bar, which takes getStatusBarColor(); the title bar
        // pads itself below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getStatusBarColor());
        }
        // Dark status bar icons and text.
        StatusBarUtils.setStatusBarFontDark(this, true);
        if (showToolbar()) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            // Not attached here, so the title bar view itself is returned; it is then added as the
            // first child.
            View titleBar = LayoutInflater.from(this).inflate(R.layout.layout_base_title, root, false);
            root.addView(titleBar);
            // With attachToRoot true, the screen's layout becomes the second child of root. Its
            // root must be a single view, since a merge root would put its first child there
            // instead.
            LayoutInflater.from(this).inflate(getLayoutId(), root, true);
            View content = root.getChildAt(1);
            // Zero height with weight 1 makes the content fill all the height under the title bar,
            // whatever height the layout declared.
            content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            setContentView(root);
            ivBarLeft = titleBar.findViewById(R.id.iv_bar_left);
            tvBarTitle = titleBar.findViewById(R.id.tv_bar_title);
            ivBarRight = titleBar.findViewById(R.id.iv_bar_right);
            tvBarRight = titleBar.findViewById(R.id.tv_bar_right);
            ivBarLeft.setOnClickListener(v -> finish());
            ivBarRight.setOnClickListener(v -> onRightClick());
            tvBarRight.setOnClickListener(v -> onRightClick());
            // getTitle() is the activity's label unless setTitle changed it.
            tvBarTitle.setText(getTitle());
        } else {
            // Without the title bar its views stay null, so the title bar setters below do
            // nothing.
            setContentView(getLayoutId());
        }
        // Bound after setContentView, so the bindings find views in both the title bar and the
        // content.
        unbinder = ButterKnife.bind(this);
        initView(savedInstanceState);
        initData(savedInstanceState);
    }

    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);

    protected boolean showToolbar() {
        return true;
    }

    protected int getStatusBarColor() {
        return getResources().getColor(R.color.title_bar_color);
    }

    /**
     * Called on a tap on the right image or text of the title bar.
     */
    protected void onRightClick() {
    }

    public void setTitleText(String title) {
        if (tvBarTitle != null) {
            tvBarTitle.setText(title);
        }
    }

    public void setLeftVisible(int visibility) {
        if (ivBarLeft != null) {
            ivBarLeft.setVisibility(visibility);
        }
    }

    public void setLeftDrawable(int resId) {
        if (ivBarLeft != null) {
            ivBarLeft.setImageResource(resId);
        }
    }

    public void setRightImage(int resId) {
        if (ivBarRight != null) {
            ivBarRight.setImageResource(resId);
            ivBarRight.setVisibility(View.VISIBLE);
        }
    }

    public void setRightText(String text) {
        if (tvBarRight != null) {
            tvBarRight.setText(text);
            tvBarRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For Flowable.as(...): the subscription is disposed at the lifecycle event that ends the one
     * it began in, e.g. on destroy for one made in onCreate.
     */
    protected <T> AutoDisposeConverter<T> bindLifecycle() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
