package cz.talsator.massdkandroid.error;

/**
 * An error of the SDK: its code and a message, which ApiException takes as its own.
 */
public class ApiError {
    private final int code;
    private final String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
