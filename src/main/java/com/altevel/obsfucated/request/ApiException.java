package com.altevel.obsfucated.request;

/** Data from the API or a link that cannot be decoded. */
public class ApiException extends Exception {
    public ApiException(Throwable cause) {
        super(cause);
    }
}
