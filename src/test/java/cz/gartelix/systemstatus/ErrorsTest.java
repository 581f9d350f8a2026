/*
 * Plain JUnit, with no Robolectric runner. For ApiException and WrappedStatusException it checks
 * two things. The one-argument constructor keeps the given error object, takes its message and has
 * no cause. The three-argument constructor builds its error from the code and message, uses that
 * message and keeps the given cause.
 */
package cz.gartelix.systemstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import cz.gartelix.systemstatus.errors.StatusError;
import cz.gartelix.systemstatus.errors.WrappedStatusException;
import cz.talsator.massdkandroid.error.ApiError;
import cz.talsator.massdkandroid.error.ApiException;

import org.junit.Test;

public class ErrorsTest {

    @Test
    public void apiExceptionTakesItsMessageFromTheError() {
        ApiError error = new ApiError(404, "not found");
        ApiException plain = new ApiException(error);
        assertEquals("not found", plain.getMessage());
        assertSame(error, plain.getError());
        // The one-argument form must not invent a cause.
        assertNull(plain.getCause());

        Exception cause = new RuntimeException("io");
        ApiException wrapped = new ApiException(500, "server", cause);
        assertEquals("server", wrapped.getMessage());
        // The error built from the code and message carries the same message as the exception.
        assertEquals("server", wrapped.getError().getMessage());
        assertSame(cause, wrapped.getCause());
    }

    @Test
    public void wrappedStatusExceptionTakesItsMessageFromTheError() {
        StatusError error = new StatusError(1, "no battery");
        WrappedStatusException plain = new WrappedStatusException(error);
        assertEquals("no battery", plain.getMessage());
        assertSame(error, plain.getError());
        assertNull(plain.getCause());

        Exception cause = new IllegalStateException();
        // The cause here has a null message, so the exception's message can only come from the
        // error.
        WrappedStatusException wrapped = new WrappedStatusException(2, "no storage", cause);
        assertEquals("no storage", wrapped.getMessage());
        assertEquals("no storage", wrapped.getError().getMessage());
        assertSame(cause, wrapped.getCause());
    }
}
