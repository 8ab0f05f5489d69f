/*
 * Binds the thirteen views of WordRecordingFragment's layout to its fields, including the custom
 * RecordingView, and clears them again. The constructor looks up each view by id in the given root
 * view with a type check. A missing id or a mismatched widget class therefore fails when the
 * fragment is bound rather than at first use. unbind nulls every field once and rejects a second
 * call.
 */
package com.pelnofen.danci.ui.thesaurus;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnofen.danci.R;
import com.pelnofen.danci.widget.RecordingView;

public class WordRecordingFragment_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind; the null check in unbind relies on this to reject a
     * second call.
     */
    private WordRecordingFragment target;

    @UiThread
    public WordRecordingFragment_ViewBinding(WordRecordingFragment target, View source) {
        this.target = target;

        // The string argument names the field in the exception thrown when the lookup fails.
        target.ivWordThumb = Utils.findRequiredViewAsType(source, R.id.iv_word_thumb, "field 'ivWordThumb'", ImageView.class);
        target.tvExampleTitle = Utils.findRequiredViewAsType(source, R.id.tv_example_title, "field 'tvExampleTitle'", TextView.class);
        target.tvExampleTranslation = Utils.findRequiredViewAsType(source, R.id.tv_example_translation, "field 'tvExampleTranslation'", TextView.class);
        target.flRecording = Utils.findRequiredViewAsType(source, R.id.fl_recording, "field 'flRecording'", FrameLayout.class);
        // RecordingView is looked up like any other view, and a layout that puts another class at
        // this id fails here.
        target.recordingView = Utils.findRequiredViewAsType(source, R.id.recording_view, "field 'recordingView'", RecordingView.class);
        target.ivRecording = Utils.findRequiredViewAsType(source, R.id.iv_recording, "field 'ivRecording'", ImageView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_recording_score, "field 'tvScore'", TextView.class);
        target.llScore = Utils.findRequiredViewAsType(source, R.id.ll_record_score, "field 'llScore'", LinearLayout.class);
        target.llPlayback = Utils.findRequiredViewAsType(source, R.id.ll_record_playback, "field 'llPlayback'", LinearLayout.class);
        target.ivPlayback = Utils.findRequiredViewAsType(source, R.id.iv_recording_playback, "field 'ivPlayback'", ImageView.class);
        target.tvStartRecord = Utils.findRequiredViewAsType(source, R.id.tv_start_record, "field 'tvStartRecord'", TextView.class);
        target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tvSkip'", TextView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WordRecordingFragment target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the bound views.
        target.ivWordThumb = null;
        target.tvExampleTitle = null;
        target.tvExampleTranslation = null;
        target.flRecording = null;
        target.recordingView = null;
        target.ivRecording = null;
        target.tvScore = null;
        target.llScore = null;
        target.llPlayback = null;
        target.ivPlayback = null;
        target.tvStartRecord = null;
        target.tvSkip = null;
        target.ivPlay = null;
    }
}
