package common;

/**
 * An error that the server reports in its reply (a code other than 200), with its message.
 */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
