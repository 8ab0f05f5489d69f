package com.pelnofen.danci.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the tab and page fragments: the layout of getLayoutId() is bound, then initView,
 * initData and onBind run; the bindings are cleared with the view.
 */
public abstract class QtBaseTabFragment extends Fragment {

    /**
     * The host activity.
     */
    protected Context context;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // context stays null until the view is first created.
        context = getActivity();
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        initData(savedInstanceState);
        // Unlike BaseWordFragment, onBind runs each time the view is created, whether or not the
        // page is visible.
        onBind();
        return view;
    }

    protected abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void initData(Bundle savedInstanceState);

    protected abstract void onBind();

    /**
     * For Flowable.as(...): the subscription is disposed when the fragment is destroyed.
     */
    protected <T> AutoDisposeConverter<T> bindLifecycle() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bindings are dropped with the view; a new view binds again in onCreateView.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
