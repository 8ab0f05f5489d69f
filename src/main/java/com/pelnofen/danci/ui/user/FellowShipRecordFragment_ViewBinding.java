/*
 * ButterKnife binding for FellowShipRecordFragment. A fragment has no window, so there is only the
 * constructor that takes the fragment's inflated root view. That constructor fills the list,
 * refresh layout and empty-text fields. unbind nulls them and the target, so the fragment does not
 * keep its views after they are destroyed. A second unbind throws.
 */
package com.pelnofen.danci.ui.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnofen.danci.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * FellowShipRecordFragment_ViewBinding
 */
public class FellowShipRecordFragment_ViewBinding implements Unbinder {
    private FellowShipRecordFragment target;

    @UiThread
    public FellowShipRecordFragment_ViewBinding(FellowShipRecordFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type, so
        // all three views must exist in the layout.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FellowShipRecordFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so a repeated unbind fails at the check above.
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.tvEmpty = null;
    }
}
