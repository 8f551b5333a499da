/*
 * Builds and drives a settings page with a language list, four text-size buttons, two beacon
 * checkboxes and a developer-mode banner with an exit button. buildUI creates the node tree once,
 * lazily, from getContent or initialize. initialize then clears earlier state through dispose,
 * rebuilds both button menus and syncs every control with the current AppModel and Resource
 * values. Only after that does it attach the change listeners that keep the controls in sync.
 * Clicks write back to AppModel or Resource, and the locale listener re-translates all texts. Ten
 * toggles of the beacon dialog checkbox within a ten-second window switch developer mode on.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.service.GuideService;
import ch.dorlavo.fx.guide.hsg.utils.UIHelper;
import ch.dorlavo.fx.guide.hsg.utils.Utils;
import ch.dorlavo.swag.fx.commons.controller.Toast;
import ch.dorlavo.swag.fx.commons.inject.Disposable;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.ui.util.PlatformHelper;
import ch.dorlavo.swag.fx.commons.ui.util.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javafx.beans.binding.DoubleBinding;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Service;
import javafx.concurrent.Task;
import javafx.css.PseudoClass;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.TextAlignment;

import javax.inject.Inject;

public class Settings implements UIComponent<Void, Void>, Disposable {

    
    /**
     * CSS pseudo-class set on the language button that matches the current locale and on the
     * text-size button that matches the model's size, and cleared on all others.
     */
    private final PseudoClass selected = PseudoClass.getPseudoClass("selected-text");
    
    @Inject
    private AppModel appModel;
    @Inject
    private GuideService guideService;
    @Inject
    private Resource resource;

    /**
     * Kept as fields so the same handler instances can be detached and re-attached around each
     * programmatic checkbox update.
     */
    private EventHandler<ActionEvent> beaconHandler = (e) -> handleBeacon(e);
    private EventHandler<ActionEvent> beaconDialogHandler = (e) -> handleBeaconDialog(e);
    
    
    private CheckBox beaconsCheck, dialogsCheck;
    private Button exitDeveloperMode;
    private Label bleLabel, developerLabel, languageLabel, textSizeLabel;
    private VBox languageBox, textSizeBox;
    private AnchorPane root;
    private ScrollPane scroll;

    /**
     * Listener instances are held in fields so dispose removes exactly the objects initialize
     * registered; a fresh lambda would not match on removeListener.
     */
    private ChangeListener<Boolean> devModeChangeListener = (v, ov, nv) -> handleDevModeChanges(v, ov, nv);
    private ChangeListener<Boolean> useBeaconsChangeListener = (v, ov, nv) -> handleUseBeaconsChanges(v, ov, nv);
    private ChangeListener<Boolean> showBeaconDialogChangeListener = (v, ov, nv) -> handleShowBeaconDialogChanges(v, ov, nv);
    
    private ChangeListener<Number> textChangeListener = (v, ov, nv) -> handleTextSizeChanges(v, ov, nv);
    private ChangeListener<Locale> localeChangeListener = (v, ov, nv) -> handleLocaleChanges(v, ov, nv);

     

    /**
     * labeledList is handed to every createPseudoHeader call and is never cleared here, while
     * labeledList2 is emptied by dispose and refilled by initialize. Both feed the nodes passed on
     * in handleTextSizeChanges.
     */
    private final List<Labeled> labeledList = new ArrayList<>();
    private final List<Labeled> labeledList2 = new ArrayList<>();
    /**
     * Rebuilt on each initialize; dispose clears them along with their container boxes.
     */
    private List<Button> languageButtons = new ArrayList<>();
    private List<Button> textSizeButtons = new ArrayList<>();
    
    
    // Counts toggles of the beacon dialog checkbox; ten of them switch on developer mode
    IntegerProperty counter = new SimpleIntegerProperty(0);
    /**
     * Fires on every counter change but acts only when the count is exactly 10. For example, the
     * tenth toggle in a window turns developer mode on and shows the translated "on" toast.
     */
    private ChangeListener<Number> counterListener = (v, ov, nv) -> {
    	if (nv.longValue() == 10) {
    		appModel.setDeveloperMode(true);
    		showDevToast(Utils.getTranslation(resource, appModel.getGuide(), "toast.devMode.on"));

    	}
    };
    
    // Resets the counter once ten seconds have passed
    private Service<Void> counterService = new Service<Void>() {
		// Runs after the sleep completes and zeroes the counter, so toggles from an expired window
		// no longer count toward ten.
		@Override
		protected void succeeded() {
			PlatformHelper.run(() -> {
				counter.set(0);
			});		
		}
		
    	@Override
    	protected Task<Void> createTask() {
    		// Each restart gets a new task. The ten-second window starts at the first toggle,
    		// because handleBeaconDialog restarts the service only when it is not already running.
    		return new Task<Void>() {
				@Override
				protected Void call() throws Exception {
					Thread.sleep(10000);
					return null;
				}
			};
    	}
    };

	@Override
	public Void getContentParameter() {
		return null;
	}

	@Override
	public Void getInitParameter() {
		return null;
	}

	@Override
	public Pane getContent(Void object) {
		// buildUI runs at most once; later calls return the same root.
		if(root == null) {
			buildUI();
		}
		return root;
	}

	@Override
	public void initialize(Void object) {
		// Same guard as getContent, so initialize works whether or not getContent was called
		// first.
		if(root == null) {
			buildUI();
		}

		appModel.setTitle(Utils.getTranslation(resource, appModel.getGuide(), "settings.title"));
		appModel.setSubtitle(Utils.getTranslation(resource, appModel.getGuide(), "settings.subtitle"));

		// Clears the menus, the second labeled list and all model listeners first, so repeated
		// initialize calls neither duplicate buttons nor register listeners twice.
		dispose();
		
		updateLanguageMenu();
		updateTextSizeMenu();
		labeledList2.addAll(Arrays.asList(developerLabel, beaconsCheck, dialogsCheck, exitDeveloperMode));
		labeledList2.addAll(languageButtons);
		labeledList2.addAll(textSizeButtons);

		// Each handler is invoked once with the current value before its listener is added, so the
		// controls show the present state even though no change event fires.
		handleDevModeChanges(appModel.developerModeProperty(), null, appModel.isDeveloperMode());
		appModel.developerModeProperty().addListener(devModeChangeListener);

		// This first call is also what installs beaconHandler on the checkbox; buildUI leaves both
		// checkboxes without an action handler.
		handleUseBeaconsChanges(appModel.useBleProperty(), null, appModel.isUseBle());
		appModel.useBleProperty().addListener(useBeaconsChangeListener);

		handleShowBeaconDialogChanges(appModel.showBleDialogProperty(), null, appModel.isShowBleDialog());
		appModel.showBleDialogProperty().addListener(showBeaconDialogChangeListener);

		handleTextSizeChanges(appModel.textSizeProperty(), null, appModel.getTextSize());
		appModel.textSizeProperty().addListener(textChangeListener);
		
		// buildUI creates the checkboxes, developer label and exit button without text, so this
		// first call supplies every translated string.
		handleLocaleChanges(resource.localeProperty(), null, resource.getLocale());
		resource.localeProperty().addListener(localeChangeListener);
	}

	@Override
	public void dispose() {
		labeledList2.clear();

		languageBox.getChildren().clear();
		languageButtons.clear();

		textSizeBox.getChildren().clear();
		textSizeButtons.clear();

		beaconsCheck.textProperty().unbind();
		dialogsCheck.textProperty().unbind();

		appModel.textSizeProperty().removeListener(textChangeListener);
		resource.localeProperty().removeListener(localeChangeListener);
		appModel.developerModeProperty().removeListener(devModeChangeListener);
		appModel.useBleProperty().removeListener(useBeaconsChangeListener);
		appModel.showBleDialogProperty().removeListener(showBeaconDialogChangeListener);
	}

	private void buildUI() {
		// Added here rather than in initialize because buildUI runs once, so the listener is never
		// registered twice.
		counter.addListener(counterListener);
		root = new AnchorPane();
		root.setPadding(new Insets(0));
		root.getStyleClass().add("settings");

		scroll = new ScrollPane();
		scroll.setFitToHeight(true);
		scroll.setFitToWidth(true);

		AnchorPane.setTopAnchor(scroll, 0.0);
		AnchorPane.setRightAnchor(scroll, 0.0);
		AnchorPane.setBottomAnchor(scroll, 0.0);
		AnchorPane.setLeftAnchor(scroll, 0.0);
		



		VBox box = new VBox(10.0);
		box.setAlignment(Pos.TOP_RIGHT);

		// Minimum and maximum width are both bound, pinning the column to the scroll pane's width
		// minus 5, so content wraps instead of scrolling sideways.
		box.minWidthProperty().bind(scroll.widthProperty().subtract(5.0));
		box.maxWidthProperty().bind(scroll.widthProperty().subtract(5.0));
		
		DoubleBinding binding = Utils.createDoubleBinding(box);
		
		developerLabel = new Label();
		developerLabel.getStyleClass().add("content-text-red");
		// managed follows visible, so the hidden banner takes no layout space; the exit button
		// binds to the same visibility.
		developerLabel.managedProperty().bind(developerLabel.visibleProperty());
		developerLabel.setVisible(false);
		developerLabel.setTextAlignment(TextAlignment.CENTER);
		developerLabel.setAlignment(Pos.TOP_CENTER);
		developerLabel.minWidthProperty().bind(binding);
		developerLabel.maxWidthProperty().bind(binding);
		Utils.addFontDataToNode(developerLabel, 18, "Palatino Linotype", FontWeight.BOLD, FontPosture.REGULAR);
		box.getChildren().add(developerLabel);


		Node node = null;

		
		HBox header = UIHelper.createPseudoHeader(resource, Utils.getTranslation(resource, appModel.getGuide(), "settings.language"), labeledList);
		// The header's title label is found by its id. If it is not a Label, the field stays null
		// and handleLocaleChanges skips it.
		node = header.lookup("#title");
		if(node instanceof Label) {
			languageLabel = (Label)node;
		}
		box.getChildren().add(header);
		
		languageBox = new VBox(5.0);
		languageBox.setPadding(new Insets(0, 25, 0, 25));
		languageBox.setAlignment(Pos.CENTER);
		languageBox.setMaxWidth(Double.MAX_VALUE);
		box.getChildren().add(languageBox);

		//TEXT SIZE
		header = UIHelper.createPseudoHeader(resource, Utils.getTranslation(resource, appModel.getGuide(), "settings.textSize"), labeledList);
		node = header.lookup("#title");
		if(node instanceof Label) {
			textSizeLabel = (Label)node;
		}
		box.getChildren().add(header);
		
		textSizeBox = new VBox(5.0);
		textSizeBox.setPadding(new Insets(0, 25, 0, 25));
		textSizeBox.setAlignment(Pos.CENTER);
		textSizeBox.setMaxWidth(Double.MAX_VALUE);
		box.getChildren().add(textSizeBox);

		//BLE
		header = UIHelper.createPseudoHeader(resource, Utils.getTranslation(resource, appModel.getGuide(), "settings.ble"), labeledList);
		node = header.lookup("#title");
		if(node instanceof Label) {
			bleLabel = (Label)node;
		}
		box.getChildren().add(header);

		beaconsCheck = new CheckBox();
		beaconsCheck.setWrapText(true);
		beaconsCheck.minWidthProperty().bind(binding);
		beaconsCheck.maxWidthProperty().bind(binding);

		Utils.addFontDataToNode(beaconsCheck, 16, FontWeight.NORMAL, FontPosture.REGULAR);

		dialogsCheck = new CheckBox();
		dialogsCheck.setWrapText(true);
		dialogsCheck.minWidthProperty().bind(binding);
		dialogsCheck.maxWidthProperty().bind(binding);

		Utils.addFontDataToNode(dialogsCheck, 16, FontWeight.NORMAL, FontPosture.REGULAR);

		Region spacer = new Region();
		// With fitToHeight on, the growing spacer pushes the exit button to the bottom when the
		// content is shorter than the viewport.
		VBox.setVgrow(spacer, Priority.ALWAYS);

		exitDeveloperMode = new Button();
		exitDeveloperMode.getStyleClass().add("red");
		exitDeveloperMode.setWrapText(true);
		exitDeveloperMode.managedProperty().bind(developerLabel.visibleProperty());
		exitDeveloperMode.visibleProperty().bind(developerLabel.visibleProperty());
		exitDeveloperMode.setOnAction((evt) -> {
			// Resetting the counter means re-entering developer mode needs ten fresh toggles.
			counter.set(0);
			appModel.setDeveloperMode(false);
			showDevToast(Utils.getTranslation(resource, appModel.getGuide(), "toast.devMode.off"));
		});
		Utils.addFontDataToNode(exitDeveloperMode, 16, "Palatino Linotype", FontWeight.NORMAL, FontPosture.REGULAR);
		
		box.getChildren().addAll(beaconsCheck, dialogsCheck,spacer, exitDeveloperMode);



		scroll.setContent(box);
		
		Utils.adjustPadding(box, new Insets(10));
		root.getChildren().add(scroll);
	}

	private void updateLanguageMenu() {
		languageBox.getChildren().clear();

		// The "language.count" translation must be a whole number; a non-numeric value makes
		// parseInt throw, and no language buttons are built.
		int count = Integer.parseInt(Utils.getTranslation(resource, appModel.getGuide(), "language.count"));

		// Keys are numbered from 1 to count inclusive. Empty or null entries and entries without a
		// colon are skipped.
		for(int i = 1; i <= count; ++i) {
			String language = Utils.getTranslation(resource, appModel.getGuide(), "language." + i);
			if(language != null && !language.isEmpty()) {
				// Entries have the form code:label or code:label:note. "fr:Français:bientôt"
				// splits into three parts, so the button reads "Français" with "bientôt" on a
				// second line and is disabled. "en:English" gives an enabled button reading
				// "English".
				String[] split = language.split("[:]");

				if(split.length >= 2) {
					final Button item = new Button(split[1] + (split.length > 2 ? "\n" + split[2] : ""));
					item.setTextAlignment(TextAlignment.CENTER);
					if(split.length > 2) {
						// Disabling must happen before markLanguage, which picks the grey style
						// from isDisable.
						item.setDisable(true);
					}
					
					item.setTextAlignment(TextAlignment.CENTER);
					String lang = split[0];
					// The id holds the language code that handleLocaleChanges compares against
					// each new locale.
					item.setId(lang);
					item.getStyleClass().addAll("transparent", "content-text-default");
					item.setContentDisplay(ContentDisplay.RIGHT);
					markLanguage(item, lang.equalsIgnoreCase(resource.getLocale().getLanguage()));

					item.setOnAction((evt) -> {
						evt.consume();
						// Clicking the language already in use does nothing. Otherwise the
						// Resource and the guide service both switch, and the service restarts.
						if(guideService != null && !resource.getLocale().getLanguage().equalsIgnoreCase(lang)) {
							resource.setLanguage(lang);
							guideService.setLanguage(lang);
							guideService.restart();
						}
					});

					languageBox.getChildren().add(item);
					languageButtons.add(item);
				}
			}
		}		
	}
	
	/**
	 * The button of the language in use is black with white text; the others are white with black
	 * text, or grey when disabled.
	 */
	private void markLanguage(Button item, boolean current) {
		item.pseudoClassStateChanged(selected, current);
		// Both colour classes are removed first, so repeated calls never leave a button with white
		// and black at once.
		item.getStyleClass().removeAll("white", "black");
		if (current) {
			item.getStyleClass().add("black");
			item.setStyle("-fx-text-fill: white;");
		} else {
			item.getStyleClass().add("white");
			item.setStyle(item.isDisable() ? "-fx-text-fill: white; -fx-background-color: -menu-icon-grey;" : "-fx-text-fill: black;");
		}
	}

	public void updateTextSizeMenu() {
		// Buttons are created fresh on each call. Their order in textSizeBox must match the key
		// order in handleLocaleChanges, which relabels them by position.
		final Button small = new Button();
		small.setText(Utils.getTranslation(resource, appModel.getGuide(), "settings.textSize.small"));
		small.setContentDisplay(ContentDisplay.RIGHT);
		small.getStyleClass().addAll("transparent", "content-text-small");
		small.getStyleClass().add("white");
		small.setStyle("-fx-text-fill: black;");

		final Button normal = new Button();
		normal.setText(Utils.getTranslation(resource, appModel.getGuide(), "settings.textSize.normal"));
		normal.setContentDisplay(ContentDisplay.RIGHT);
		normal.getStyleClass().addAll("transparent", "content-text-default");
		normal.getStyleClass().add("white");
		normal.setStyle("-fx-text-fill: black;");


		final Button large = new Button();
		large.setText(Utils.getTranslation(resource, appModel.getGuide(), "settings.textSize.large"));
		large.setContentDisplay(ContentDisplay.RIGHT);
		large.getStyleClass().addAll("transparent", "content-text-large");
		large.getStyleClass().add("white");
		large.setStyle("-fx-text-fill: black;");
		
		final Button xlarge = new Button();
		xlarge.setText(Utils.getTranslation(resource, appModel.getGuide(), "settings.textSize.xlarge"));
		xlarge.setContentDisplay(ContentDisplay.RIGHT);
		xlarge.getStyleClass().addAll("transparent", "content-text-xlarge");
		xlarge.getStyleClass().add("white");
		xlarge.setStyle("-fx-text-fill: black;");
		
		List<Button> buttonList = Arrays.asList(small, normal, large, xlarge);
		
		// Clears the selection state on all four buttons, then marks the one for the model's size:
		// -1 small, 0 normal, 1 large, 2 xlarge. Any other value leaves none selected.
		Runnable updateCss = () -> {
			for( Button b : buttonList) {
				b.pseudoClassStateChanged(selected, false);
                b.getStyleClass().removeAll("white", "black");
                b.setStyle("");
			}
			
			switch (appModel.getTextSize()) {
			case -1:
				small.pseudoClassStateChanged(selected, true);
				small.getStyleClass().add("black");
				small.setStyle("-fx-text-fill: white;");
				break;
			case 0:
				normal.pseudoClassStateChanged(selected, true);
				normal.getStyleClass().add("black");
				normal.setStyle("-fx-text-fill: white;");
				break;
			case 1:
				large.pseudoClassStateChanged(selected, true);
				large.getStyleClass().add("black");
				large.setStyle("-fx-text-fill: white;");
				break;
			case 2:
				xlarge.pseudoClassStateChanged(selected, true);
				xlarge.getStyleClass().add("black");
				xlarge.setStyle("-fx-text-fill: white;");
				break;
			default:
				break;
			}
		};
		
		updateCss.run();
		
		EventHandler<ActionEvent> action = (a) -> {
			a.consume();
			
			int textSize = 0;
			
			// Buttons are told apart by identity of the event source; an unknown source falls
			// through with the default 0.
			if(a.getSource() == small) {
				textSize = -1;
			} else if (a.getSource() == normal) {
				textSize = 0;
			} else if (a.getSource() == large) {
				textSize = 1;
			} else if (a.getSource() == xlarge) {
				textSize = 2;
			}
			
			appModel.setTextSize(textSize);
			// Restyles right after the model update, so the clicked button is marked at once.
			updateCss.run();
		};
		
		small.setOnAction(action);
		normal.setOnAction(action);
		large.setOnAction(action);
		xlarge.setOnAction(action);
		
		textSizeBox.getChildren().addAll(small, normal, large, xlarge);
	}

	final void handleTextSizeChanges(final ObservableValue<? extends Number> value, final Number old, final Number n) {
		// Collects both labeled lists and the language buttons into one array for the library
		// call, which receives the new size code cast to Integer.
		List<Node> nodes = new ArrayList<>(labeledList);
		nodes.addAll(labeledList2);
		nodes.addAll(languageButtons);
		UIUtils.handleTextSizeChange(null, (Integer) n, nodes.toArray(new Node[0]));
	}

	final void handleLocaleChanges(final ObservableValue<? extends Locale> value, final Locale oldLocale, final Locale newLocale) {
		// A null locale leaves all texts and language marks untouched.
		if(newLocale != null) {
			// Buttons without an id are skipped. The rest are marked current when their code
			// equals the locale's language, ignoring case.
			for(Button b : languageButtons) {
				String id = b.getId();
				if(id != null && !id.isEmpty()) {
					markLanguage(b, id.equalsIgnoreCase(newLocale.getLanguage()));
				}
			}
			
			appModel.setTitle(Utils.getTranslation(resource, appModel.getGuide(), "settings.title"));
			appModel.setSubtitle(Utils.getTranslation(resource, appModel.getGuide(), "settings.subtitle"));
			if(developerLabel != null) {
				developerLabel.setText(Utils.getTranslation(resource, appModel.getGuide(), "settings.developer"));
			}
			if(languageLabel != null) {
				languageLabel.setText(Utils.getTranslation(resource, appModel.getGuide(), "settings.language"));
			}
			
			if(textSizeLabel != null) {
				textSizeLabel.setText(Utils.getTranslation(resource, appModel.getGuide(), "settings.textSize"));
			}
			
			String[] sizeKeys = {"settings.textSize.small", "settings.textSize.normal", "settings.textSize.large", "settings.textSize.xlarge"};
			List<Node> sizeNodes = textSizeBox.getChildren();
			// Relabels by position and stops when either the children or the four keys run out.
			for(int i = 0; i < sizeNodes.size() && i < sizeKeys.length; ++i) {
				((Labeled) sizeNodes.get(i)).setText(Utils.getTranslation(resource, appModel.getGuide(), sizeKeys[i]));
			}
			
			if(bleLabel != null) {
				bleLabel.setText(Utils.getTranslation(resource, appModel.getGuide(), "settings.ble"));
			}
			if(beaconsCheck != null) {
				beaconsCheck.setText(Utils.getTranslation(resource, appModel.getGuide(), "settings.useBeacons"));
			}
			if(dialogsCheck != null) {
				dialogsCheck.setText(Utils.getTranslation(resource, appModel.getGuide(), "settings.showBeaconDialogs"));
			}
			if(exitDeveloperMode != null) {
				exitDeveloperMode.setText(Utils.getTranslation(resource, appModel.getGuide(), "settings.developer.exit"));
			}
		}
	}
	
	final void handleDevModeChanges(final ObservableValue<? extends Boolean> value, final Boolean oldVal, final Boolean newVal) {
		// The exit button's visibility and both nodes' managed flags are bound to this label, so
		// this one call shows or hides all developer-mode controls.
		developerLabel.setVisible(newVal);
	}
	
	final void handleUseBeaconsChanges(final ObservableValue<? extends Boolean> value, final Boolean oldVal, final Boolean newVal) {
		// Reads the model rather than newVal and re-attaches the shared handler afterwards, so the
		// checkbox always ends with beaconHandler installed.
		beaconsCheck.setOnAction(null);
		beaconsCheck.setSelected(appModel.isUseBle());
		beaconsCheck.setOnAction(beaconHandler);
	}

	final void handleShowBeaconDialogChanges(final ObservableValue<? extends Boolean> value, final Boolean oldVal, final Boolean newVal) {
		// Same pattern as the beacons checkbox, using beaconDialogHandler.
		dialogsCheck.setOnAction(null);
		dialogsCheck.setSelected(appModel.isShowBleDialog());
		dialogsCheck.setOnAction(beaconDialogHandler);
	}

	public void handleBeacon(final ActionEvent event) {
		event.consume();
		// The checkbox state after the click becomes the model value.
		appModel.setUseBle(beaconsCheck.isSelected());
	}

	public void handleBeaconDialog(final ActionEvent event) {
		event.consume();
		appModel.setShowBleDialog(dialogsCheck.isSelected());
		// Toggles only count outside developer mode. For example, ten clicks within ten seconds of
		// the first take the counter from 0 to 10, which counterListener turns into developer
		// mode. If the window ends first, succeeded zeroes the counter.
		if(!appModel.isDeveloperMode()) {
			counter.set(counter.get() + 1);
			if(!counterService.isRunning()) {
				counterService.restart();
			}
		}
	}
	
	private void showDevToast(String text) {
		Toast.Builder builder = new Toast.Builder().message(text);
		// The message node gets a fixed 14-point font and is then scaled to the model's current
		// text size. The toast is shown over the app's root container.
		builder.styleContent("red").messageProvider((node) -> {
			
			Utils.addFontDataToNode(node, 14, "Gill Sans MT Pro Medium", FontWeight.NORMAL, FontPosture.REGULAR);
			UIUtils.updateTextSize(node, appModel.getTextSize());
		}).build().show(appModel.getRootContainer());
	}
	
}
