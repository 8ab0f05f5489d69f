/*
 * Single-method callback that hands a string result back to the caller.
 */
package com.syritra.library.starpay;

public interface CompleteCallback {
    void complete(String result);
}
