// Stand-in for the mobile ads SDK (not the real library): an error with its message.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    /**
     * Takes only a message, while the SDK's constructor also takes a code and a domain.
     */
    public AdError(String message) {
        this.message = message;
    }

    /** The error's message. */
    public String getMessage() {
        return message;
    }
}
