package ch.dorlavo.swag.fx.commons.ui.util;

import ch.dorlavo.swag.fx.commons.inject.Injector;
import ch.dorlavo.swag.fx.commons.model.FontData;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.text.TextFlowService;
import ch.dorlavo.swag.fx.commons.util.BaseEnumType;
import ch.dorlavo.swag.fx.commons.util.Constants;
import ch.dorlavo.swag.fx.commons.util.IconEnumType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.DoubleBinding;
import javafx.beans.binding.IntegerBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.Property;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.concurrent.WorkerStateEvent;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.ClosePath;
import javafx.scene.shape.HLineTo;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.shape.SVGPath;
import javafx.scene.shape.VLineTo;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.util.Duration;

/**
 * Some UI utilities.
 */
public class UIUtils {

	private static final int ARROW_HEIGHT = 50;
	private static final int ARROW_WIDTH = 10;
	private static final String PROP_COMBO_CHANGE_LISTEN = "custom.textChange.bind";
	private static final String PROP_COMBO_CHANGE_VALUE = "custom.textChange.value";
	private static final String PROP_TEXT_CHANGE_DIRTY = "custom.textChange.dirty";
	private static final String PROP_TEXT_CHANGE_VALUE = "custom.textChange.value";
	private static final Logger LOG = Logger.getLogger(UIUtils.class.getName());
	/**
	 * The same eight names are spelled out again in containsStyleClass and removeStyleClass. A new
	 * size class has to be added in all three places.
	 */
	private static final List<String> SC_TO_REMOVE = Arrays.asList("content-text-xsmall",
			"content-text-small", "content-text-default", "content-text-large",
			"content-text-xlarge", "content-text-xxlarge", "content-text-xxxlarge",
			"content-text-xxxxlarge");

	/**
	 * This is a static utility class, so it has no instances.
	 */
	private UIUtils() {
		super();
	}

	/**
	 * Sets the delays for the tooltip to show and hide. Note that it utilizes
	 * reflection. Obviously, using this probably is not a future proof and you
	 * should inspect if the exceptions are thrown frequently.
	 * 
	 * @param openDelay
	 *            before tooltip shows.
	 * @param visibleDuration
	 *            how long it stays (not hovering)
	 * @param closeDelay
	 *            before tooltip hides on moving.
	 * @return <code>false</code> if the reflective access failed.
	 */
	public static boolean setTooltipTimers(final long openDelay, final long visibleDuration,
			final long closeDelay) {

		try {
			// BEHAVIOR is a static field of Tooltip, so replacing it changes the timing of every
			// Tooltip in the application, not just one instance.
			Field f = Tooltip.class.getDeclaredField("BEHAVIOR");
			f.setAccessible(true);
			// Only a nested class with exactly this binary name is used. If none is found, the
			// loop ends without any change and the method still returns true, because only an
			// exception produces false.
			for (Class clazz : Tooltip.class.getDeclaredClasses()) {
				if (clazz.getName().equals("javafx.scene.control.Tooltip$TooltipBehavior")) {
					Constructor ctor = clazz.getDeclaredConstructor(Duration.class, Duration.class,
							Duration.class, boolean.class);
					ctor.setAccessible(true);
					// Duration(double) takes milliseconds, so openDelay 500 means half a second.
					// The same unit applies to all three arguments.
					Object tooltipBehavior = ctor.newInstance(new Duration(openDelay),
							new Duration(visibleDuration), new Duration(closeDelay), false);
					f.set(null, tooltipBehavior);
					break;
				}
			}
		} catch (final Exception e) {
			// Any reflective failure ends up here, including a missing field, a changed
			// constructor signature or a denied access. Tooltip timing then stays as it was.
			LOG.log(Level.SEVERE, "Unexpected", e);
			return false;
		}
		return true;
	}

	/**
	 * Starts a thread which allows to sleep for a specific amount of time. This
	 * is mostly used for animations. `JavaFX` ensures, that after the UI has
	 * received the first events, it continues with updating itself.
	 * 
	 * @param onSucceeded
	 *            executed after.
	 * @param sleep
	 *            amount
	 */
	public static void startSleepThread(final long sleep, final Runnable onSucceeded) {

		// using a simple thread to delay the setting of the value after
		// scene creation
		Task<Void> t = new Task<Void>() {

			@Override
			protected Void call() throws Exception {
				// A zero or negative sleep skips the wait, so the handler fires as soon as the
				// task completes.
				if (sleep > 0) {
					Thread.sleep(sleep);
				}
				return null;
			}
		};
		// A Task invokes its onSucceeded handler on the JavaFX application thread, so onSucceeded
		// may touch the scene graph. If the sleep is interrupted, call() throws, the task fails
		// and onSucceeded never runs.
		t.setOnSucceeded((WorkerStateEvent event) -> {
			if (onSucceeded != null) {
				onSucceeded.run();
			}
		});
		// Each call starts its own thread; nothing is pooled or reused.
		Thread thread = new Thread(t);
		thread.start();
	}

	/**
	 * 
	 * @param onSucceeded
	 *            executed after finishing.
	 */
	public static void startSleepThread(final Runnable onSucceeded) {
		// A 10 ms delay is enough to let the caller's current pulse finish before onSucceeded
		// runs.
		startSleepThread(10L, onSucceeded);
	}

	/**
	 * A simple save file chooser a combined Resource_[Key_]Description.
	 * 
	 * 
	 * @param resource
	 *            to look up the keys.
	 * @param keyTitle
	 *            the resource key for the title.
	 * @param defaultPath
	 *            the path to open at initialization
	 * @param keyExtensionDescription
	 *            the resource key for the extension description.
	 * @param extensions
	 *            to show.
	 * @return returns the simple chooser, ready for usage.
	 */
	public static FileChooser getSaveFileChooser(final Resource resource, final String keyTitle,
			final File defaultPath, final String keyExtensionDescription,
			final String... extensions) {

		String title = resource.getGuaranteedString(keyTitle);
		// A null or empty key skips the resource lookup, and the chooser then gets no extension
		// filter at all.
		String extensionDescription = keyExtensionDescription != null
				&& !keyExtensionDescription.isEmpty()
						? resource.getGuaranteedString(keyExtensionDescription) : null;
		return getSaveFileChooser(title,defaultPath,extensionDescription,extensions);
	}
	
	/**
	 * A simple save file chooser a combined Resource_[Key_]Description.
	 * 
	 * @param title
	 *            the title.
	 * @param defaultPath
	 *            the path to open at initialization
	 * @param extensionDescription
	 *            the extension description.
	 * @param extensions
	 *            to show.
	 * @return returns the simple chooser, ready for usage.
	 */
	public static FileChooser getSaveFileChooser(final String title, final File defaultPath,
			final String extensionDescription, final String... extensions) {
		FileChooser fileChooser = new FileChooser();

		// Set extension filter
		fileChooser.setTitle(title);
		// Without a non-empty description, no filter is added and the extensions are ignored.
		if (extensionDescription != null && !extensionDescription.isEmpty()) {
			fileChooser.getExtensionFilters()
					.add(new FileChooser.ExtensionFilter(extensionDescription, extensions));
		}
		fileChooser.setInitialDirectory(defaultPath);
		return fileChooser;
	}

	/**
	 * A simple open file chooser a combined Resource_[Key_]Description.
	 * 
	 * @param resource
	 *            to look up the keys.
	 * @param keyTitle
	 *            the resource key for the title.
	 * @param defaultPath
	 *            the path to open at initialization
	 * @param keyExtensionDescription
	 *            the resource key for the extension description.
	 * @param extensions
	 *            to show.
	 * @return the simple chooser ready for usage.
	 */
	public static FileChooser getOpenFileChooser(final Resource resource, final String keyTitle,
			final File defaultPath, final String keyExtensionDescription,
			final String... extensions) {

		String title = resource.getGuaranteedString(keyTitle);
		// A null or empty key skips the resource lookup, and the chooser then gets no extension
		// filter at all.
		String extensionDescription = keyExtensionDescription != null
				&& !keyExtensionDescription.isEmpty()
						? resource.getGuaranteedString(keyExtensionDescription) : null;
		return getOpenFileChooser(title,defaultPath,extensionDescription, extensions);
	}
	/**
	 * A simple open file chooser a combined Resource_[Key_]Description.
	 * 
	 * @param title
	 *            the title.
	 * @param defaultPath
	 *            the path to open at initialization
	 * @param extensionDescription
	 *            the extension description.
	 * @param extensions
	 *            to show.
	 * @return the simple chooser ready for usage.
	 */
	public static FileChooser getOpenFileChooser(final String title, final File defaultPath,
			final String extensionDescription, final String... extensions) {
		FileChooser fileChooser = new FileChooser();

		// Set extension filter
		fileChooser.setTitle(title);
		// Without a non-empty description, no filter is added and the extensions are ignored.
		if (extensionDescription != null && !extensionDescription.isEmpty()) {
			fileChooser.getExtensionFilters()
					.add(new FileChooser.ExtensionFilter(extensionDescription, extensions));
		}
		fileChooser.setInitialDirectory(defaultPath);
		return fileChooser;
	}

	/**
	 * A simple directory chooser a directory chooser the given key for the
	 * title.
	 * 
	 * @param resource
	 *            properties.
	 * @param keyTitle
	 *            for title.
	 * @param defaultPath
	 *            to open at initialization
	 * @return the chooser.
	 */
	public static DirectoryChooser getDirectoryChooser(final Resource resource,
			final String keyTitle, final File defaultPath) {

		String title = resource.getGuaranteedString(keyTitle);
		return getDirectoryChooser(title,defaultPath);
	}
	
	/**
	 * A simple directory chooser a directory chooser the given title.
	 * 
	 * @param title
	 *            text.
	 * @param defaultPath
	 *            to open at initialization
	 * @return the chooser.
	 */
	public static DirectoryChooser getDirectoryChooser(final String title,
			final File defaultPath) {
		DirectoryChooser dirChooser = new DirectoryChooser();
		dirChooser.setTitle(title);
		dirChooser.setInitialDirectory(defaultPath);
		return dirChooser;
	}
	
	/**
	 * Adds a dirty listener. Before executing any text text change listener,
	 * this dirty listener will mark the containing class (probably a controller
	 * of some kind) as dirty, meaning the implementation can save the state.
	 * 
	 * <p>
	 * <b>ATTENTION:</b> Property instance must be of valid type at runtime. Only
	 * belongs to <b>IntegerProperty</b>, <b>StringProperty</b>,
	 * <b>DoubleProperty</b>.
	 * </p>
	 * 
	 * @param controller
	 *            dirty flag is set in here.
	 * @param property
	 *            which will be set by <code>TextInputControl.textProperty</code>.
	 * @param textField
	 *            which is the origin of the text, which is converted to some
	 *            type, for now String, Integer and Double.
	 * @param dirty
	 *            list of event-ids which cause this class to mark dirty.
	 */
	@SuppressWarnings({"unchecked", "rawtypes" })
	public static void createPropertyToTextListener(Dirtyable controller, TextInputControl textField,
			Property<?> property, Dirty... dirty) {
		// The listeners live in the control's property map so that a repeated call replaces the
		// earlier pair instead of stacking another one on the same text property.
		DirtyTextChangeListener listener = (DirtyTextChangeListener) textField
				.getProperties().get(PROP_TEXT_CHANGE_DIRTY);
		if (listener != null) {
			textField.textProperty().removeListener(listener);
		}
		listener = new DirtyTextChangeListener(controller, dirty);
		textField.getProperties().put(PROP_TEXT_CHANGE_DIRTY, listener);

		TextChangeListener valueListener = (TextChangeListener) textField
				.getProperties().get(PROP_TEXT_CHANGE_VALUE);
		if (valueListener != null) {
			textField.textProperty().removeListener(valueListener);
		}
		// PROP_TEXT_CHANGE_VALUE is the same string as PROP_COMBO_CHANGE_VALUE. The two entries
		// stay apart only because one is stored on a TextInputControl and the other on a ComboBox.
		valueListener = new TextChangeListener(property);
		textField.getProperties().put(PROP_TEXT_CHANGE_VALUE, valueListener);
		// The text is filled in before either listener is attached, so loading the current value
		// neither marks the controller dirty nor writes back into the property. A null value shows
		// as the text "null".
		textField.setText(property.getValue() + "");
		// The dirty listener is registered before the value listener, so it is notified first on
		// every text change.
		textField.textProperty().addListener(listener);
		textField.textProperty().addListener(valueListener);
	}

	/**
	 * Adds a dirty listener. Before executing any text text change listener,
	 * this dirty listener will mark the containing class (probably a controller
	 * of some kind) as dirty, meaning the implementation can save the state.
	 * 
	 * <p>
	 * <b>ATTENTION:</b> Property instance must be of valid type at runtime. Only
	 * belongs to <b>IntegerProperty</b>, <b>StringProperty</b>,
	 * <b>DoubleProperty</b>.
	 * </p>
	 * 
	 * @param controller
	 *            dirty flag is set in here.
	 * @param dirty
	 *            the dirty instance.
	 * @param textField
	 *            which is the origin of the text, which is converted to some
	 *            type, for now String, Integer and Double.
	 * @param property
	 *            which will be set by <code>TextInputControl.textProperty</code>.
	 */
	public static void createPropertyToTextListener(Dirtyable controller, Dirty dirty,
			TextInputControl textField, Property<?> property) {
		// The single Dirty becomes a one-element varargs array.
		createPropertyToTextListener(controller,  textField, property, dirty);
	}

	/**
	 * Adds a dirty listener. Before executing any text text change listener,
	 * this dirty listener will mark the containing class (probably a controller
	 * of some kind) as dirty, meaning the implementation can save the state.
	 * 
	 * <p>
	 * <b>ATTENTION:</b> Property instance must be of valid type at runtime. Only
	 * belongs to <b>IntegerProperty</b>,
	 * 
	 * </p>
	 * 
	 * @param controller
	 *            dirty flag is set in here.
	 * @param textField
	 *            which is the origin of the text, which is converted to some
	 *            type, for now String, Integer and Double.
	 * @param dirty
	 *            list of event-ids which cause this class to mark dirty.
	 * @param property
	 *            which will be set by <code>TextInputControl.textProperty</code>.
	 */
	public static void bindIntText(Dirtyable controller, Dirty dirty,
			TextInputControl textField, IntegerProperty property) {		
		createPropertyToTextListener(controller, dirty, textField, property);
	}

	/**
	 * Adds a dirty listener. Before executing any text text change listener,
	 * this dirty listener will mark the containing class (probably a controller
	 * of some kind) as dirty, meaning the implementation can save the state.
	 * 
	 * <p>
	 * <b>ATTENTION:</b> Property instance must be of valid type at runtime. Only
	 * belongs to <b>IntegerProperty</b>,
	 * 
	 * </p>
	 * 
	 * @param controller
	 *            dirty flag is set in here.
	 * @param textField
	 *            which is the origin of the text, which is converted to some
	 *            type, for now String, Integer and Double.
	 * @param dirty
	 *            list of event-ids which cause this class to mark dirty.
	 * @param property
	 *            which will be set by <code>TextInputControl.textProperty</code>.
	 */
	public static void bindIntText(Dirtyable controller, TextInputControl textField,
			IntegerProperty property, Dirty... dirty) {		
		createPropertyToTextListener(controller, textField, property,  dirty);
	}

	/**
	 * Adds a dirty listener. Before executing any property change listener,
	 * this dirty listener will mark the containing class (probably a controller
	 * of some kind) as dirty, meaning the implementation can save the state.
	 * 
	 * <p>
	 * <b>ATTENTION:</b> Property instance must be of valid type at runtime. Only
	 * belongs to <b>DoubleProperty</b>,
	 * 
	 * </p>
	 * 
	 * @param controller
	 *            dirty flag is set in here.
	 * @param textField
	 *            which is the origin of the text, which is converted to some
	 *            type, for now String, Integer and Double.
	 * @param dirty
	 *            list of event-ids which cause this class to mark dirty.
	 * @param property
	 *            which will be set by <code>TextInputControl.textProperty</code>.
	 */
	public static void bindDoubleText(Dirtyable controller, Dirty dirty,
			TextInputControl textField, DoubleProperty property) {		
		createPropertyToTextListener(controller, dirty, textField, property);
	}

	/**
	 * Adds a dirty listener. Before executing any text text change listener,
	 * this dirty listener will mark the containing class (probably a controller
	 * of some kind) as dirty, meaning the implementation can save the state.
	 * 
	 * <p>
	 * <b>ATTENTION:</b> Property instance must be of valid type at runtime. Only
	 * belongs to <b>DoubleProperty</b>,
	 * 
	 * </p>
	 * 
	 * @param controller
	 *            dirty flag is set in here.
	 * @param textField
	 *            which is the origin of the text, which is converted to some
	 *            type, for now String, Integer and Double.
	 * @param dirty
	 *            list of event-ids which cause this class to mark dirty.
	 * @param property
	 *            which will be set by <code>TextInputControl.textProperty</code>.
	 */
	public static void bindDoubleText(Dirtyable controller, TextInputControl textField,
			DoubleProperty property, Dirty... dirty) {		
		createPropertyToTextListener(controller, textField, property,  dirty);
	}

	/**
	 * Adds a dirty listener. Before executing any text text change listener,
	 * this dirty listener will mark the containing class (probably a controller
	 * of some kind) as dirty, meaning the implementation can save the state.
	 * 
	 * <p>
	 * <b>ATTENTION:</b> Property instance must be of valid type at runtime. Only
	 * belongs to <b>StringProperty</b>,
	 * 
	 * </p>
	 * 
	 * @param controller
	 *            dirty flag is set in here.
	 * @param textField
	 *            which is the origin of the text, which is converted to some
	 *            type, for now String, Integer and Double.
	 * @param dirty
	 *            list of event-ids which cause this class to mark dirty.
	 * @param property
	 *            which will be set by <code>TextInputControl.textProperty</code>.
	 */
	public static void bindStringText(Dirtyable controller, Dirty dirty,
			TextInputControl textField, StringProperty property) {		
		createPropertyToTextListener(controller, dirty, textField, property);
	}

	/**
	 * Adds a dirty listener. Before executing any text text change listener,
	 * this dirty listener will mark the containing class (probably a controller
	 * of some kind) as dirty, meaning the implementation can save the state.
	 * 
	 * <p>
	 * <b>ATTENTION:</b> Property instance must be of valid type at runtime. Only
	 * belongs to <b>StringProperty</b>,
	 * 
	 * </p>
	 * 
	 * @param controller
	 *            dirty flag is set in here.
	 * @param textField
	 *            which is the origin of the text, which is converted to some
	 *            type, for now String, Integer and Double.
	 * @param dirty
	 *            list of event-ids which cause this class to mark dirty.
	 * @param property
	 *            which will be set by <code>TextInputControl.textProperty</code>.
	 */
	public static void bindStringText(Dirtyable controller, TextInputControl textField,
			StringProperty property, Dirty... dirty) {		
		createPropertyToTextListener(controller, textField, property,  dirty);
	}

	/**
	 * Listens to a text of a <code>TextInputControl</code> and creates a
	 * <b>IntegerBinding</b>.
	 * 
	 * <p>
	 * One has to <b>dispose</b>, meaning to remove bindings from the returned
	 * binding, like <code>removeBindings()</code>.
	 * 
	 * @param controller
	 *            dirty flag is set in here.
	 * @param textField
	 *            the text source.
	 * @param dirty
	 *            list of event-ids which cause this class to mark dirty.
	 * @return the Binding for listening to the value.
	 */
	public static IntegerBinding bindInt(Dirtyable controller, Dirty dirty,
			TextInputControl textField) {

		IntegerCallable callable = new IntegerCallable( controller, dirty, textField);
		// The binding observes textProperty and recomputes through the callable on every text
		// change. It keeps that dependency until the caller disposes it.
		return Bindings.createIntegerBinding(callable, textField.textProperty());
	}

	/**
	 * Listens to a text of a <code>TextInputControl</code> and creates a
	 * <b>IntegerBinding</b>.
	 * 
	 * <p>
	 * One has to <b>dispose</b>, meaning to remove bindings from the returned
	 * binding, like <code>removeBindings()</code>.
	 * 
	 * @param controller
	 *            dirty flag is set in here.
	 * @param textField
	 *            the text source.
	 * @param dirty
	 *            list of event-ids which cause this class to mark dirty.
	 * @return the Binding for listening to the value.
	 */
	public static IntegerBinding bindInt(Dirtyable controller, TextInputControl textField,
			Dirty... dirty) {

		IntegerCallable callable = new IntegerCallable(controller, textField, dirty);
		return Bindings.createIntegerBinding(callable, textField.textProperty());
	}

	/**
	 * Listens to a text of a <code>TextInputControl</code> and creates a
	 * <b>DoubleBinding</b>.
	 * 
	 * <p>
	 * One has to <b>dispose</b>, meaning to remove bindings from the returned
	 * binding, like <code>removeBindings()</code>.
	 * 
	 * @param controller
	 *            dirty flag is set in here.
	 * @param textField
	 *            the text source.
	 * @param dirty
	 *            list of event-ids which cause this class to mark dirty.
	 * @return the Binding for listening to the value.
	 */
	public static DoubleBinding bindDouble(Dirtyable controller, Dirty dirty,
			TextInputControl textField) {

		DoubleCallable callable = new DoubleCallable(controller, dirty, textField);
		return Bindings.createDoubleBinding(callable, textField.textProperty());
	}

	/**
	 * Listens to a text of a <code>TextInputControl</code> and creates a
	 * <b>DoubleBinding</b>.
	 * 
	 * <p>
	 * One has to <b>dispose</b>, meaning to remove bindings from the returned
	 * binding, like <code>removeBindings()</code>.
	 * 
	 * @param controller
	 *            dirty flag is set in here.
	 * @param textField
	 *            the text source.
	 * @param dirty
	 *            list of event-ids which cause this class to mark dirty.
	 * @return the Binding for listening to the value.
	 */
	public static DoubleBinding bindDouble(Dirtyable controller, TextInputControl textField,
			Dirty... dirty) {

		DoubleCallable callable = new DoubleCallable(controller, textField, dirty);
		return Bindings.createDoubleBinding(callable, textField.textProperty());
	}

	/**
	 * Listens to a text of a <code>TextInputControl</code> and creates a
	 * <b>StringBinding</b>.
	 * 
	 * <p>
	 * One has to <b>dispose</b>, meaning to remove bindings from the returned
	 * binding, like <code>removeBindings()</code>.
	 * 
	 * @param controller
	 *            dirty flag is set in here.
	 * @param textField
	 *            the text source.
	 * @param dirty
	 *            list of event-ids which cause this class to mark dirty.
	 * @return the Binding for listening to the value.
	 */
	public static StringBinding bindString(Dirtyable  controller, Dirty dirty,
			TextInputControl textField) {

		StringCallable callable = new StringCallable(controller, dirty, textField);
		return Bindings.createStringBinding(callable, textField.textProperty());
	}

	/**
	 * Listens to a text of a <code>TextInputControl</code> and creates a
	 * <b>StringBinding</b>.
	 * 
	 * <p>
	 * One has to <b>dispose</b>, meaning to remove bindings from the returned
	 * binding, like <code>removeBindings()</code>.
	 * 
	 * @param controller
	 *            dirty flag is set in here.
	 * @param textField
	 *            the text source.
	 * @param dirty
	 *            list of event-ids which cause this class to mark dirty.
	 * @return the Binding for listening to the value.
	 */
	public static StringBinding bindString(Dirtyable controller,
			TextInputControl textField, Dirty... dirty) {

		StringCallable callable = new StringCallable(controller, textField, dirty);
		return Bindings.createStringBinding(callable, textField.textProperty());
	}

	/**
	 * Updates a <b>ComboBox</b> with the value of the property.
	 * 
	 * 
	 * <p>
	 * It listens to the value changed event, executes the listener code given
	 * by the
	 * <code>ChangeListener</code> <b>changeListener</b> and writes the new value
	 * into the property.
	 * </p>
	 * 
	 * <p>
	 * Previously stored listeners are removed, which ensures that only the last
	 * listeners are hooked.
	 * </p>
	 * 
	 * @param comboBox
	 *            the ComboBox to update.
	 * @param property
	 *            the property holding the value.
	 * @param changeHandler
	 *            the listener for the changes
	 */
	@SuppressWarnings({"unchecked", "rawtypes" })
	public static <T> void genericUpdateComboBox(ComboBox<T> comboBox, Property<T> property,
			ChangeListener<T> changeHandler) {
		// replace the previously stored listeners.
		ChangeListener<T> storedChangeListener = (ChangeListener) comboBox.getProperties()
				.get(PROP_COMBO_CHANGE_LISTEN);
		// A handler stored by an earlier call is detached first, so only the handler from the
		// latest call stays hooked. Passing the same handler again leaves it registered once.
		if (storedChangeListener != null) {
			comboBox.valueProperty().removeListener(storedChangeListener);
		}
		comboBox.getProperties().put(PROP_COMBO_CHANGE_LISTEN, changeHandler);

		ChangeListener<T> storedValueListener = (ChangeListener) comboBox.getProperties()
				.get(PROP_COMBO_CHANGE_VALUE);
		if (storedValueListener != null) {
			comboBox.valueProperty().removeListener(storedValueListener);
		}
		// This listener mirrors every new combo value into the property, including null when the
		// selection is cleared.
		storedValueListener = (o, oldV, newV) -> {
			property.setValue(newV);
		};
		comboBox.getProperties().put(PROP_COMBO_CHANGE_VALUE, storedValueListener);

		// Selection is cleared and the value set before any listener is attached. The initial sync
		// therefore fires neither changeHandler nor the write-back.
		comboBox.getSelectionModel().clearSelection();
		comboBox.setValue(property.getValue());
		// changeHandler is added before the value listener, so it sees each change while the
		// property still holds the old value.
		comboBox.valueProperty().addListener(changeHandler);
		comboBox.valueProperty().addListener(storedValueListener);

	}

	/**
	 * Updates a <b>ComboBox</b> with the enum value of the property.
	 * 
	 * 
	 * <p>
	 * It listens to the value changed event, executes the listener code given
	 * by the
	 * <code>ChangeListener</code> <b>changeListener</b> and writes the new value
	 * into the property.
	 * </p>
	 * 
	 * <p>
	 * Previously stored listeners are removed, which ensures that only the last
	 * listeners are hooked.
	 * </p>
	 * 
	 * @param comboBox
	 *            the ComboBox to update.
	 * @param property
	 *            the property holding the value.
	 * @param changeHandler
	 *            the listener for the changes
	 */
	public static <T extends Enum<T> & BaseEnumType>void updateComboBox(ComboBox<T> comboBox,
			Property<T> property, ChangeListener<T> changeHandler) {
		genericUpdateComboBox(comboBox, property, changeHandler);
	}

	/**
	 * Updates a <b>ComboBox</b> with the number value of the property.
	 * 
	 * 
	 * <p>
	 * It listens to the value changed event, executes the listener code given
	 * by the
	 * <code>ChangeListener</code> <b>changeListener</b> and writes the new value
	 * into the property.
	 * </p>
	 * 
	 * <p>
	 * Previously stored listeners are removed, which ensures that only the last
	 * listeners are hooked.
	 * </p>
	 * 
	 * @param comboBox
	 *            the ComboBox to update.
	 * @param property
	 *            the property holding the value.
	 * @param changeHandler
	 *            the listener for the changes
	 */
	public static <T extends Number> void updateNumberComboBox(ComboBox<T> comboBox,
			Property<T> property, ChangeListener<T> changeHandler) {
		genericUpdateComboBox(comboBox, property, changeHandler);
	}

	/**
	 * Updates a <code>ToggleGroup</code> by selecting the toggle whose id is the
	 * name of the given enum value.
	 * 
	 * 
	 * <p>
	 * The change listener is removed while selecting and added again
	 * afterwards.
	 * </p>
	 * 
	 * 
	 * @param toggleGroup
	 *            the toggleGroup.
	 * @param enumValue
	 *            the value to select.
	 * @param property
	 *            the property.
	 * @param changeHandler
	 *            the listener for the changes
	 */
	public static <T extends Enum<T> & BaseEnumType> void updateToggleGroup(ToggleGroup toggleGroup,
			Enum<T> enumValue, ObjectProperty<T> property, ChangeListener<Toggle> changeHandler) {

		// The handler is detached so the programmatic selection below does not reach it. Removing
		// a listener that was never added does nothing.
		toggleGroup.selectedToggleProperty().removeListener(changeHandler);

		toggleGroup.getToggles().stream().filter(toggle -> {
			// Only enumValue is compared, against each toggle's id; the property is checked only
			// for null. A null property value selects nothing and leaves the previous selection in
			// place. Every toggle is cast to ToggleButton, which RadioButton also is.
			return property.get() != null && enumValue.name().equals(((ToggleButton) toggle).getId());
		}).forEach(toggle -> {
			// If several toggles share the id, each is selected in turn and the last one wins.
			toggleGroup.selectToggle(toggle);
		});

		// set to the new current.
		toggleGroup.selectedToggleProperty().addListener(changeHandler);
	}

	/**
	 * Updates a <code>CheckBox</code> with the value of the property and binds
	 * the property to the selection.
	 * 
	 * 
	 * <p>
	 * The change listener is removed while updating and added again
	 * afterwards.
	 * </p>
	 * 
	 * 
	 * @param checkBox
	 *            this CheckBox.
	 * @param property
	 *            the property.
	 * @param changeHandler
	 *            the listener for the changes
	 */
	public static void updateCheckBox(CheckBox checkBox, BooleanProperty property,
			ChangeListener<Boolean> changeHandler) {

		// The order matters. The checkbox first takes the property's value, then the property is
		// bound to the checkbox. Binding first would overwrite the property with the checkbox's
		// old state. Afterwards the property is bound, so setting it directly elsewhere throws.
		checkBox.selectedProperty().removeListener(changeHandler);
		checkBox.selectedProperty().unbind();

		// set the value for the first time.
		checkBox.setSelected(property.get());
		// store/update the new value.
		property.bind(checkBox.selectedProperty());

		// set to the new current.
		checkBox.selectedProperty().addListener(changeHandler);
	}

	/**
	 * Created the text and value for a label with separate v and u values of
	 * the sort.
	 * 
	 * <pre>
	 * 	prefix.label / prefix.checkBox / prefix.button
	 * 	prefix.v
	 * 	prefix.u
	 * </pre>
	 * 
	 * @param injector
	 *            to inject instances for the ui
	 * @param labeled
	 *            the label which will change (button, label, checkbox)
	 * @param valueFlow
	 *            the flow for the value
	 * @param unitFlow
	 *            the flow for the unit
	 * @param resourceKeyPrefix
	 *            the prefix to be appended with ".v" and ".u"
	 */
	public static void setTexts(Injector injector, Labeled labeled, TextFlow valueFlow,
			TextFlow unitFlow, String resourceKeyPrefix) {
		// The dot is appended only when missing. Both "a.b" and "a.b." give "a.b.label", "a.b.v"
		// and "a.b.u". A null prefix throws here.
		String normalizedKey = resourceKeyPrefix
				+ (!resourceKeyPrefix.endsWith(".") ? "." : "");

		Resource resource = injector.getInstance(Resource.class);

		if (labeled != null) {
			// A Labeled that is none of the three types below uses the bare prefix with its dot,
			// for example "a.b.".
			String labeledKey = normalizedKey;
			if (labeled instanceof Label) {
				labeledKey += "label";
			} else if (labeled instanceof CheckBox) {
				labeledKey += "checkBox";
			} else if (labeled instanceof ButtonBase) {
				labeledKey += "button";
			}
			labeled.setText(resource.getGuaranteedString(labeledKey));
		}

		TextFlowService textFlowService = injector.getInstance(TextFlowService.class);
		if (valueFlow != null) {
			String valueKey = normalizedKey + "v";

			// setAll replaces any earlier content of the flow, so calling this again does not
			// append duplicate text nodes.
			valueFlow.getChildren().setAll(
					textFlowService.listFromString(resource.getGuaranteedString(valueKey)));
		}
		if (unitFlow != null) {
			String unitKey = normalizedKey + "u";
			unitFlow.getChildren().setAll(
					textFlowService.listFromString(resource.getGuaranteedString(unitKey)));
		}
	}

	/**
	 * This creates a designated radio button.
	 * 
	 * @param resource
	 *            for content.
	 * @param toggleGroup
	 *            the group
	 * @param id
	 *            the id which identifies, this radio button.
	 * @param value
	 *            an instance which contains the text key of the button
	 * @return a designated radio button.
	 */
	public static RadioButton createRadioButton(final Resource resource,
			ToggleGroup toggleGroup, String id, BaseEnumType value) {
		RadioButton rb = new RadioButton();
		rb.getStyleClass().add("radio-button-transparent");
		rb.setToggleGroup(toggleGroup);
		// updateToggleGroup selects toggles by comparing this id with an enum name.
		rb.setId(id);
		// The text is bound to the resource, so it follows resource changes, and a later setText
		// on this button throws.
		rb.textProperty().bind(resource.getBinding(value.getKey()));
		return rb;
	}
	/**
	 * Enriches a combo with a list basically containing enums from element,
	 * like color schemes. This allows the enum to be autamitcally set to
	 * resource.
	 * 
	 * @param resource
	 *            to lookup
	 * @param comboBox
	 *            to enrich.
	 * @param items
	 *            to add.
	 */
	@SuppressWarnings({"rawtypes", "unchecked" })
	public static <T extends Enum<T> & BaseEnumType> void enrichBaseEnumTypeCombo(
			Resource resource, ComboBox<T> comboBox, ObservableList<T> items) {

		comboBox.setItems(items);
		// The factory creates a new cell per list view. The button cell needs its own instance
		// because one cell cannot sit in two places in the scene graph.
		comboBox.setCellFactory(view -> new EnumListCell(resource));
		comboBox.setButtonCell(new EnumListCell(resource));

	}
	
	/**
	 * This creates a designated toggle button.
	 * 
	 * @param resource
	 *            for content.
	 * @param toggleGroup
	 *            the group
	 * @param id
	 *            the id which identifies, this toggle button.
	 * @param enumValue the simple enum instance.
	 * @param height the height of the icon.
	 * @return the created buttons.
	 */
	public static ToggleButton createToggleButton(final Resource resource,
			ToggleGroup toggleGroup, String id, IconEnumType enumValue, final double height) {
		ToggleButton tb = new ToggleButton();
		tb.getStyleClass().add("toggle-button-transparent");
		tb.setToggleGroup(toggleGroup);
		tb.setId(id);
		// The enum value is kept as user data so that a selected toggle can be mapped back to it.
		tb.setUserData(enumValue);
		setGraphicNodeOn(resource, tb, enumValue, height);
		return tb;
	}
	
	/**
	 * Updates the labeled however while adding the icon as a graphic, and the
	 * tooltip with the resource text, if the value is belonging to {@link BaseEnumType}.
	 * 
	 * @param resource
	 *            the resource to load
	 * @param labeled
	 *            the labeld to update.
	 * @param value
	 *            which the resource to be loaded and whose optional texts is
	 *            used as tooltip.
	 * @param height
	 *            the height of the icon.
	 */
	private static void setGraphicNodeOn(final Resource resource, final Labeled labeled,
			final IconEnumType value, final double height) {

		// The path is resolved by Class.getResourceAsStream against the concrete class of
		// resource. A path without a leading slash is looked up relative to that class's package.
		Image image = null;
		try (final InputStream resourceAsStream = resource.getClass()
				.getResourceAsStream(value.getIconRecource())) {
			image = new Image(resourceAsStream);
		} catch (IOException e) {
			LOG.log(Level.WARNING, "Unexpected", e);
		}
		ImageView iv = new ImageView(image);
		// With the ratio preserved, only the height is fixed and the width follows the image's
		// aspect ratio.
		iv.setPreserveRatio(true);
		
		iv.setFitHeight(height);
		
		labeled.setGraphicTextGap(0.0);
		// GRAPHIC_ONLY hides any text, so the tooltip below is the only place the resource text
		// appears.
		labeled.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
		labeled.setGraphic(iv);
		// The tooltip is added only when the icon type also implements BaseEnumType, since only
		// that type supplies the resource key.
		if (value instanceof BaseEnumType) {

			final Tooltip tooltip = new Tooltip();
			tooltip.textProperty().bind(resource.getBinding(((BaseEnumType)value).getKey()));
			labeled.setTooltip(tooltip);
		}
	}

	/**
	 * Ensures this node is visible, scrolls automatically to it.
	 * 
	 * @param pane
	 *            the scroll pane.
	 * @param node
	 *            to ensure is visible and focused.
	 */
	public static void ensureVisible(final ScrollPane pane, Node node) {

		double height;
		Node content = pane.getContent();

		// With a Pane as content, the content's full height is the reference. Otherwise the node's
		// own height is used.
		if (content instanceof Pane) {

			height = ((Pane) content).getHeight();
		} else {
			height = node.getBoundsInLocal().getHeight();
		}

		double y;
		// For a Pane, the top of the node (layoutY) is used; otherwise the bottom of its bounds in
		// the parent.
		if (content instanceof Pane) {
			y = node.getLayoutY();
		} else {
			y = node.getBoundsInParent().getMaxY();
		}
		// they use the top of the node, instead of the bottom.

		double val = y / (height);
		// The ratio is used directly as vvalue, which assumes the ScrollPane's default vmin of 0
		// and vmax of 1. A node at y 300 in content 1200 high gives 0.25. Zero height gives an
		// infinite or NaN value.
		pane.setVvalue(val);

		// Focus is requested after scrolling.
		node.requestFocus();
	}

	/**
	 * Gets all (FX) nodes <i>recursively</i> which are resizable. The criteria
	 * for this is:
	 * <ul>
	 * <li><code>instanceof Labeled <b>or</b> instanceof Text</code>
	 * <li><code>getProperties().get("node.font.data")</code> or the user data is
	 * a <code>FontData</code>, <b>or</b> one of the content text style classes
	 * is set
	 * </ul>
	 *
	 * @param parent
	 *            the parental instance which will be scanned.
	 * @return the list of located instances.
	 */
	public static ArrayList<Node> getAllResizableNodes(Parent parent) {
		return getAllNodes(parent, true);
	}

	/**
	 * Gets all (FX) nodes <i>recursively</i>. If <code>resizable</code> is
	 * <code>true</code>, only the resizable nodes are collected (see
	 * {@link #getAllResizableNodes(Parent)}), otherwise all nodes.
	 * 
	 * @param parent
	 *            which contains the children.
	 * @param resizable
	 *            whether only resizable nodes are collected.
	 * @return a list of recursive node of the tree.
	 */
	public static ArrayList<Node> getAllNodes(Parent parent, boolean resizable) {
		ArrayList<Node> nodes = new ArrayList<>();
		addAllDescendents(parent, nodes, null, resizable);
		return nodes;
	}

	/**
	 * Gets all (FX) nodes <i>recursively</i> which are assignable to the given
	 * class or are resizable (see {@link #getAllResizableNodes(Parent)}).
	 * 
	 * @param parent
	 *            which contains the children.
	 * @param clazz
	 *            the type of nodes to collect.
	 * @return a list of recursive node of the tree.
	 */
	public static ArrayList<Node> getAllNodes(Parent parent, Class<? extends Node> clazz) {
		ArrayList<Node> nodes = new ArrayList<>();
		// Because resizable is passed as true, resizable nodes are collected as well as nodes of
		// clazz.
		addAllDescendents(parent, nodes, clazz, true);
		return nodes;
	}

	/**
	 * Goes recursively through the <i>parent.getChildrenUnmodifiable()</i> ...
	 * 
	 * @param parent
	 *            of children.
	 * @param nodes
	 *            the list which will be filled.
	 * @param clazz
	 *            the type of nodes to collect, may be <code>null</code>.
	 * @param resizable
	 *            whether only resizable nodes are collected.
	 */
	private static void addAllDescendents(Parent parent, ArrayList<Node> nodes,
			Class<? extends Node> clazz, boolean resizable) {

		for (Node node : parent.getChildrenUnmodifiable()) {
			
			// The branches are exclusive, so a node is added at most once per visit: first for the
			// class match, then for the resizable test, otherwise only when all nodes are wanted.
			if (clazz != null && clazz.isAssignableFrom(node.getClass())) {
				nodes.add(node);
			} else if (resizable && isLabeledOrText(node)
					&& (containsFontDataHint(node) || containsStyleClass(node))) {
				nodes.add(node);
			} else if (!resizable) {
				nodes.add(node);
			}
			// Recursion happens after the node itself is handled, so the list is depth-first with
			// each parent before its descendants. Only getChildrenUnmodifiable is followed.
			if (node instanceof Parent) {
				addAllDescendents((Parent) node, nodes, clazz, resizable);
			}
		}
	}

	private static boolean isLabeledOrText(Node node) {
		return node instanceof Labeled || node instanceof Text;
	}

	/**
	 * Contains one of the string classes.
	 * 
	 * @param node
	 *            to test.
	 * @return <code>true</code> if one of the content text style classes is set.
	 */
	private static boolean containsStyleClass(Node node) {
		return node.getStyleClass().contains("content-text-xsmall")
				|| node.getStyleClass().contains("content-text-small")
				|| node.getStyleClass().contains("content-text-default")
				|| node.getStyleClass().contains("content-text-large")
				|| node.getStyleClass().contains("content-text-xlarge")
				|| node.getStyleClass().contains("content-text-xxlarge")
				|| node.getStyleClass().contains("content-text-xxxlarge")
				|| node.getStyleClass().contains("content-text-xxxxlarge");
	}

	/**
	 * Tests if is informended regarding the font kind.
	 * 
	 * @param node
	 *            to test.
	 * @return <code>true</code> if a <code>FontData</code> is stored in the
	 *         properties or the user data.
	 */
	private static boolean containsFontDataHint(Node node) {
		// This uses the same "node.font.data" key under which setTextSizeStyleClass caches its
		// FontData, so a node counts as resizable once it has been resized.
		return (node.getProperties().containsKey("node.font.data")
				&& node.getProperties().get("node.font.data") instanceof FontData)
				|| node.getUserData() instanceof FontData;
	}

	/**
	 * @param initialTextSize
	 *            used for all nodes if not <code>null</code>.
	 * @param newValue
	 *            used otherwise.
	 * @param nodes
	 *            to update.
	 */
	public static void handleTextSizeChange(Integer initialTextSize,
			Integer newValue, Node... nodes) {

		// A non-null initialTextSize takes precedence over newValue for every node. If both are
		// null, each node only logs a warning. With no nodes, nothing happens.
		if (initialTextSize != null) {
			if (Constants.isDebug()) {
				LOG.log(Level.INFO, "Initiating text size.");
			}
			for (Node l : nodes) {
				updateTextSize(l, initialTextSize);
			}
		} else {
			for (Node l : nodes) {
				updateTextSize(l, newValue);
			}
		}
	}

	/**
	 * Updates this node with the preset size. If the value is <code>null</code>
	 * it will log a warning.
	 * 
	 * @param node
	 *            to edit.
	 * @param value
	 *            the text-change level.
	 */
	public static void updateTextSize(Node node, Integer value) {
		// Null is rejected here, so setTextSizeStyleClass is reached only with a real level.
		if (value == null) {
			LOG.warning("Not updating labeled. The value is 'null'.");
		} else {
			setTextSizeStyleClass(node, value);
		}
	}

	/**
	 * 
	 * @param node
	 *            to edit.
	 * @param value
	 *            the text-change level (-1, 0, 1 or 2).
	 */
	private final static void setTextSizeStyleClass(Node node, Integer value) {
		// A null node is skipped silently.
		if (node != null) {
			if (value == null) {
				value = 0;
			}

			// The list is copied before filtering so the node's live style classes are not changed
			// while being read. styleClasses holds everything except the content-text size
			// classes.
			final List<String> scCopy = new ArrayList<>(node.getStyleClass());
			final List<String> styleClasses = new ArrayList<>();
			for (String sc : scCopy) {
				if (SC_TO_REMOVE.contains(sc)) {
					continue;
				}
				styleClasses.add(sc);
			}

			Labeled label = null;
			Text text = null;
			TextInputControl textInput = null;
			Font font = null;

			// Labeled is tested before TextInputControl, and neither is a subtype of the other. A
			// node of none of the three types keeps font null here.
			if (node instanceof Labeled) {
				label = (Labeled) node;
				font = label.getFont();

			} else if (node instanceof Text) {
				text = (Text) node;
				font = text.getFont();
			} else if (node instanceof TextInputControl) {
				textInput = (TextInputControl) node;
				font = textInput.getFont();
			}

			FontData data;
			// Priority for the base font data: an Integer user data builds a fresh FontData of
			// that size on every call, then a FontData user data is reused and mutated, then the
			// cached entry in the properties, and only then a new, empty one.
			if (node.getUserData() instanceof Integer) {
				data = new FontData();
				data.setSize((int) node.getUserData());
			} else if (node.getUserData() instanceof FontData) {
				data = (FontData) node.getUserData();
			} else {
				if (node.getProperties().containsKey("node.font.data")
						&& node.getProperties().get("node.font.data") instanceof FontData) {
					data = (FontData) node.getProperties().get("node.font.data");
				} else {
					data = new FontData();
					// A size of 0 marks the size as unknown, so the current font size is filled in
					// below.
					data.setSize(0d);
				}
			}

			if (font == null) {
				font = Font.getDefault();
			}
			// Any non-positive size is replaced by the node's current font size. This captures the
			// base size once.
			if (data.getSize() <= 0) {
				data.setSize(font.getSize());
			}
			// Calculate weight.
			if (data.getWeight() == null) {
				// tryToGuessWeight never returns null, so NORMAL below applies only when a weight
				// was already set to null by other means.
				data.setWeight(tryToGuessWeight(font));
			}
			if (data.getWeight() == null) {
				data.setWeight(FontWeight.NORMAL);
			}
			if (data.getPosture() == null) {
				// trying to find the name
				FontPosture posture = FontPosture.findByName(font
						.getStyle());
				// FontPosture.findByName works only when the whole style string names a posture. A
				// style such as "Bold Italic" does not match, so the font name is searched
				// instead.
				data.setPosture(posture == null ? tryToGuessPosture(font)
						: posture);
			}
			if (data.getPosture() == null) {
				data.setPosture(FontPosture.REGULAR);
			}

			if (data.getFontFamily() == null || data.getFontFamily().isEmpty()) {
				data.setFontFamily(font.getFamily());
			}
			// The base data is cached on the node so later calls scale from the original size, not
			// from the already adjusted font. With a base of 12, calling twice with level 1 gives
			// 14 both times, not 14 and then 16.
			node.getProperties().put("node.font.data", data);

			PlatformHelper.run(() -> {
				removeStyleClass(node);
				
			});


			// specific values for font size; a String user data names the node's base size
			// class instead, handled below
			if (!(node.getUserData() instanceof String)) {
				Font f = null;
				// Levels map to base size -2, 0, +2 and +4. A base of 12 gives 10, 12, 14 or 16.
				// Any other level leaves f null and the font unchanged, although the data is still
				// cached.
				switch (value) {
				case -1:

					f = Font.font(data.getFontFamily(), data.getWeight(), data.getPosture(),
							data.getSize() - 2);
					break;
				case 0:

					f = Font.font(data.getFontFamily(), data.getWeight(), data.getPosture(),
							data.getSize());
					break;
				case 1:

					f = Font.font(data.getFontFamily(), data.getWeight(), data.getPosture(),
							data.getSize() + 2);
					break;
				case 2:

					f = Font.font(data.getFontFamily(), data.getWeight(), data.getPosture(),
							data.getSize() + 4);
					break;

				}

				// Only the one field matching the node's type was set above, so exactly one setter
				// runs.
				if (f != null) {

					if (label != null) {
						label.setFont(f);

					} else if (text != null) {

						text.setFont(f);
					} else if (textInput != null) {

						textInput.setFont(f);
					}
				}
			} else if (node.getUserData() instanceof String) {
				if ("content-text-xsmall"
						.equalsIgnoreCase((String) node.getUserData())) {
					switch (value) {
					case -1:

						styleClasses.add("content-text-xsmall");
						break;
					case 0:

						styleClasses.add("content-text-xsmall");
						break;
					case 1:

						styleClasses.add("content-text-small");
						break;
					case 2:

						styleClasses.add("content-text-default");
						break;
					}
				} else if ("content-text-small"
						.equalsIgnoreCase((String) node.getUserData())) {
					switch (value) {
					case -1:

						styleClasses.add("content-text-xsmall");
						break;
					case 0:

						styleClasses.add("content-text-small");
						break;
					case 1:

						styleClasses.add("content-text-default");
						break;
					case 2:

						styleClasses.add("content-text-large");
						break;
					}
				} else if ("content-text-default"
						.equalsIgnoreCase((String) node.getUserData())) {
					switch (value) {
					case -1:

						styleClasses.add("content-text-small");
						break;
					case 0:

						styleClasses.add("content-text-default");
						break;
					case 1:

						styleClasses.add("content-text-large");
						break;
					case 2:

						styleClasses.add("content-text-xlarge");
						break;

					}
				} else if ("content-text-large"
						.equalsIgnoreCase((String) node.getUserData())) {
					switch (value) {
					case -1:

						styleClasses.add("content-text-default");
						break;
					case 0:

						styleClasses.add("content-text-large");
						break;
					case 1:

						styleClasses.add("content-text-xlarge");
						break;
					case 2:

						styleClasses.add("content-text-xxlarge");
						break;

					}
				} else if ("content-text-xlarge"
						.equalsIgnoreCase((String) node.getUserData())) {
					switch (value) {
					case -1:

						styleClasses.add("content-text-large");
						break;
					case 0:

						styleClasses.add("content-text-xlarge");
						break;
					case 1:

						styleClasses.add("content-text-xxlarge");
						break;
					case 2:

						styleClasses.add("content-text-xxxlarge");
						break;

					}
				} else if ("content-text-xxlarge"
						.equalsIgnoreCase((String) node.getUserData())) {
					switch (value) {
					case -1:

						styleClasses.add("content-text-xlarge");
						break;
					case 0:

						styleClasses.add("content-text-xxlarge");
						break;
					case 1:

						styleClasses.add("content-text-xxxlarge");
						break;
					case 2:

						styleClasses.add("content-text-xxxxlarge");
						break;
					}
				} else if ("content-text-xxxlarge"
						.equalsIgnoreCase((String) node.getUserData())) {
					switch (value) {
					case -1:

						styleClasses.add("content-text-xxlarge");
						break;
					case 0:

						styleClasses.add("content-text-xxxlarge");
						break;
					case 1:

						styleClasses.add("content-text-xxxxlarge");
						break;
					case 2:

						styleClasses.add("content-text-xxxxlarge");
						break;
					}
				} else if ("content-text-xxxxlarge"
						.equalsIgnoreCase((String) node.getUserData())) {
					switch (value) {
					case -1:

						styleClasses.add("content-text-xxxlarge");
						break;
					case 0:

						styleClasses.add("content-text-xxxxlarge");
						break;
					case 1:

						styleClasses.add("content-text-xxxxlarge");
						break;
					case 2:

						styleClasses.add("content-text-xxxxlarge");
						break;
					}
				} else if (Constants.isDebug()) {
					LOG.info(
							"Not updating labeled. It seems not to contain one of the stylable classes.");
				}
				PlatformHelper.run(() -> {
					node.getStyleClass().setAll(styleClasses);
					node.getParent().layout();
				});
			}
		}
	}

	/**
	 * Tries to find the weight with a desperate call to the <code>toLowerCase</code> name!
	 * 
	 * @param font
	 *            to test.
	 * @return the weight if found.
	 */
	private static FontWeight tryToGuessWeight(Font font) {
		String name = font.getName().toLowerCase();
		// The order decides overlapping names. "semibold" contains "bold" and yields BOLD, and
		// "extralight" yields LIGHT. This method never returns null.
		return name.contains("bold") ? FontWeight.BOLD
				: name.contains("light") ? FontWeight.LIGHT
						: name.contains("thin") ? FontWeight.THIN
								: name.contains("medium") ? FontWeight.MEDIUM
										: name.contains("black") ? FontWeight.BLACK
												: FontWeight.NORMAL;
	}

	/**
	 * Tries to find the posture with a desperate call to the <code>toLowerCase</code> name!
	 * 
	 * @param font
	 *            to test.
	 * @return the posture if found.
	 */
	private static FontPosture tryToGuessPosture(Font font) {
		String name = font.getName().toLowerCase();
		// "regular" is tested first, so a name containing both "regular" and "italic" yields
		// REGULAR. Oblique maps to ITALIC because FontPosture has only REGULAR and ITALIC. This
		// method never returns null.
		return name.contains("regular") ? FontPosture.REGULAR
				: name.contains("oblique") ? FontPosture.ITALIC
						: name.contains("italic") ? FontPosture.ITALIC : FontPosture.REGULAR;

	}

	/**
	 * Removes all preset content text style classes.
	 * 
	 * @param node
	 *            to edit.
	 */
	private static void removeStyleClass(Node node) {
		// The list is modified only when one of the classes is present, so nodes without them get
		// no change event. removeAll drops every occurrence.
		if (node.getStyleClass().contains("content-text-xsmall")
				|| node.getStyleClass().contains("content-text-small")
				|| node.getStyleClass().contains("content-text-default")
				|| node.getStyleClass().contains("content-text-large")
				|| node.getStyleClass().contains("content-text-xlarge")
				|| node.getStyleClass().contains("content-text-xxlarge")
				|| node.getStyleClass().contains("content-text-xxxlarge")
				|| node.getStyleClass().contains("content-text-xxxxlarge")) {
			ObservableList<String> styleClass = node.getStyleClass();
			styleClass.removeAll("content-text-xsmall", "content-text-small",
					"content-text-default", "content-text-large", "content-text-xlarge",
					"content-text-xxlarge", "content-text-xxxlarge", "content-text-xxxxlarge");
		}
	}

	/**
	 * Returns the index of the style class, compared ignoring case.
	 * 
	 * @param labeled
	 *            to inspect.
	 * @param styleClass
	 *            to compare
	 * @return -1 if not found, otherwise positive number/zero.
	 */
	private static int styleClassIndex(final Labeled labeled, final String styleClass) {
		int i = 0;
		for (String sc : labeled.getStyleClass()) {
			if (sc.equalsIgnoreCase(styleClass)) {
				return i;
			}
			i++;
		}
		return -1;
	}

	/**
	 * Creates a map marker from a <code>SVGPath</code>.
	 * 
	 * @param fill
	 *            the fill color.
	 * @param stroke
	 *            the stroke color.
	 * @param strokeWidth
	 *            the stroke width.
	 * @return the marker.
	 */
	public static SVGPath createDiscoveryMarker(Color fill, Color stroke, double strokeWidth) {
		// Each call returns a new SVGPath because a node can have only one parent. The same holds
		// for the other marker factories.
		final SVGPath markerPath = new SVGPath();
		markerPath.setContent(
				"M 23.215625,46.873433 C 21.54611,45.750411 18.178463,42.710285 16.339865,40.666399 8.5398843,31.99546 4.0695836,21.578874 5.1634789,14.623428 5.7906467,10.635629 7.1629998,8.2252265 10.472511,5.2986416 12.280257,3.70006 13.210136,3.0855932 15.000127,2.3067779 c 3.487422,-1.51735777 5.071171,-1.81724025 9.54058,-1.80650412 3.430169,0.008245 4.070351,0.0762841 5.96286,0.63380072 2.897196,0.8534855 5.226359,2.1146466 7.281452,3.9426458 5.040696,4.4836923 6.445256,10.8072787 4.135113,18.6170087 -2.043527,6.908388 -7.23448,15.062415 -13.111914,20.596391 -1.159361,1.091605 -4.133794,3.215452 -4.495429,3.209869 -0.09328,-0.0019 -0.587007,-0.283387 -1.097164,-0.626556 z");
		markerPath.setFill(fill);
		markerPath.setStroke(stroke);
		markerPath.setStrokeWidth(strokeWidth);
	
		return markerPath;
	}

	/**
	 * Creates a map marker from a <code>SVGPath</code>.
	 * 
	 * @param fill
	 *            the fill color.
	 * @param stroke
	 *            the stroke color.
	 * @param strokeWidth
	 *            the stroke width.
	 * @return the marker.
	 */
	public static SVGPath createLocationMarker(Color fill, Color stroke, double strokeWidth) {
	
		final SVGPath markerPath = new SVGPath();
		markerPath.setContent(
				"M38.47,7.66l-.11-.1a18.84,18.84,0,0,0-26.72,0l-.11.1a19,19,0,0,0,0,26.82L25,48,38.47,34.48A19,19,0,0,0,38.47,7.66ZM25,26a5,5,0,1,1,5-5A5,5,0,0,1,25,26Z");
		markerPath.setFill(fill);
		markerPath.setStroke(stroke);
		markerPath.setStrokeWidth(strokeWidth);
	
		return markerPath;
	}

	/**
	 * Creates a pin shape from a <code>SVGPath</code>.
	 * 
	 * @param fill
	 *            the fill color.
	 * @param stroke
	 *            the stroke color.
	 * @param strokeWidth
	 *            the stroke width.
	 * @return the marker.
	 */
	public static SVGPath createPinMarker(Color fill, Color stroke, double strokeWidth) {
	
		final SVGPath markerPath = new SVGPath();
		markerPath.setContent(
				"M23,16l-3-3V6h1V4H11v2h1v7l-3,3v2h6v11l2-2v-9h6V16z M14,6h2v7h-2V6z");
		markerPath.setFill(fill);
		markerPath.setStroke(stroke);
		markerPath.setStrokeWidth(strokeWidth);
	
		return markerPath;
	}

	/**
	 * Creates a broadcast shape from a <code>SVGPath</code>.
	 * 
	 * @param fill
	 *            the fill color.
	 * @param stroke
	 *            the stroke color.
	 * @param strokeWidth
	 *            the stroke width.
	 * @return the marker.
	 */
	public static SVGPath createBroadcastMarker(Color fill, Color stroke, double strokeWidth) {
		final SVGPath shapeRings = new SVGPath();
		shapeRings.setContent(
				"M 104.32142,45.496409 A 100,100 0 0 0 6.2426579,125.98763 100,100 0 0 0 66.052963,237.88466 l 1.8128,-4.37647 A 95.142502,95.142502 0 0 1 11.097143,127.11105 95.142502,95.142502 0 0 1 104.41185,50.530212 95.142502,95.142502 0 0 1 197.72606,127.11105 95.142502,95.142502 0 0 1 140.82101,233.57277 l -11.55795,-27.9037 a 64.346481,64.346481 0 0 0 38.28396,-71.90621 64.346481,64.346481 0 0 0 -63.10985,-51.792712 64.346481,64.346481 0 0 0 -63.110337,51.792712 64.346481,64.346481 0 0 0 38.486,72.00181 l 1.89034,-4.56303 a 59.0555,59.0555 0 0 1 -35.00821,-65.93293 59.0555,59.0555 0 0 1 57.921017,-47.534562 59.0555,59.0555 0 0 1 57.921,47.534562 59.0555,59.0555 0 0 1 -35.10431,65.98151 l -18.05419,-43.58701 v -4.40955 a 12.5,12.5 0 0 0 7.3334,-11.3652 12.5,12.5 0 0 0 -12.50002,-12.5 12.5,12.5 0 0 0 -12.499997,12.5 12.5,12.5 0 0 0 7.09208,11.25204 h -0.009 v 89.95833 h 10.583317 v -85.39324 l 18.03972,43.55135 a 59.0555,59.0555 0 0 1 -0.18809,0.0863 l 1.83141,4.42143 a 64.346481,64.346481 0 0 0 0.18707,-0.0889 l 13.34129,32.20887 A 100,100 0 0 0 202.40019,125.98763 100,100 0 0 0 104.32142,45.496409 Z");
		shapeRings.setFill(fill);
		shapeRings.setStroke(stroke);
		shapeRings.setStrokeWidth(strokeWidth);
	
		return shapeRings;
	}

	/**
	 * Creates a refresh shape.
	 * 
	 * @param fill
	 *            the fill color.
	 * @param stroke
	 *            the stroke color.
	 * @param strokeWidth
	 *            the stroke width.
	 * @return the marker.
	 */
	public static SVGPath createRefreshMarker(Color fill, Color stroke, double strokeWidth) {
		final SVGPath shapeRings = new SVGPath();
		shapeRings.setContent(
				"m 8.8,10 v 5.9 h 5.9 m -5.9,0 c 2.5,-3.2 5,-7.1 11.2,-7.1 6.2,0 11.2,5 11.2,11.2 0,6.2 -5,11.2 -11.2,11.2 -6.2,0 -11.2,-5 -11.2,-11.2");
		shapeRings.setFill(fill);
		shapeRings.setStroke(stroke);
		shapeRings.setStrokeWidth(strokeWidth);
	
		return shapeRings;
	}

	/**
	 * Sets a clipping path on the pane, optionally with an arrow on the right
	 * side.
	 * 
	 * @param pane
	 *            the node.
	 * @param arrow
	 *            whether the arrow is drawn.
	 */
	public static void setClippingNodeOn(Pane pane, boolean arrow) {

		Path path = new Path();
		MoveTo e1 = new MoveTo(0, 0);
		HLineTo e2 = new HLineTo();
		// The coordinates follow the pane's size through bindings. With width 300 and height 200
		// the outline runs (0,0) → (280,0) → (290,25) with the arrow, or (280,25) without it →
		// (280,50) → (280,200) → (0,200), and then closes. The right 20 px are reserved, and the
		// arrow tip reaches 10 px into that band.
		e2.xProperty().bind(pane.widthProperty().subtract(ARROW_WIDTH * 2));
		LineTo e3 = new LineTo();
		if (arrow) {
			e3.xProperty().bind(e2.xProperty().add(ARROW_WIDTH));
		} else {
			e3.xProperty().bind(e2.xProperty());
		}
		// 50 / 2 is integer division and gives exactly 25, the arrow tip's vertical position.
		e3.setY(ARROW_HEIGHT / 2);
		LineTo e4 = new LineTo();
		e4.xProperty().bind(e2.xProperty());
		e4.setY(ARROW_HEIGHT);
		VLineTo e4_2 = new VLineTo();
		// Below the arrow band, the right edge drops straight to the pane's bottom.
		e4_2.yProperty().bind(pane.heightProperty());

		HLineTo e5 = new HLineTo(0);

		ClosePath e7 = new ClosePath();

		path.getElements().addAll(e1, e2, e3, e4, e4_2, e5, e7);

		// A Path has no fill by default, and a clip keeps only the painted area of its shape.
		// Without a fill, only the outline would stay visible.
		path.setFill(Color.BLACK);

		final DropShadow effect = new DropShadow(10, Color.web("#303030"));
		effect.setHeight(10d);
		effect.setWidth(10d);
		effect.setSpread(0.5);

		path.setEffect(effect);

		// A node can have only one clip, so this replaces any clip set before. The path's bindings
		// keep it following the pane's size.
		pane.setClip(path);
	}

}
