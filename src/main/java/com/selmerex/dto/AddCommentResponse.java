/*
 * Result of posting a comment, read from the backend's JSON reply.
 */
package com.selmerex.dto;

public class AddCommentResponse {
    private boolean inserted;
    private boolean errors;

    public boolean isInserted() {
        return inserted;
    }

    public boolean isErrors() {
        return errors;
    }
}
