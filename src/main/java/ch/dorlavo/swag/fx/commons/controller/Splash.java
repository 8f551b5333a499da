/*
 * Controller for an FXML splash screen, with the application model and resource texts injected.
 * initialize starts the logo animation and binds the three labels to resource texts. It sizes the
 * two line labels from the model's current text size and then follows later size changes through a
 * listener.
 */
package ch.dorlavo.swag.fx.commons.controller;

import ch.dorlavo.swag.fx.commons.control.AnimatedDisentisLogo;
import ch.dorlavo.swag.fx.commons.model.ApplicationModel;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.ui.util.UIUtils;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.StackPane;

import javax.inject.Inject;

public class Splash {

	@FXML
	private StackPane splash;

	@Inject
	protected ApplicationModel appModel;

	@Inject
	protected Resource resource;

	@FXML
	private AnimatedDisentisLogo animatedLogo;

	@FXML
	private Label message;

	@FXML
	private Label line1;

	@FXML
	private Label line2;

	@FXML
	public void initialize() {
		animatedLogo.startBlinking(false);

		// Bound rather than set, so the labels update whenever these resource bindings change.
		message.textProperty().bind(resource.getBinding("splash.message"));
		line1.textProperty().bind(resource.getBinding("splash.line1"));
		line2.textProperty().bind(resource.getBinding("splash.line2"));

		Integer textSize = appModel.getTextSize();
		// At start the current size goes in the first argument; the listener below passes null
		// there and puts the new size in the second.
		UIUtils.handleTextSizeChange(textSize, null, line1, line2);

		appModel.textSizeProperty().addListener(
				(observable, oldValue, newSize) -> {
					UIUtils.handleTextSizeChange(null, (Integer) newSize,
							line1, line2);
				});
	}

}
