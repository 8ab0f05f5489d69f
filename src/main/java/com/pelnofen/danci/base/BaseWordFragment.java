package com.pelnofen.danci.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelnofen.danci.config.StudyManager;
import com.pelnofen.danci.listener.ChangePageCallback;
import com.pelnofen.danci.model.resp.Word;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.LearnDataSource;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * Parent of the study pages. The page's word (and, for the review pager, the review flag) is set
 * on the instance before it is added. The view is bound, then initView and initData run; onBind
 * runs once the page is visible: at once outside a ViewPager, and when the pager shows the page
 * inside one.
 */
public abstract class BaseWordFragment extends Fragment {

    protected Word word;
    protected boolean review;
    /**
     * The host activity; in the study flow it implements ChangePageCallback.
     */
    protected Context context;
    protected LearnDataSource learnDataSource = DataSourceFactory.createLearnDataSource();
    protected Handler handler = new Handler(Looper.getMainLooper());

    private Unbinder unbinder;
    /**
     * viewCreated and bound make onBind run at most once per view, and only after initView and
     * initData.
     */
    private boolean viewCreated;
    private boolean bound;

    public BaseWordFragment setWord(Word word) {
        this.word = word;
        return this;
    }

    public BaseWordFragment setReview(boolean review) {
        this.review = review;
        return this;
    }

    protected abstract int getLayoutId();

    /**
     * Runs when the page first becomes visible after its view is built.
     */
    protected abstract void onBind();

    public abstract void initView(View view);

    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        initData(savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pager may mark the page visible before its view exists. In that case binding waits
        // until this point.
        viewCreated = true;
        bindIfVisible();
    }

    /**
     * A ViewPager (FragmentPagerAdapter) marks the page it shows as visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        bindIfVisible();
    }

    private void bindIfVisible() {
        // Outside a ViewPager the hint stays at its default of true, so onBind runs from
        // onViewCreated.
        if (viewCreated && !bound && getUserVisibleHint()) {
            // Set before onBind, so a visibility change triggered from inside onBind does not run
            // it again.
            bound = true;
            onBind();
        }
    }

    /**
     * Hands this page's answer to the study flow, with the host as the page switcher.
     */
    protected void learnWord(Word word) {
        // The host activity must implement ChangePageCallback, or this cast throws.
        StudyManager.getInstance().learnWord(word, (ChangePageCallback) context);
    }

    protected <T> AutoDisposeConverter<T> bindLifecycle() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared with the view, so a page whose view is rebuilt binds again when shown.
        viewCreated = false;
        bound = false;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
