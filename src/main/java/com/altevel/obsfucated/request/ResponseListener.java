package com.altevel.obsfucated.request;

/**
 * Answer to an ApiClient request: success is an HTTP 2xx status; statusCode is the HTTP status, or
 * -1 when no response came (the body is then {"ec":-1}); body is the response JSON.
 */
public interface ResponseListener {
    void onResponse(boolean success, int statusCode, ApiClient client, JsonWrapper body);
}
