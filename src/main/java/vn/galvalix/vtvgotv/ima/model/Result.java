/*
 * Describes one playable stream, mapped from JSON through @JsonExposed and @JsonKey, whose key
 * names can differ from the field names. It holds the stream URL, quality title, protocol, stream
 * type, bitrate, and protected and premium-only values, each with a plain getter and setter. The
 * nested StreamExample wraps a response of an error code, a message and a list of these Results.
 */
package vn.galvalix.vtvgotv.ima.model;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonExposed;
import unnamed.JsonKey;

public class Result {

    @JsonExposed
    @JsonKey(value = "stream_url")
    private String streamUrl ;
    @JsonExposed
    @JsonKey(value = "quality_title")
    private String qualityTitle ;
    @JsonExposed
    @JsonKey(value = "protocol")
    private int protocol ;
    @JsonExposed
    @JsonKey(value = "stream_type")
    private int streamType ;
    @JsonExposed
    @JsonKey(value = "bitrate")
    private int bitrate ;
    /**
     * The field and accessors are named differently from the "protected" key because protected is
     * a Java keyword.
     */
    @JsonExposed
    @JsonKey(value = "protected")
    private int _protected;
    @JsonExposed
    @JsonKey(value = "premium_only")
    private int premiumOnly;


    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getQualityTitle() {
        return qualityTitle;
    }

    public void setQualityTitle(String qualityTitle) {
        this.qualityTitle = qualityTitle;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getProtected() {
        return _protected;
    }

    public void setProtected(int _protected) {
        this._protected = _protected;
    }

    public int getPremiumOnly() {
        return premiumOnly;
    }

    public void setPremiumOnly(int premiumOnly) {
        this.premiumOnly = premiumOnly;
    }

    /**
     * A non-static inner class, so Java requires an enclosing Result to create an instance.
     */
    public class StreamExample {

        @JsonExposed
        @JsonKey(value = "error")
        private int error;
        @JsonExposed
        @JsonKey(value = "message")
        private String message;
        @JsonExposed
        @JsonKey(value = "result")
        private List<Result> result = new ArrayList<Result>();

        public int getError() {
            return error;
        }

        public void setError(int error) {
            this.error = error;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public List<Result> getResult() {
            return result;
        }

        public void setResult(List<Result> result) {
            this.result = result;
        }

    }
}
