/*
 * Shows a title label, a hidden speaker icon and play, pause and stop buttons, and drives a
 * NativeAudioService that it gets from Utils. Setting a non-null file path creates a new service,
 * detaches the previous one and subscribes statusListener to the new service's status property.
 * Status changes then recolour or blink the speaker icon and record the playing service as the
 * application's active one in ApplicationModel. Each button handler calls the service only when
 * one exists and its status allows it. The pause flag decides whether the pause button pauses or
 * resumes.
 */
package ch.dorlavo.swag.fx.commons.control;

import ch.dorlavo.swag.fx.commons.inject.Platform;
import ch.dorlavo.swag.fx.commons.model.ApplicationModel;
import ch.dorlavo.swag.fx.commons.model.FontData;
import ch.dorlavo.swag.fx.commons.platform.NativeAudioService;
import ch.dorlavo.swag.fx.commons.platform.NativeAudioService.Status;
import ch.dorlavo.swag.fx.commons.platform.NativeServiceException;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.ui.util.ColorConstants;
import ch.dorlavo.swag.fx.commons.util.Utils;

import de.jensd.fx.glyphs.materialdesignicons.MaterialDesignIcon;
import de.jensd.fx.glyphs.materialdesignicons.MaterialDesignIconView;

import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.animation.FadeTransition;
import javafx.animation.Timeline;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.util.Duration;

import javax.inject.Inject;

/**
 * Simple audio player control backed by a platform specific native audio service.
 */
public class AudioPlayer extends HBox {

    private static final Logger LOG = Logger.getLogger(AudioPlayer.class.getName());

    /**
     * Speaker icon whose fill and opacity are changed by handleStatusChanges and faded by
     * pauseAnimation.
     */
    private MaterialDesignIconView playerIcon;
    private Label title;
    private Button buttonPlayerIcon;
    private MaterialDesignIconView buttonPlayIcon;
    private Button buttonPlay;
    private MaterialDesignIconView buttonPauseIcon;
    private Button buttonPause;
    private MaterialDesignIconView buttonStopIcon;
    private Button buttonStop;

    @Inject
    private ApplicationModel appModel = null;
    @Inject
    private Resource resource = null;

    /**
     * Kept in a field so that the same instance can later be removed from an old service's status
     * property.
     */
    private ChangeListener<Status> statusListener = (value, oldStatus, newStatus) -> this.handleStatusChanges(value, oldStatus, newStatus);

    /**
     * Built in initialize during construction, so it exists before any status listener can call
     * stop or playFromStart on it.
     */
    private FadeTransition pauseAnimation = null;

    /**
     * Stays null until setFilePath gets a non-null path and Utils yields a service; every handler
     * checks it for null first.
     */
    private NativeAudioService audioService = null;
    private String filePath = null;
    /**
     * True after a successful pause call; play and stop reset it to false.
     */
    private boolean pause = false;

    /**
     * The injected fields are still null while the UI is built here, so only setResource and
     * setFilePath can bind the title or create a service.
     */
    public AudioPlayer() {
        buildUI();
    }

    public void setResource(Resource resource) {
        this.resource = resource;
        // The constructor ran before any resource was given, so the title is bound here.
        if (resource != null) {
            title.textProperty().bind(resource.getBinding("component.audio.title"));
        }
    }

    public void setAppModel(ApplicationModel appModel) {
        this.appModel = appModel;
    }

    public Label getTitle(){
        return title;
    }

    private void buildUI() {
        setAlignment(Pos.CENTER_LEFT);

        title = new Label();
        title.setMinWidth(50);
        // Only the size is changed to 12 and the family is kept; the FontData stored as user data
        // below is not applied to the label here.
        title.setFont(new Font(title.getFont().getName(), 12));
        FontData titleFD = new FontData();
        titleFD.setSize(14);
        titleFD.setWeight(FontWeight.BOLD);
        title.setUserData(titleFD);
        playerIcon = new MaterialDesignIconView(MaterialDesignIcon.VOLUME_HIGH);
        playerIcon.setGlyphSize(30);

        buttonPlayerIcon = new Button();
        ObservableList<String> styleClass = buttonPlayerIcon.getStyleClass();
        styleClass.addAll("transparent", "no-effect");
        buttonPlayerIcon.setGraphicTextGap(0);
        buttonPlayerIcon.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        buttonPlayerIcon.setGraphic(playerIcon);
        buttonPlayerIcon.managedProperty().bind(buttonPlayerIcon.visibleProperty());        //only occupy space in layout when visible
        buttonPlayerIcon.setVisible(false);

        buttonPlayIcon = new MaterialDesignIconView(MaterialDesignIcon.PLAY);
        buttonPlayIcon.setGlyphSize(30);
        buttonPlay = new Button();
        buttonPlay.getStyleClass().add("transparent");
        buttonPlay.setGraphicTextGap(0);
        buttonPlay.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        buttonPlay.setGraphic(buttonPlayIcon);
        buttonPlay.setOnAction(event -> handlePlay(event));

        buttonPauseIcon = new MaterialDesignIconView(MaterialDesignIcon.PAUSE);
        buttonPauseIcon.setGlyphSize(30);
        buttonPause = new Button();
        buttonPause.getStyleClass().add("transparent");
        buttonPause.setGraphicTextGap(0);
        buttonPause.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        buttonPause.setGraphic(buttonPauseIcon);
        buttonPause.setOnAction(event -> handlePause(event));

        buttonStopIcon = new MaterialDesignIconView(MaterialDesignIcon.STOP);
        buttonStopIcon.setGlyphSize(30);
        buttonStop = new Button();
        buttonStop.getStyleClass().add("transparent");
        buttonStop.setGraphicTextGap(0);
        buttonStop.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        buttonStop.setGraphic(buttonStopIcon);
        buttonStop.setOnAction(event -> handleStop(event));

        ObservableList<Node> children = getChildren();
        children.addAll(title, buttonPlayerIcon, buttonPlay, buttonPause, buttonStop);

        initialize();
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        // Any non-null path leads to a new service; a null path only clears the stored path and
        // leaves the current service attached.
        boolean reset = filePath != null ? true : false;
        this.filePath = filePath;
        if (reset) {
            instantiateNativeAudioService();
        }
    }

    private void instantiateNativeAudioService() {
        // If Utils yields no service, nothing else changes: the old service and its listener stay
        // in place even though filePath now holds the new path.
        Utils.instantiateNativeService(NativeAudioService.class).ifPresent((nativeService) -> {
            if (audioService != null) {
                // Detach from the previous audio service
                if (Status.STOP != audioService.getStatus()) {
                    try {
                        audioService.stop();
                    } catch (NativeServiceException nse) {
                        LOG.log(Level.SEVERE, "Could not stop playback of previous file", nse);
                    }
                }
                // Removing the listener first means a late status event from the old service
                // cannot change the icon or the model's active service.
                audioService.statusProperty().removeListener(statusListener);
                audioService = null;
            }

            audioService = nativeService;
            try {
                // The listener is added only after init succeeds; if init throws, the field still
                // refers to the new service, but no listener is attached to it.
                audioService.init(filePath);
                audioService.statusProperty().addListener(statusListener);
            } catch (NativeServiceException nse) {
                LOG.log(Level.SEVERE, "Could not initiate NativeAudioService for platform " + Platform.getCurrent(), nse);
            }
        });
    }

    /**
     * Updates the player's icon depending on its status.
     *
     * @param value     observable value that received new status.
     * @param oldStatus old player status.
     * @param newStatus new player status.
     */
    final void handleStatusChanges(ObservableValue<? extends Status> value, Status oldStatus, Status newStatus) {
        // A null status is handled like STOP: the fade stops, the icon is fully opaque in
        // anthracite, and the model's active service is cleared.
        if (newStatus == null || Status.STOP == newStatus) {
            pauseAnimation.stop();
            playerIcon.setOpacity(1);
            playerIcon.setFill(ColorConstants.ANTHRAZIT);
            if (appModel != null) {
                appModel.setActiveAudioService(null);
            }
        } else if (Status.PLAY == newStatus) {
            // The fade must stop before the opacity is set to 1, or the running transition would
            // keep overwriting it.
            pauseAnimation.stop();
            playerIcon.setOpacity(1);
            playerIcon.setFill(ColorConstants.BG_RED);
            if (appModel != null) {
                appModel.setActiveAudioService(audioService);
            }
        } else if (Status.PAUSE == newStatus) {
            // Restarts the fade at opacity 1, so the icon blinks while paused; any other status
            // value leaves the icon as it is.
            pauseAnimation.playFromStart();
        }
    }

    /**
     * Runs once, from the constructor. The title binding and service creation happen only if
     * resource and filePath are already set at that point; setResource binds the title later.
     */
    private void initialize() {
        if (resource != null) {
            title.textProperty().bind(resource.getBinding("component.audio.title"));
        }
        // pause animation for player icon
        pauseAnimation = new FadeTransition(Duration.millis(500), playerIcon);
        pauseAnimation.setAutoReverse(true);
        pauseAnimation.setCycleCount(Timeline.INDEFINITE);
        pauseAnimation.setFromValue(1);
        pauseAnimation.setToValue(0);
        playerIcon.setFill(ColorConstants.ANTHRAZIT);
        buttonPlayIcon.setFill(ColorConstants.ANTHRAZIT);
        buttonPauseIcon.setFill(ColorConstants.ANTHRAZIT);
        buttonStopIcon.setFill(ColorConstants.ANTHRAZIT);
        if (filePath != null) {
            instantiateNativeAudioService();
        }
    }

    /**
     * Handles the play function of the audio player.
     *
     * @param event action event.
     */
    final void handlePlay(ActionEvent event) {
        // Clicks are ignored without a service or while it is already playing, so play acts only
        // from the PAUSE or STOP status.
        if (audioService != null && Status.PLAY != audioService.getStatus()) {
            //stop another already running audio service
            if (appModel != null && appModel.getActiveAudioService() != null && appModel.getActiveAudioService() != audioService) {
                try {
                    appModel.getActiveAudioService().stop();
                } catch (NativeServiceException e) {
                    LOG.log(Level.SEVERE, "Could stop another already running audio service.", e);
                }
            }
            try {
                if (!Platform.isIOS()) {
                    // stop is skipped on iOS
                    audioService.stop();
                }
                // Outside iOS the service is stopped before play, so a paused service is sent stop
                // and then play.
                audioService.play();
                // Cleared only after play succeeds; if stop or play throws, the flag keeps its
                // previous value.
                pause = false;
            } catch (NativeServiceException nse) {
                LOG.log(Level.SEVERE, "Could not start playback of file " + filePath, nse);
            }
        }
    }

    /**
     * Handles the pause function of the audio player. Toggling.
     *
     * @param event action event.
     */
    final void handlePause(ActionEvent event) {
        // The button does nothing while stopped; otherwise it toggles. For example, a first click
        // calls pause and sets the flag to true, and a second click calls resume and sets it back
        // to false.
        if (audioService != null && Status.STOP != audioService.getStatus()) {
            try {
                if (!pause) {
                    audioService.pause();
                    pause = true;
                } else {
                    audioService.resume();
                    pause = false;
                }
            } catch (NativeServiceException nse) {
                LOG.log(Level.SEVERE, "Could not pause playback of file " + filePath, nse);
            }
        }
    }

    /**
     * Handles the stop function of the audio player.
     *
     * @param event action event.
     */
    final void handleStop(ActionEvent event) {
        // A service that is already stopped is left alone; after a successful stop the next pause
        // click pauses again instead of resuming.
        if (audioService != null && Status.STOP != audioService.getStatus()) {
            try {
                audioService.stop();
                pause = false;
            } catch (NativeServiceException nse) {
                LOG.log(Level.SEVERE, "Could not stop playback of file " + filePath, nse);
            }
        }
    }
}
