package com.selmerex.exception;

/**
 * The backend answered with an error status. The message ends with "Response: " and the body.
 */
public class APIException extends RuntimeException {
    private final int status;
    private final String body;

    public APIException(int status, String body) {
        super("HTTP " + status + " Response: " + body);
        this.status = status;
        this.body = body;
    }

    public int getStatus() {
        return status;
    }

    public String getBody() {
        return body;
    }
}
