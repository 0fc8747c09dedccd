package com.velrilio.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Shared base for the response entities, with the server's message. serverTime and status are boxed and may be null, so check
 * them before unboxing to long or int.
 */
public abstract class ResponseEntity {
    @Expose
    @SerializedName("serverTime")
    private Long serverTime;
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("message")
    private String message;

    public Long getServerTime() {
        return serverTime;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setServerTime(Long serverTime) {
        this.serverTime = serverTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
