/*
 * Callback pair: onSuccess receives a LearnWordResult, while onLast takes no arguments.
 */
package com.pelnofen.danci.listener;

import com.pelnofen.danci.model.resp.LearnWordResult;

public interface LearnWordCallback {

    void onSuccess(LearnWordResult result);

    void onLast();

}
