// Stand-in for the Facebook Audience Network SDK's AdError (ad SDKs are not rebuilt here).
package com.facebook.ads;

public class AdError {

    private final String message;

    /**
     * The SDK's AdError also carries an error code; this stub keeps only the message.
     */
    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
