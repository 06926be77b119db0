package com.selmerex.dto;

/**
 * Error body of a refused registration, e.g. {"validation_message":"unique ...","field_name":"email"}.
 */
public class ErrorResponse {
    private String validation_message;
    private String field_name;

    public String getValidation_message() {
        return validation_message;
    }

    public String getField_name() {
        return field_name;
    }
}
