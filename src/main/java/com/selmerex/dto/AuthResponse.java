/*
 * Backend reply to each account call in UserRepository, carrying a message, a blocked flag as an
 * int, a token and the user.
 */
package com.selmerex.dto;

public class AuthResponse {
    private String message;
    private int is_blocked;
    private String token;
    private User user;

    public String getMessage() {
        return message;
    }

    public int getIs_blocked() {
        return is_blocked;
    }

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }
}
