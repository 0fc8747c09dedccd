package network;

/**
 * The reply envelope of every galvalix API call: {"code":200,"result":...} or a code with a message.
 */
public class ApiResponse<T> {
    private int code;
    private String message;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
