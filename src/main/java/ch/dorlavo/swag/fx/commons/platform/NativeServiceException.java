/*
 * Checked exception declared by the native platform services; its four constructors mirror
 * Exception's, taking a message, a cause, both or neither.
 */
package ch.dorlavo.swag.fx.commons.platform;

public class NativeServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public NativeServiceException() {
        super();
    }

    public NativeServiceException(String message) {
        super(message);
    }

    public NativeServiceException(Throwable cause) {
        super(cause);
    }

    public NativeServiceException(String message, Throwable cause) {
        super(message, cause);
    }

}
