/*
 * Plain checked exception carrying an optional message and no cause.
 */
package cz.gartelix.systemstatus.errors;

public class SystemStatusException extends Exception {
    public SystemStatusException() { super(); }
    public SystemStatusException(String message) { super(message); }
}
