package cz.talsator.massdkandroid.Rest;

/**
 * Outcome of a RestClient call: code 0 for success, 300 for a transport failure, otherwise the
 * server's own code.
 */
public class CallResult {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
