/*
 * Single-method callback that reports a clicked view and its int position.
 */
package com.pelnofen.danci.listener;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, int position);

}
