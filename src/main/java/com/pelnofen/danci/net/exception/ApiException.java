package com.pelnofen.danci.net.exception;

/**
 * A reply whose code is not success. Code -3 means the user token is not valid; the message is
 * the server's, shown to the user.
 */
public class ApiException extends RuntimeException {
    private final int errorCode;
    private final String errorMessage;

    public ApiException(int errorCode, String errorMessage) {
        // Reads like "-3: message" for logs; show getErrorMessage to users instead.
        super(errorCode + ": " + errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
