/*
 * Gson reads a response envelope into this class: a code, a messages string and a nested info
 * Result, each matched by its SerializedName key.
 */
package vn.galvalix.vtvgotv.model.info.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InfoVideoModel {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("messages")
    @Expose
    private String messages;
    @SerializedName("result")
    @Expose
    private Result result;

    public InfoVideoModel() {
    }

    /**
     * The code is kept as the JSON string and parsed on every call, so "200" gives 200, while a
     * null or non-numeric code throws NumberFormatException.
     */
    public long getCode() {
        return Long.parseLong(code);
    }

    public void setCode(long code) {
        this.code = String.valueOf(code);
    }

    public String getMessages() {
        return messages;
    }

    public void setMessages(String messages) {
        this.messages = messages;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
