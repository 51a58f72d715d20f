// Stand-in for com.facebook.ads.AdError (Facebook Audience Network): the error an ad listener gets.
// Replaces the Audience Network SDK; here every load ends with NO_FILL (code 1001, "No Fill").
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No Fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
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
