package com.pelnofen.danci.base;

import com.pelnofen.danci.App;
import com.pelnofen.danci.net.exception.ApiException;
import com.pelnofen.danci.net.exception.ExceptionHandler;

import io.reactivex.subscribers.ResourceSubscriber;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Subscriber of the app's requests: the subclass handles the data in onNext; a failure is shown
 * to the user. A server reply with an error code goes to onApiError, a network failure and an HTTP
 * error status to the network message, anything else to the unknown-error message.
 */
public abstract class QtSubscriber<T> extends ResourceSubscriber<T> {

    @Override
    public abstract void onNext(T t);

    @Override
    public void onError(Throwable t) {
        if (t instanceof ApiException) {
            onApiError((ApiException) t);
        } else if (t instanceof IOException || t instanceof HttpException) {
            ExceptionHandler.handleNetError(App.getContext());
        } else {
            ExceptionHandler.handleUnknownException(App.getContext(), t);
        }
    }

    /**
     * Subclasses override this to handle a server error code themselves; the default shows it.
     */
    protected void onApiError(ApiException e) {
        ExceptionHandler.handleApiException(App.getContext(), e);
    }

    @Override
    public void onComplete() {
    }
}
