/*
 * Checked exception holding a StatusError and an optional cause; all four constructors funnel into
 * the (error, exception) constructor, which takes the exception message from the error.
 */
package cz.gartelix.systemstatus.errors;

public class WrappedStatusException extends Exception {

    StatusError error;

    public WrappedStatusException(StatusError error) {
        this(error, null);
    }

    public WrappedStatusException(int type, String message) {
        this(new StatusError(type, message));
    }

    /**
     * Passing a null error throws NullPointerException when its message is read.
     */
    public WrappedStatusException(StatusError error, Exception exception) {
        super(error.getMessage(), exception);
        this.error = error;
    }

    public WrappedStatusException(int type, String message, Exception exception) {
        this(new StatusError(type, message), exception);
    }

    public StatusError getError() {
        return error;
    }
}
