// Stand-in for in-app billing (com.dornevia.javelin.common.billing), a store service that is not rebuilt:
// the result of a billing call.
package com.dornevia.javelin.common.billing;

public class IabResult {
    final int response;
    final String message;

    IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public String getMessage() {
        return message;
    }
}
