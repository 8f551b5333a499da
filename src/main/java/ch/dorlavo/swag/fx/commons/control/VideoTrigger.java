/*
 * Shows a title label followed by a transparent play button in a left-aligned row. Pressing the
 * button hands the stored file path to a native video service, which is looked up once while the
 * constructor builds the UI. Call setFilePath before the button is pressed. The title text comes
 * from the resource key "component.video.title" once a resource has been given.
 */
package ch.dorlavo.swag.fx.commons.control;

import ch.dorlavo.swag.fx.commons.model.FontData;
import ch.dorlavo.swag.fx.commons.platform.NativeVideoService;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.ui.util.ColorConstants;
import ch.dorlavo.swag.fx.commons.util.Utils;

import de.jensd.fx.glyphs.materialdesignicons.MaterialDesignIcon;
import de.jensd.fx.glyphs.materialdesignicons.MaterialDesignIconView;

import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;

import javax.inject.Inject;

/*
 * Title with a play button
 *  (1) buttonPlay: hands the file path to the video service
 *  (2) videoService: platform dependent service to start an app
 */
public class VideoTrigger extends HBox {
	private Button buttonPlay;
	private MaterialDesignIconView buttonPlayIcon;
	private Label title;
	@Inject private Resource resource = null;
	/**
	 * Stays null when no native service could be created, and then the play button does nothing.
	 */
	private NativeVideoService videoService = null;
	private String filePath = null;
	
	public VideoTrigger() {
		this.buildUI();
	}
	
	public void setResource(Resource resource) {
		this.resource = resource;
		// The constructor ran before any resource was given, so the title is bound here.
		if (resource != null) {
			this.title.textProperty().bind(resource.getBinding("component.video.title"));
		}
	}
	
	public Label getTitle() {
		return this.title;
	}
	
	private void buildUI() {
		this.setAlignment(Pos.CENTER_LEFT);
		this.title = new Label();
		this.title.setMinWidth(50);
		// The label itself renders at size 12, while its user data carries a separate FontData of
		// size 14 and bold weight.
		this.title.setFont(new Font(this.title.getFont().getName(), 12));
		final FontData titleFD = new FontData();
		titleFD.setSize(14);
		titleFD.setWeight(FontWeight.BOLD);
		this.title.setUserData(titleFD);
		
		buttonPlayIcon = new MaterialDesignIconView(MaterialDesignIcon.YOUTUBE_PLAY);
		buttonPlayIcon.setGlyphSize(30);
		buttonPlay = new Button();
		buttonPlay.getStyleClass().add("transparent");
		buttonPlay.setGraphicTextGap(0);
		buttonPlay.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
		buttonPlay.setGraphic(buttonPlayIcon);
		buttonPlay.setOnAction(event -> {
			handlePlay(event);
		});
		buttonPlay.setTranslateX(3);
		
		this.getChildren().addAll(title, buttonPlay);
		
		// Runs last, so the title and the icon already exist when initialize binds the text and
		// colours the icon.
		this.initialize();
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	private void instantiateNativeAudioService() {
		// When no service is present, the field keeps its current value, which is null during
		// construction.
		Utils.instantiateNativeService(NativeVideoService.class).ifPresent(service -> {
			if (this.videoService != null) {
				this.videoService = null;
			}
			this.videoService = service;
		});
	}

	/**
	 * Runs once from the constructor. The title is bound only if a resource is present at that
	 * moment; a later setResource binds it.
	 */
	private void initialize() {
		if (this.resource != null) {
			this.title.textProperty().bind(this.resource.getBinding("component.video.title"));
		}
		this.buttonPlayIcon.setFill(ColorConstants.ANTHRAZIT);
		this.instantiateNativeAudioService();
	}
	
	/**
	 * Ignores the press when there is no service, or when the path is null or empty; for example,
	 * setFilePath("") leaves the button without effect.
	 */
	final void handlePlay(ActionEvent event) {
		if (this.videoService != null) {
			if (this.filePath != null && !this.filePath.isEmpty()) {
				this.videoService.triggerPlatformApp(this.filePath);
			}
		}
	}
}
