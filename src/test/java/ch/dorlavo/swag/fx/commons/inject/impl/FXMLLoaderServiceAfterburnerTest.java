/*
 * Loads an FXML file that exists only in a temporary folder through a URLClassLoader handed to
 * FXMLLoaderServiceAfterburner, then checks that each loaded controller is disposed exactly once.
 * The test writes ui/Other.fxml, whose root Label names Controller as its controller, and
 * describes that file by an anonymous UIComponentType. It loads the file twice on the FX thread
 * and then calls disposeAll on the DisposableHolder registered with the Injector. Controller
 * counts its dispose calls in a static field, so two loads must give a count of 2.
 */
package ch.dorlavo.swag.fx.commons.inject.impl;

import ch.dorlavo.swag.fx.commons.FxTestSupport;
import ch.dorlavo.swag.fx.commons.inject.Disposable;
import ch.dorlavo.swag.fx.commons.inject.DisposableHolder;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.inject.UIComponentType;
import com.airhacks.afterburner.injection.Injector;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import javafx.scene.control.Label;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

public class FXMLLoaderServiceAfterburnerTest {

    public static class Controller implements Disposable {
        /**
         * Static so the count covers every instance FXMLLoader creates; it is not reset between
         * tests.
         */
        static int disposed;

        @Override
        public void dispose() {
            disposed++;
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void forgetInjected() {
        Injector.forgetAll();
    }

    @Test
    public void loadsFromAnotherClassLoaderAndDisposesTheControllersOnce() throws Exception {
        final File ui = folder.newFolder("ui");
        Files.writeString(new File(ui, "Other.fxml").toPath(), "<?import javafx.scene.control.Label?>\n"
                + "<Label xmlns:fx=\"http://javafx.com/fxml/1\" text=\"other\" fx:controller=\""
                + Controller.class.getName() + "\"/>\n");
        final UIComponentType type = new UIComponentType() {
            @Override
            public String getAbsoluteLocation() {
                return "/ui/Other.fxml";
            }

            @Override
            public Class<? extends UIComponent> getUIClass() {
                // These loads use only the location; no UI class is given.
                return null;
            }
        };
        final DisposableHolder holder = new DisposableHolder();
        Injector.setModelOrService(DisposableHolder.class, holder);
        final FXMLLoaderServiceAfterburner service = new FXMLLoaderServiceAfterburner();
        // The loader's parent is the test class loader, so under parent-first delegation
        // Controller resolves to the same class whose static counter is asserted below.
        service.setOtherClassLoader(new URLClassLoader(new URL[] {folder.getRoot().toURI().toURL()},
                getClass().getClassLoader()));

        final Label first = FxTestSupport.onFx(() -> service.getLoader(type).load());
        // The result is dropped; this load only adds a second controller to dispose.
        FxTestSupport.onFx(() -> service.getLoader(type).load());
        assertEquals("other", first.getText());

        holder.disposeAll();
        assertEquals(2, Controller.disposed);
    }
}
