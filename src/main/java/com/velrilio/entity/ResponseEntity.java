package com.velrilio.entity;

import com.altevel.obsfucated.pd.a;
import com.altevel.obsfucated.pd.c;

/**
 * Shared base for the response entities. serverTime and status are boxed and may be null, so check
 * them before unboxing to long or int.
 */
public abstract class ResponseEntity {
    @a
    @c("serverTime")
    private Long serverTime;
    @a
    @c("status")
    private Integer status;

    public Long getServerTime() {
        return serverTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setServerTime(Long serverTime) {
        this.serverTime = serverTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
