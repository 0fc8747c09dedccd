/*
 * Gson model that holds the server time read from the server_time key, with a Lombok getter
 * returning it as a long.
 */
package vn.galvalix.vtvgotv.model.v3time.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Getter;

@Getter
public class Result {

    @SerializedName("server_time")
    @Expose
    private long serverTime;

    /**
     * Takes an int, so a value set here stays within int range before widening; Gson fills the
     * long field directly.
     */
    public void setServerTime(int serverTime) {
        this.serverTime = serverTime;
    }

}
