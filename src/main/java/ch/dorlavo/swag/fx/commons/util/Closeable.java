package ch.dorlavo.swag.fx.commons.util;

/**
 * Marks components that can be closed.
 *
 */
public interface Closeable {

    /**
     * Tells whether the component may be closed. This is unrelated to java.io.Closeable.
     */
    public boolean isClosable();

}
