/*
 * Bootstraps the JavaFX guide app on top of BaseMain: it builds the model, resource and guide
 * service, binds them and the available Charm Down services into the injector, and restores
 * persisted settings into appModel. On startup the task from createTask either runs an update
 * check or goes straight to loading the guide through triggerGuideService. When the guide service
 * succeeds, guideServiceSucceeded turns the update status held in appModel into a decision to
 * proceed, a toast, or a dialog whose OK reruns the update and whose cancel shuts the app down.
 * The splash start time and minimum duration are passed along this chain so the ready signal waits
 * until the splash has been shown long enough.
 */
package ch.dorlavo.fx.guide.hsg;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.model.UpdateResult;
import ch.dorlavo.fx.guide.hsg.resource.ResourceImpl;
import ch.dorlavo.fx.guide.hsg.service.GuideService;
import ch.dorlavo.fx.guide.hsg.utils.Colors;
import ch.dorlavo.fx.guide.hsg.utils.UIHelper;
import ch.dorlavo.fx.guide.hsg.utils.Utils;
import ch.dorlavo.swag.fx.commons.BaseMain;
import ch.dorlavo.swag.fx.commons.config.ConfigService;
import ch.dorlavo.swag.fx.commons.dialog.SimpleDialog;
import ch.dorlavo.swag.fx.commons.guide.Guide;
import ch.dorlavo.swag.fx.commons.inject.BaseInjectorConfig;
import ch.dorlavo.swag.fx.commons.inject.Disposable;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.inject.UIComponentType;
import ch.dorlavo.swag.fx.commons.model.ApplicationModel;
import ch.dorlavo.swag.fx.commons.model.UpdateEntry;
import ch.dorlavo.swag.fx.commons.navigation.BackHandler;
import ch.dorlavo.swag.fx.commons.navigation.ToolbarType;
import ch.dorlavo.swag.fx.commons.platform.NativeVolumeService;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.ui.util.PlatformHelper;
import ch.dorlavo.swag.fx.commons.ui.util.UIUtils;
import ch.dorlavo.swag.fx.commons.usage.LogEventType;
import ch.dorlavo.swag.fx.commons.usage.UsageLogService;
import ch.dorlavo.swag.fx.commons.util.Constants;
import ch.dorlavo.swag.fx.commons.util.SingleFunction;
import ch.dorlavo.swag.fx.commons.util.UpdaterUtils;

import com.gluonhq.charm.down.Platform;
import com.gluonhq.charm.down.Services;
import com.gluonhq.charm.down.plugins.BLEService;
import com.gluonhq.charm.down.plugins.BrowserService;
import com.gluonhq.charm.down.plugins.DeviceService;
import com.gluonhq.charm.down.plugins.DisplayService;
import com.gluonhq.charm.down.plugins.LifecycleService;
import com.gluonhq.charm.down.plugins.OrientationService;
import com.gluonhq.charm.down.plugins.PermissionService;
import com.gluonhq.charm.down.plugins.SettingsService;
import com.gluonhq.charm.down.plugins.StorageService;
import com.gluonhq.charm.down.plugins.VersionService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.concurrent.Task;
import javafx.concurrent.WorkerStateEvent;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;
import javafx.util.Pair;

public class Main extends BaseMain {
    private static final boolean DEBUG_LOGGING = false;
    private static final boolean SHOW_SCENIC_VIEW = false;
    static final Logger LOG = Logger.getLogger(Main.class.getName());

    static {
        // Runs once at class load. Fonts are read from the /css classpath folder, sans-serif names
        // first and then serif ones, so they are registered before any node asks for those
        // families.
        List<String> fontList = new ArrayList<>(Arrays.asList(Utils.FONT_FAMILY_SANS_SERIF_LIST));
        fontList.addAll(Arrays.asList(Utils.FONT_FAMILY_SERIF_LIST));
        for (String fontFile : fontList) {
            try (InputStream fontStream = Main.class.getResource("/css/" + fontFile).openStream()) {
                // Size 10 is only the size of the returned Font object; registering the family is
                // what makes it usable at any size in CSS or code.
                Font.loadFont(fontStream, 10);
            } catch (IOException ex) {
                // A failed font is logged and the loop moves on to the next file, so one bad font
                // does not stop the class from loading.
                LOG.log(Level.SEVERE, "Could not load font '" + fontFile + "' from classpath.", ex);
            }
        }
    }

    /**
     * Shared state for the whole startup flow: update status, first-launch flag, guide and UI
     * containers. It is package-visible and Main.this is handed to CheckUpdateTask and
     * ApplyUpdateTask.
     */
    AppModel appModel;
    /**
     * Stays null when no StorageService is available, in which case it is not bound and
     * triggerGuideService does nothing.
     */
    private GuideService guideService;
    private UsageLogService usageLogger;
    /**
     * Created in the constructor so it exists before resource() and applicationModel() read it;
     * extendInjectionConfiguration may later replace it with the injector's Resource.
     */
    private Resource resource;

    public Main() {
        // Updater directory names and dialog CSS are static settings, so they are set before any
        // update or dialog code can run.
        UpdaterUtils.setContentDir("content");
        UpdaterUtils.setTempDir("temp");
        SimpleDialog.setCustomCssPath("/css/simple-dialogs.css");

        // Maps the Charm Down platform onto the base class's own platform enum; it must run before
        // the base class builds anything platform-specific.
        checkAndSetPlatform();
        setAllowBackHandlerForOverlay(true);
        setUseBaseCss(false);

        // Must be assigned here because applicationModel() hands this field to the GuideService
        // constructor.
        resource = new ResourceImpl();
    }

    /**
     * Lowers the root logger to FINE and every root handler to FINEST so FINE messages pass both
     * filters; it also switches the shared library into debug mode. Only called when DEBUG_LOGGING
     * is true.
     */
    private void setupDebugLogging() {
        Handler[] handlers = Logger.getLogger("").getHandlers();
        for (Handler handler : handlers) {
            handler.setLevel(Level.FINEST);
        }
        Logger.getLogger("").setLevel(Level.FINE);
        ch.dorlavo.swag.fx.commons.util.Constants.setDebug(true);
    }

    private void checkAndSetPlatform() {
        // Only DESKTOP, ANDROID and IOS are mapped; any other current platform leaves the base
        // class platform unchanged.
        switch (com.gluonhq.charm.down.Platform.getCurrent()) {
            case DESKTOP:
                setPlatform(ch.dorlavo.swag.fx.commons.inject.Platform.DESKTOP);
                break;
            case ANDROID:
                setPlatform(ch.dorlavo.swag.fx.commons.inject.Platform.ANDROID);
                break;
            case IOS:
                setPlatform(ch.dorlavo.swag.fx.commons.inject.Platform.IOS);
                break;
        }
    }

    @Override
    protected void extendInjectionConfiguration(BaseInjectorConfig config) {
        super.extendInjectionConfiguration(config);
        // Binds whatever appModel holds at this moment; guideService is bound only if
        // applicationModel() could create it.
        config.bind(AppModel.class, appModel);
        if (guideService != null) {
            config.bind(GuideService.class, guideService);
        }
        // The usage logger is configured from two resource strings and started before it is bound,
        // so injected consumers get a logger that is already running.
        usageLogger = new UsageLogService(resource.getGuaranteedString("usage.link"), resource.getGuaranteedString("usage.credentials"));
        // A failed usage worker is only printed to standard output and does not affect app
        // startup.
        usageLogger.setOnFailed(wse -> System.out.println("#### USAGE FAIL:" + wse.getSource().getException()));
        usageLogger.start();
        config.bind(UsageLogService.class, usageLogger);
        // Each platform service is bound only when Charm Down provides it on this platform, so
        // injected users must treat these services as optional.
        Services.get(StorageService.class).ifPresent(service -> config.bind(StorageService.class, service));
        Services.get(SettingsService.class).ifPresent(service -> config.bind(SettingsService.class, service));
        Services.get(LifecycleService.class).ifPresent(service -> config.bind(LifecycleService.class, service));
        Services.get(BrowserService.class).ifPresent(service -> config.bind(BrowserService.class, service));
        Services.get(DisplayService.class).ifPresent(service -> config.bind(DisplayService.class, service));
        Services.get(OrientationService.class).ifPresent(service -> config.bind(OrientationService.class, service));
        Services.get(DeviceService.class).ifPresent(service -> config.bind(DeviceService.class, service));
        Services.get(BLEService.class).ifPresent(service -> config.bind(BLEService.class, service));
        Services.get(VersionService.class).ifPresent(service -> config.bind(VersionService.class, service));
        Services.get(PermissionService.class).ifPresent(service -> config.bind(PermissionService.class, service));
        // If the injector already holds a Resource, that instance replaces the one made in the
        // constructor; later reads of this.resource use the injected one.
        BaseInjectorConfig.getInjector().flatMap(injector -> injector.get(Resource.class)).ifPresent(resource -> this.resource = resource);

        try {
            // The app-start event is logged only when both a VersionService is injected and a
            // DeviceService exists; the mode tag is "dev" or "live" from appModel's developer
            // flag.
            BaseInjectorConfig.getInjector().flatMap(injector -> injector.get(VersionService.class)).ifPresent(versionService -> {
                Services.get(DeviceService.class).ifPresent(deviceService -> {
                    usageLogger.logEx(appModel.isDeveloperMode() ? "dev" : "live", LogEventType.APP_START, Platform.getCurrent().name(), versionService.getVersion(), deviceService.getUuid(), "", "Main::initialize");
                });
            });
        } catch (Exception e) {
            // Any error while logging the start event is logged here so it cannot abort the
            // injector setup.
            LOG.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    @Override
    protected ApplicationModel applicationModel() {
        // A fresh model is created on each call; progress 1.0 marks no update download as in
        // progress.
        appModel = new AppModel();
        appModel.setUpdateProgress(1.0);
        // The guide service needs storage, so without a StorageService guideService stays null and
        // the guide is never loaded by this class.
        Services.get(StorageService.class).ifPresent(service -> guideService = new GuideService(appModel, resource, service));
        return appModel;
    }

    @Override
    protected Resource resource() {
        // Configures the updater without a developer flag; readSettings calls setupUpdater again
        // with the stored developer mode once settings are known.
        Utils.setupUpdater(resource, null);
        return resource;
    }

    @Override
    protected UIComponentType rootComponent() {
        return new UIComponentType() {
            @Override
            public String getAbsoluteLocation() {
                // The root view comes from this FXML file; getUIClass returns null so no separate
                // UI class is supplied.
                return "/fxml/Root.fxml";
            }

            @Override
            public Class<? extends UIComponent> getUIClass() {
                return null;
            }
        };
    }

    @Override
    protected Pair<Class<?>, String> styleCSSPath() {
        // Stylesheets are looked up relative to this class under /css, and styleCSSFilename picks
        // style.css in that folder.
        return new Pair<>(getClass(), "/css");
    }

    @Override
    protected String styleCSSFilename() {
        return "style.css";
    }

    @Override
    protected String applicationTitleKey() {
        return "application.title";
    }

    @Override
    protected String applicationIconPath() {
        return "/icon.png";
    }

    @Override
    protected SingleFunction<ToolbarType, Boolean> backHandlerToolbarCheck() {
        // Returning null supplies no toolbar check for the back handler.
        return null;
    }

    @Override
    protected Task<Void> createTask(ApplicationModel model) {
        // Minimum time in milliseconds the splash stays up, measured from the task's start time:
        // 4000 on iOS and Android, 3500 elsewhere.
        final long sleep;
        if (com.gluonhq.charm.down.Platform.isIOS()) {
            sleep = 4000L;
        } else if (com.gluonhq.charm.down.Platform.isAndroid()) {
            sleep = 4000L;
        } else {
            sleep = 3500L;
        }
        return new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                // Start time is passed down so guideServiceSucceeded can compute how long to keep
                // the splash.
                final long start = System.currentTimeMillis();
                // A null status means no update check has run yet in this model.
                if (appModel.getUpdateStatus() == null) {
                    // The private storage directory is needed as the updater's target; without it
                    // no update check is possible.
                    final File internalFilesDir = Services.get(StorageService.class).flatMap(StorageService::getPrivateStorage).orElse(null);
                    if (internalFilesDir != null) {
                        // CheckUpdateTask checks for an update and loads the guide; the status stays
                        // NO_UPDATE unless triggerUpdateCheck finds one.
                        appModel.setUpdateStatus(UpdateResult.NO_UPDATE);
                        // Runs synchronously inside this task's call(), so this worker finishes
                        // only after CheckUpdateTask returns.
                        new CheckUpdateTask(Main.this, sleep).call();
                    } else {
                        LOG.log(Level.SEVERE, "Could not check for an update - no internal files dir.");
                        // Treating a missing storage dir as a rejected update lets the guide still
                        // load from what is present.
                        appModel.setUpdateStatus(UpdateResult.UPDATE_REJECTED);
                        triggerGuideService(sleep, start);
                    }
                } else {
                    // NOTE This is usually when going back from a later content step to the splash view.
                    LOG.info("Guide is already loaded.");
                    // On a first launch the status is left as it was, so the later decision logic
                    // still sees the earlier outcome.
                    if (!appModel.isFirstLaunch()) {
                        appModel.setUpdateStatus(UpdateResult.UPDATE_REJECTED);
                    }
                    // NOTE By not calling triggerGuideService here, we completely stop execution here.
                }
                // The task itself carries no result; the outcome lives in appModel's update
                // status.
                return null;
            }
        };
    }

    /**
     * Decides from the update entry's sizes how an available update is handled: leftovers check,
     * silent update or offer to the user.
     */
    final void triggerUpdateCheck(File internalFilesDir, UpdateEntry entry) {
        // Null sizes count as 0; only the full size drives the decision, the partial size is just
        // logged.
        final long all = entry.getFull() == null ? 0L : entry.getFull();
        final long woMedia = entry.getPartial() == null ? 0L : entry.getPartial();
        LOG.info(String.format(Locale.ROOT, "Update: w/ media: %d Bytes - w/o media: %d Bytes", all, woMedia));

        // A zero full size means nothing to download, so only leftovers from an earlier update are
        // checked; the result is set on the FX thread because it reaches the UI model.
        if (all == 0) {
            UpdaterUtils.doUpdateLeftoversCheck(internalFilesDir).ifPresent(leftovers -> {
                PlatformHelper.run(() -> getApplicationModel().setUpdatableLeftovers(leftovers));
            });
        } else if (all < 1024 * 1024L) {
            appModel.setUpdateStatus(UpdaterUtils.doUpdate(internalFilesDir, false) ? UpdateResult.UPDATE_SUCCESS : UpdateResult.UPDATE_FAILED);
        } else {
            // Larger updates are offered to the user.
            LOG.info(String.format(Locale.ROOT, "Data to update larger than 1 MB: %d MB", all / (1024 * 1024L)));
            // Storing the entry in the model lets the UI offer the download; no status is set
            // here.
            getApplicationModel().setUpdatableData(entry);
        }
    }

    /**
     * Starts or restarts the guide loading service for the current resource language. Handlers are
     * set anew on each call, so the latest sleep and start values are the ones used on success.
     */
    final void triggerGuideService(long sleep, long start) {
        if (guideService != null) {
            guideService.setLanguage(resource.getLocale().getLanguage());
            guideService.setOnSucceeded(wse -> guideServiceSucceeded(wse, sleep, start));
            guideService.setOnFailed(this::guideServiceFailed);
            // Service.restart cancels a running load and starts again, so repeated calls after an
            // update do not stack up loads.
            guideService.restart();
        }
    }

    /**
     * Runs when the guide has loaded: stores the guide, maps the update status to proceed, toast
     * text, warning flag and optional dialog data, then signals ready no earlier than the splash
     * minimum.
     */
    private void guideServiceSucceeded(WorkerStateEvent wse, long sleep, long start) {
        LOG.info("GuideService succeeded.");
        try {
            // The guide is stored only when the service returned a Guide; otherwise the model
            // keeps its previous guide, which the translation lookups below use.
            if (wse.getSource().getValue() != null && wse.getSource().getValue() instanceof Guide) {
                final Guide guide = (Guide)wse.getSource().getValue();
                appModel.setGuide(guide);
            }

            // Defaults mean: stay on the splash, show nothing, no dialog. A null update status
            // keeps these defaults.
            boolean proceed = false;
            String toastMessage = null;
            boolean warning = false;
            MessageDialogData dialogData = null;
            if (appModel.getUpdateStatus() != null) {
                switch (appModel.getUpdateStatus()) {
                    case NO_UPDATE:
                        // With no update available the app proceeds, except on a first launch,
                        // where there is no content yet and the user is only offered exit.
                        if (!appModel.isFirstLaunch()) {
                            proceed = true;
                        } else {
                            toastMessage = Utils.getTranslation(resource, appModel.getGuide(), "toast.appUpdate.noUpdateOnFirstLaunch");
                            warning = true;
                            // A null OK text means the dialog shows only the exit button, so any
                            // answer ends in shutdown.
                            dialogData = new MessageDialogData(null,
                                    resource.getGuaranteedString("splash.update.cancel.exit"),
                                    Services.get(StorageService.class).orElse(null),
                                    sleep,
                                    start);
                        }
                        break;
                    case UPDATE_REJECTED:
                        // A rejected update still lets a returning user continue with the existing
                        // content; on first launch the user must accept the update or exit.
                        if (!appModel.isFirstLaunch()) {
                            proceed = true;
                            toastMessage = Utils.getTranslation(resource, appModel.getGuide(), "toast.appUpdate.rejected");
                            warning = false;
                        } else {
                            toastMessage = Utils.getTranslation(resource, appModel.getGuide(), "toast.appUpdate.rejectedOnFirstLaunch");
                            warning = true;
                            dialogData = new MessageDialogData(resource.getGuaranteedString("splash.update.ok.accept"),
                                    resource.getGuaranteedString("splash.update.cancel.exit"),
                                    Services.get(StorageService.class).orElse(null),
                                    sleep,
                                    start);
                        }
                        break;
                    case UPDATE_SUCCESS:
                        // A successful update always proceeds, also on first launch, which then
                        // clears the first-launch flag below.
                        proceed = true;
                        toastMessage = Utils.getTranslation(resource, appModel.getGuide(), "toast.appUpdate.ok");
                        warning = false;
                        break;
                    case UPDATE_FAILED:
                        // A failed update is tolerated when older content exists; on first launch
                        // the dialog offers a retry instead.
                        if (!appModel.isFirstLaunch()) {
                            proceed = true;
                            toastMessage = Utils.getTranslation(resource, appModel.getGuide(), "toast.appUpdate.failed");
                            warning = false;
                        } else {
                            toastMessage = Utils.getTranslation(resource, appModel.getGuide(), "toast.appUpdate.failedOnFirstLaunch");
                            warning = true;
                            dialogData = new MessageDialogData(resource.getGuaranteedString("splash.update.ok.retry"),
                                    resource.getGuaranteedString("splash.update.cancel.exit"),
                                    Services.get(StorageService.class).orElse(null),
                                    sleep,
                                    start);
                        }
                        break;
                    case GUIDE_LOADING_FAILED:
                        // A failed guide load never proceeds and always asks the user to accept a
                        // new update or exit.
                        toastMessage = Utils.getTranslation(resource, appModel.getGuide(), "toast.appUpdate.guideLoadFailed");
                        warning = true;
                        dialogData = new MessageDialogData(resource.getGuaranteedString("splash.update.ok.accept"),
                                resource.getGuaranteedString("splash.update.cancel.exit"),
                                Services.get(StorageService.class).orElse(null),
                                sleep,
                                start);
                        break;
                }
            }

            // Clearing the flag only after proceeding keeps a first launch in effect until content
            // is usable; the listener from readSettings persists the change.
            if (proceed && appModel.isFirstLaunch()) {
                appModel.setFirstLaunch(false);
            }

            // Remaining splash time is sleep minus elapsed time, e.g. sleep 3500 and 1200 ms
            // elapsed waits 2300 ms; if elapsed reaches sleep, or elapsed is 0, the ready signal
            // is set at once.
            final long time = System.currentTimeMillis() - start;
            if (time > 0 && sleep - time > 0) {
                readyWithDelayedMessage(sleep - time, "Set READY after sleeping.", proceed, toastMessage, warning, dialogData);
            } else {
                readyWithMessage("Set READY regularly.", proceed, toastMessage, warning, dialogData);
            }
        } catch (Exception ex) {
            // Any error in this decision path is reported like a failed guide load, with a warning
            // toast on the splash.
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
            appModel.setUpdateStatus(UpdateResult.GUIDE_LOADING_FAILED);
            String toastMessage = Utils.getTranslation(resource, appModel.getGuide(), "toast.appUpdate.guideLoadFailed");
            Utils.showToast(appModel, appModel.getSplashContainer(), toastMessage, true);
        }
    }

    /**
     * Sets the inherited ready flag to proceed and then shows the message: a dialog when
     * dialogData is given, otherwise a toast. A null message shows nothing.
     */
    private void readyWithMessage(String logMessage, boolean proceed, String message, boolean warning, MessageDialogData dialogData) {
        if (logMessage != null) {
            LOG.info(logMessage);
        }

        // The ready flag is set before any dialog, so a non-proceeding result keeps the app on the
        // splash while the dialog is open.
        ready.set(proceed);

        if (message != null) {
            if (dialogData != null) {
                // Ask the user whether to (re)try the update or to exit the app.
                final SimpleDialog dialog = UIHelper.createDialog(appModel, false);
                dialog.setDialogBackground(Colors.DIALOG_BACKGROUND);
                dialog.setOverlayBackground(Colors.DIALOG_OVERLAY);
                dialog.setDialogPosition(Pos.BOTTOM_CENTER);
                dialog.setContent(createMessageDialogContent(dialog, message, dialogData));
                dialog.getContent().setPrefWidth(Double.MAX_VALUE);
                // Overlay clicks do not close the dialog, so the user has to pick one of the
                // buttons.
                dialog.setOverlayClose(false);
                PlatformHelper.run(() -> {
                    // Dialog nodes are resized to the stored text size before showing, so the
                    // dialog matches the rest of the UI.
                    UIUtils.handleTextSizeChange(null, getApplicationModel().getTextSize(), UIUtils.getAllNodes(dialog.getContent(), true).toArray(new Node[0]));
                    dialog.setOnDialogOpened(e -> appModel.setRequestGlobalBlur(true));
                    dialog.setOnDialogClosed(e -> appModel.setRequestGlobalBlur(false));
                    dialog.show(appModel.getOverlayPane());
                    // The result is read right after show returns; OK reruns the update with the
                    // original start time, any other result disposes resources and shuts the app
                    // down.
                    ButtonType result = (ButtonType)dialog.getResult();
                    if (ButtonType.OK == result) {
                        // Because the original start time is reused, the splash minimum has
                        // usually passed by the time the guide reloads, so ready follows without
                        // delay.
                        triggerUpdateTask(dialogData.storageService, dialogData.sleepTime, dialogData.startTime);
                    } else {
                        final Disposable disposable = appModel.getOnShutdownDisposable();
                        if (disposable != null) {
                            disposable.dispose();
                        }
                        Services.get(LifecycleService.class).ifPresent(LifecycleService::shutdown);
                    }
                });
            } else {
                // A toast goes to the root container when the app proceeds and to the splash
                // container when it stays there.
                Utils.showToast(appModel, proceed ? appModel.getRootContainer() : appModel.getSplashContainer(), message, warning);
            }
        }
    }

    private void readyWithDelayedMessage(long delay, String logMessage, boolean proceed, String message, boolean warning, MessageDialogData dialogData) {
        // Same as readyWithMessage, but run after delay milliseconds through Utils.executeDelayed.
        Utils.executeDelayed(delay, () -> readyWithMessage(logMessage, proceed, message, warning, dialogData));
    }

    /**
     * Runs when the guide service fails: logs the worker's message or a fallback text, marks the
     * load as failed and shows a warning toast on the splash.
     */
    final void guideServiceFailed(WorkerStateEvent wse) {
        LOG.log(Level.SEVERE, "GuideService failed: " + (wse.getSource().getMessage() != null ? wse.getSource().getMessage() : "worker failed."), wse.getSource().getException());
        appModel.setUpdateStatus(UpdateResult.GUIDE_LOADING_FAILED);
        String toastMessage = Utils.getTranslation(resource, appModel.getGuide(), "toast.appUpdate.guideLoadFailed");
        Utils.showToast(appModel, appModel.getSplashContainer(), toastMessage, true);
    }

    final void triggerUpdateTask(StorageService service, long sleep, long start) {
        // ApplyUpdateTask gets this Main and the storage service; its handlers are set before the
        // thread starts so no completion can be missed.
        final Task t = new ApplyUpdateTask(this, service);
        // This status depends only on whether call() threw.
        t.setOnSucceeded(e -> {
            // In both outcomes the guide is loaded again, so the user gets the updated or the
            // previous content and a fresh status decision.
            appModel.setUpdateStatus(UpdateResult.UPDATE_SUCCESS);
            triggerGuideService(sleep, start);
        });
        t.setOnFailed(e -> {
            LOG.log(Level.SEVERE, "The update failed!", e);
            appModel.setUpdateStatus(UpdateResult.UPDATE_FAILED);
            triggerGuideService(sleep, start);
        });
        // A plain new thread runs the update so the FX thread stays free while files are written.
        new Thread(t).start();
    }

    /**
     * Builds the content for offering a large update: size notice, message, separator and an
     * OK/cancel row. The buttons only store ButtonType.OK or CANCEL as the dialog result and close
     * it; the caller acts on that result.
     */
    final VBox createUpdateDialogContent(SimpleDialog dialog, UpdateEntry entry) {
        // Full size in MiB as a double, e.g. 3145728 bytes gives 3.0, filled into the notification
        // text as its argument; getFull must be non-null here since it is unboxed.
        final double size = entry.getFull() / (1024.0*1024.0);
        final Label notification = new Label(resource.getGuaranteedString("splash.update.notification", size));
        notification.getStyleClass().add("content-text-white");
        notification.setMaxWidth(Double.MAX_VALUE);
        notification.setWrapText(true);
        Utils.addFontDataToNode(notification, 18, FontWeight.NORMAL, FontPosture.REGULAR);

        final Separator separator = new Separator();
        separator.setMaxWidth(Double.MAX_VALUE);
        final Label message = new Label(resource.getGuaranteedString("splash.update.message"));
        message.getStyleClass().add("content-text-white");
        message.setMaxWidth(Double.MAX_VALUE);
        message.setWrapText(true);
        Utils.addFontDataToNode(message, 14, "Palatino Linotype", FontWeight.NORMAL, FontPosture.REGULAR);

        final Button okButton = new Button(resource.getGuaranteedString("splash.update.ok"));
        okButton.getStyleClass().addAll("transparent", "white");
        okButton.setOnAction(e -> {
            e.consume();
            dialog.setResult(ButtonType.OK);
            dialog.close();
        });
        okButton.setMaxWidth(Double.MAX_VALUE);
        Utils.addFontDataToNode(okButton, 16, FontWeight.NORMAL, FontPosture.REGULAR);
        Utils.setSVGIcon(okButton, "m 10.509766,-0.00390625 -0.339844,0.3671875 3.003906,2.79687495 H 0 v 0.5 H 13.173828 L 10.169922,6.4472656 10.509766,6.8125 14.177734,3.4101562 Z", ContentDisplay.LEFT, Color.WHITE, 1.5, 1.5);

        final Button cancelButton = new Button(resource.getGuaranteedString("splash.update.cancel"));
        cancelButton.getStyleClass().addAll("transparent", "white");
        cancelButton.setOnAction(e -> {
            e.consume();
            dialog.setResult(ButtonType.CANCEL);
            dialog.close();
        });
        cancelButton.setMaxWidth(Double.MAX_VALUE);
        Utils.addFontDataToNode(cancelButton, 16, FontWeight.NORMAL, FontPosture.REGULAR);
        Utils.setSVGIcon(cancelButton, "m 10.509766,-0.00390625 -0.339844,0.3671875 3.003906,2.79687495 H 0 v 0.5 H 13.173828 L 10.169922,6.4472656 10.509766,6.8125 14.177734,3.4101562 Z", ContentDisplay.LEFT, Color.WHITE, 1.5, 1.5);

        final Region spacer = new Region();
        spacer.setMaxWidth(Double.MAX_VALUE);
        // The growing spacer pushes the cancel button to the right edge and keeps OK on the left.
        HBox.setHgrow(spacer, Priority.ALWAYS);

        final HBox buttonBox = new HBox(5.0);
        buttonBox.setMaxWidth(Double.MAX_VALUE);
        buttonBox.getChildren().addAll(okButton, spacer, cancelButton);

        final VBox content = new VBox(10.0d);
        content.setMaxWidth(Double.MAX_VALUE);
        content.setPadding(new Insets(15, 10, 10, 10));
        content.getChildren().addAll(notification, message, separator, buttonBox);

        return content;
    }

    /**
     * Builds the dialog body for guideServiceSucceeded from the message and dialogData; a button
     * is shown only when its text is non-null.
     */
    private VBox createMessageDialogContent(SimpleDialog dialog, String message, MessageDialogData dialogData) {
        final Separator separator = new Separator();
        separator.setMaxWidth(Double.MAX_VALUE);

        final Label messageLabel = new Label(message);
        messageLabel.getStyleClass().add("content-text-white");
        messageLabel.setMaxWidth(Double.MAX_VALUE);
        messageLabel.setWrapText(true);
        Utils.addFontDataToNode(messageLabel, 14, "Palatino Linotype", FontWeight.NORMAL, FontPosture.REGULAR);

        final Button okButton = new Button(dialogData.okText);
        okButton.getStyleClass().addAll("transparent", "white");
        okButton.setOnAction(e -> {
            e.consume();
            dialog.setResult(ButtonType.OK);
            dialog.close();
        });
        okButton.setMaxWidth(Double.MAX_VALUE);
        Utils.addFontDataToNode(okButton, 16, FontWeight.NORMAL, FontPosture.REGULAR);
        Utils.setSVGIcon(okButton, "m 10.509766,-0.00390625 -0.339844,0.3671875 3.003906,2.79687495 H 0 v 0.5 H 13.173828 L 10.169922,6.4472656 10.509766,6.8125 14.177734,3.4101562 Z", ContentDisplay.LEFT, Color.WHITE, 1.5, 1.5);

        final Button cancelButton = new Button(dialogData.cancelText);
        cancelButton.getStyleClass().addAll("transparent", "white");
        cancelButton.setOnAction(e -> {
            e.consume();
            dialog.setResult(ButtonType.CANCEL);
            dialog.close();
        });
        cancelButton.setMaxWidth(Double.MAX_VALUE);
        Utils.addFontDataToNode(cancelButton, 16, FontWeight.NORMAL, FontPosture.REGULAR);
        Utils.setSVGIcon(cancelButton, "m 10.509766,-0.00390625 -0.339844,0.3671875 3.003906,2.79687495 H 0 v 0.5 H 13.173828 L 10.169922,6.4472656 10.509766,6.8125 14.177734,3.4101562 Z", ContentDisplay.LEFT, Color.WHITE, 1.5, 1.5);

        final Region spacer = new Region();
        spacer.setMaxWidth(Double.MAX_VALUE);
        HBox.setHgrow(spacer, Priority.ALWAYS);

        final HBox buttonBox = new HBox(5.0);
        buttonBox.setMaxWidth(Double.MAX_VALUE);
        // Both texts give OK left and cancel right; only cancel keeps it on the right; only OK
        // keeps it on the left. With both null the button row stays empty.
        if (dialogData.okText != null && dialogData.cancelText != null) {
            buttonBox.getChildren().addAll(okButton, spacer, cancelButton);
        } else if (dialogData.okText == null && dialogData.cancelText != null) {
            buttonBox.getChildren().addAll(spacer, cancelButton);
        } else if (dialogData.okText != null && dialogData.cancelText == null) {
            buttonBox.getChildren().addAll(okButton, spacer);
        }

        final VBox content = new VBox(10.0d);
        content.setMaxWidth(Double.MAX_VALUE);
        content.setPadding(new Insets(15, 10, 10, 10));
        // Unlike the update dialog, there is no separate notification heading above the message.
        content.getChildren().addAll(messageLabel, separator, buttonBox);

        return content;
    }

    @Override
    protected void onStageShown(WindowEvent e) {
        // Constant false by default, so debug logging is switched on only by changing the
        // constant.
        if (DEBUG_LOGGING) {
            setupDebugLogging();
        }

        // On desktop the window is fixed at 540 by 960 pixels, a 9:16 portrait size.
        if (com.gluonhq.charm.down.Platform.isDesktop()) {
            double width = 540;
            double height = 960;
            final Stage stage = ((Stage)e.getSource());
            stage.setWidth(width);
            stage.setHeight(height);
        }

        Services.get(VersionService.class).ifPresent(versionService -> {
            LOG.info("Starting up app with version: " + versionService.getVersion());
        });
        Services.get(OrientationService.class).ifPresent(orientationService -> {
            // onStageHidden removes the listener that getOrientationListener() returns at that
            // time.
            orientationService.orientationProperty().addListener(getOrientationListener());
        });
        ch.dorlavo.swag.fx.commons.util.Utils.instantiateNativeService(NativeVolumeService.class).ifPresent(nativeVolumeService -> {
            // The native volume service is set up with false and then handed to the base class.
            final boolean doubleActiveForVolume = false;
            nativeVolumeService.setup(doubleActiveForVolume);
            setVolumeService(nativeVolumeService);
        });
        Services.get(PermissionService.class).ifPresent(permissionService -> {
            boolean granted = permissionService.hasRequiredPermissions();
            LOG.info(String.format(Locale.ROOT, "[Permissions] hasRequiredPermissions=%b", granted));
            // Permissions are requested only when missing; the result is not awaited here.
            if (!granted) {
                permissionService.requestRequiredPermissions();
            }
        });
    }

    @Override
    protected void onStageHidden(WindowEvent e) {
        // Disposes the model's shutdown resource when the window hides, the same step used by the
        // back handler and the dialog's exit path.
        final Disposable disposable = appModel.getOnShutdownDisposable();
        if (disposable != null) {
            disposable.dispose();
        }

        Services.get(OrientationService.class).ifPresent(orientationService -> {
            orientationService.orientationProperty().removeListener(getOrientationListener());
        });

    }

    @Override
    protected void readSettings(Stage stage) {
        // Load config file for first launch and ONLY first launch.
        BaseInjectorConfig.getInjector().flatMap(injector -> injector.get(ConfigService.class)).ifPresent(configService ->
                Services.get(StorageService.class).flatMap(StorageService::getPrivateStorage).ifPresent(configService::loadOnFirstRun)
        );

        // The default language comes from the resource's first language entry, taking the part
        // before the first colon, e.g. "de:Deutsch" gives "de"; a missing count, a count of 0, an
        // empty entry or one without a colon falls back to the system locale's language.
        String language = resource.getInteger("language.count").map(lCount -> {
            // FIXME if we want to support more languages, this needs to be adapted.
            if (lCount > 0) {
                String lang1 = resource.getGuaranteedString("language.1");
                if (lang1 != null && !lang1.isEmpty()) {
                    String[] split = lang1.split("[:]");
                    if (split.length >= 2) {
                        return split[0];
                    }
                }
            }
            return Locale.getDefault().getLanguage();
        }).orElse(Locale.getDefault().getLanguage());

        // A stored language setting wins over the default; on first start the default is stored so
        // later runs read it back.
        Optional<String> optLanguage = Utils.getSetting(Utils.SETTINGS_LANGUAGE);
        if (!optLanguage.isPresent()) {
            // NOTE If there is no setting yet (aka first start) then we store the default language.
            boolean result = Utils.setSetting(Utils.SETTINGS_LANGUAGE, language);
            if (!result) LOG.log(Level.WARNING, "Could not set the language setting on first load.");
        }
        language = optLanguage.orElse(language);

        // The language is applied before the listener is added, so this initial set does not write
        // the setting again or retitle the stage.
        resource.setLanguage(language);
        // Later locale changes persist the new language and retitle the stage in that language.
        resource.localeProperty().addListener((ob, ov, nv) -> {
            if (nv != null) {
                boolean result = Utils.setSetting(Utils.SETTINGS_LANGUAGE, nv.getLanguage());
                if (!result) LOG.log(Level.WARNING, "Could not update the language setting.");
                stage.setTitle(resource.getGuaranteedString(applicationTitleKey()));
            }
        });

        // Each setting below follows the same order: read with a default, push into the model,
        // then add a listener that persists changes, so loading never writes back. Defaults: first
        // launch true, text size 0, show intro true, developer mode false, BLE on, BLE dialog
        // shown.
        Boolean firstLaunch = Utils.getSetting(Utils.SETTINGS_FIRST_LAUNCH).orElse(Boolean.TRUE);
        appModel.setFirstLaunch(firstLaunch);
        appModel.firstLaunchProperty().addListener((ob, ov, nv) -> {
            // A null first-launch value is stored as false; the other listeners except developer
            // mode ignore null.
            if (nv == null) nv = false;
            boolean result = Utils.setSetting(Utils.SETTINGS_FIRST_LAUNCH, nv);
            if (!result) LOG.log(Level.WARNING, "Could not update the first-launch setting.");
        });

        Integer textSize = Utils.getSetting(Utils.SETTINGS_TEXT_SIZE).orElse(0);
        appModel.setTextSize(textSize);
        appModel.textSizeProperty().addListener((ob, ov, nv) -> {
            if (nv != null) {
                boolean result = Utils.setSetting(Utils.SETTINGS_TEXT_SIZE, nv.intValue());
                if (!result) LOG.log(Level.WARNING, "Could not update the text-size setting.");
            }
        });

        Boolean showIntro = Utils.getSetting(ch.dorlavo.swag.fx.commons.util.Constants.SETTINGS_SHOW_INTRO).orElse(Boolean.TRUE);
        LOG.log(Level.INFO, "show-intro=" + showIntro);
        appModel.setShowIntro(showIntro);
        appModel.showIntroProperty().addListener((ob, ov, nv) -> {
            if (nv != null) {
                boolean result = Utils.setSetting(ch.dorlavo.swag.fx.commons.util.Constants.SETTINGS_SHOW_INTRO, nv);
                if (!result) LOG.log(Level.WARNING, "Could not update the intro flag.");
            }
        });

        Boolean devMode = Utils.getSetting(Utils.SETTINGS_DEVELOPER).orElse(Boolean.FALSE);
        // Developer mode also selects the updater configuration, so the listener reconfigures the
        // updater before storing the new value.
        Utils.setupUpdater(resource, devMode);
        appModel.setDeveloperMode(devMode);
        appModel.developerModeProperty().addListener((ob, ov, nv) -> {
            // A null developer-mode value is treated as false for both the updater and the stored
            // setting.
            if (nv == null) nv = false;
            Utils.setupUpdater(resource, nv);
            boolean result = Utils.setSetting(Utils.SETTINGS_DEVELOPER, nv);
            if (!result) LOG.log(Level.WARNING, "Could not update the developer-mode setting.");
        });

        Boolean useBle = Utils.getSetting(Utils.SETTINGS_BLE_ACTIVE).orElse(Boolean.TRUE);
        appModel.setUseBle(useBle);
        appModel.useBleProperty().addListener((ob, ov, nv) -> {
            if (nv != null) {
                boolean result = Utils.setSetting(Utils.SETTINGS_BLE_ACTIVE, nv);
                if (!result) LOG.log(Level.WARNING, "Could not update the use-ble setting.");
            }
        });

        Boolean showBleDialog = Utils.getSetting(Utils.SETTINGS_BLE_DIALOG).orElse(Boolean.TRUE);
        appModel.setShowBleDialog(showBleDialog);
        appModel.showBleDialogProperty().addListener((ob, ov, nv) -> {
            if (nv != null) {
                boolean result = Utils.setSetting(Utils.SETTINGS_BLE_DIALOG, nv);
                if (!result) LOG.log(Level.WARNING, "Could not update the show-ble-dialog setting.");
            }
        });
    }

    @Override
    protected void initBackHandler(BackHandler handler) {
        // Back-button shutdown disposes the model's shutdown resource first and then stops the app
        // through the lifecycle service when one exists.
        handler.setOnShutdownHandler(() -> {
            final Disposable disposable = appModel.getOnShutdownDisposable();
            if (disposable != null) {
                disposable.dispose();
            }

            Services.get(LifecycleService.class).ifPresent(LifecycleService::shutdown);
        });
    }

    /**
     * Carries what the decision dialog needs: button labels, where null hides that button, plus
     * the storage service, splash minimum and start time used when OK reruns the update.
     */
    static class MessageDialogData {
        String okText, cancelText;
        StorageService storageService;
        long sleepTime, startTime;

        public MessageDialogData(String okText, String cancelText, StorageService storageService, long sleepTime, long startTime) {
            this.okText = okText;
            this.cancelText = cancelText;
            this.storageService = storageService;
            this.sleepTime = sleepTime;
            this.startTime = startTime;
        }
    }
}
