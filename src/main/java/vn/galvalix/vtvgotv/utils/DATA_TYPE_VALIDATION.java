package vn.galvalix.vtvgotv.utils;

/**
 * How a request field marked with {@link DataField} is written into the request JSON.
 */
public enum DATA_TYPE_VALIDATION {
    INT, LONG, STRING, DATE
}
