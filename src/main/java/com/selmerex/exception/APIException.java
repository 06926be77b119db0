package com.selmerex.exception;

/**
 * The backend answered with an error status. The message ends with "Response: " and the body.
 */
public class APIException extends RuntimeException {
    public APIException(int status, String body) {
        super("HTTP " + status + " Response: " + body);
    }
}
