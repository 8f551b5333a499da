/*
 * Registers a StringBuilder with afterburner's Injector and checks that Injector$.get, given a
 * BaseInjector, returns that same instance with or without a third argument. forgetAll after each
 * test clears the registration so it cannot leak into other tests.
 */
package ch.dorlavo.swag.fx.commons.inject;

import java.util.Optional;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertSame;

public class InjectorStaticTest {

    @After
    public void forgetInjected() {
        com.airhacks.afterburner.injection.Injector.forgetAll();
    }

    @Test
    public void getsTheBoundInstanceFromTheInjector() {
        final StringBuilder bound = new StringBuilder();
        com.airhacks.afterburner.injection.Injector.setModelOrService(StringBuilder.class, bound);

        final Optional<?> found = Injector$.get(new BaseInjector(), StringBuilder.class);
        assertSame(bound, found.get());
        assertSame(bound, Injector$.get(new BaseInjector(), StringBuilder.class, "ignored").get());
    }
}
