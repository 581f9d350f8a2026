package cz.gartelix.systemstatus.errors;

/**
 * An error of the app: its type and a message, which WrappedStatusException takes as its own.
 */
public class StatusError {
    private final int type;
    private final String message;

    public StatusError(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
