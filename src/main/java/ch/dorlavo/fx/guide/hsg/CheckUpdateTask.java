/*
 * Checks for an update in a background task and decides whether the user is asked before
 * triggerGuideService runs. Any result of UpdaterUtils.doUpdateCheck on private storage goes to
 * Main.triggerUpdateCheck. The task then waits for the overlay pane and looks at the app model's
 * updatable data, or else its leftovers. If that entry has a nonzero full size, a dialog is shown
 * through PlatformHelper.run. OK calls triggerUpdateTask; any other answer calls
 * triggerGuideService. With no storage service, or nothing to update, triggerGuideService is
 * called directly.
 */
package ch.dorlavo.fx.guide.hsg;

import ch.dorlavo.fx.guide.hsg.model.UpdateResult;
import ch.dorlavo.fx.guide.hsg.utils.Colors;
import ch.dorlavo.fx.guide.hsg.utils.UIHelper;
import ch.dorlavo.swag.fx.commons.dialog.SimpleDialog;
import ch.dorlavo.swag.fx.commons.model.UpdateEntry;
import ch.dorlavo.swag.fx.commons.ui.util.PlatformHelper;
import ch.dorlavo.swag.fx.commons.ui.util.UIUtils;
import ch.dorlavo.swag.fx.commons.util.UpdaterUtils;

import com.gluonhq.charm.down.Services;
import com.gluonhq.charm.down.plugins.StorageService;

import javafx.concurrent.Task;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;

/**
 * Task that checks availability of updates and manages updates.
 */
class CheckUpdateTask extends Task<Void> {
    final Main main;
    /**
     * Passed unchanged to triggerGuideService and triggerUpdateTask.
     */
    final long sleep;

    CheckUpdateTask(Main main, long sleep) {
        this.main = main;
        this.sleep = sleep;
    }

    @Override
    protected Void call() throws Exception {
        // Taken before any update work, because triggerGuideService and triggerUpdateTask both
        // receive this start time.
        final long start = System.currentTimeMillis();

        final StorageService service = Services.get(StorageService.class).orElse(null);
        // Without a storage service nothing can be checked or applied, so go straight to
        // triggerGuideService.
        if (null == service) {
            main.triggerGuideService(sleep, start);
            return null;
        } else {
            // If private storage or the check result is absent, triggerUpdateCheck is skipped and
            // execution continues.
            service.getPrivateStorage().ifPresent(f -> {
                UpdaterUtils.doUpdateCheck(f).ifPresent(ue -> {
                    main.triggerUpdateCheck(f, ue);
                });
            });
        }

        // The logged time covers only the storage lookup and the update check, not the wait for
        // the overlay pane below.
        long end = System.currentTimeMillis();
        Main.LOG.info("Time to check for Update: " + (end - start));

        // Polls every 250 ms until the overlay pane exists; an interrupt restores the flag and
        // ends the task.
        while (main.appModel.getOverlayPane() == null) {
            try {
                Thread.sleep(250);
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        // Same lookup order as ApplyUpdateTask: updatable data first, then leftovers.
        UpdateEntry entry = main.appModel.getUpdatableData();
        if (entry == null) {
            entry = main.appModel.getUpdatableLeftovers();
        }
        // A null entry or a full size of 0 counts as nothing to update, so the guide service
        // starts without a dialog.
        if (entry != null && entry.getFull() != 0) {
            // Set before the dialog is shown. The reject branch below overwrites it with
            // UPDATE_REJECTED.
            main.appModel.setUpdateStatus(UpdateResult.UPDATE_FAILED);
            // The dialog is built on the task's thread. Only the text sizing, the handlers and
            // show are deferred to PlatformHelper.run.
            SimpleDialog dialog = UIHelper.createDialog(main.appModel, false);
            dialog.setDialogBackground(Colors.DIALOG_BACKGROUND);
            dialog.setOverlayBackground(Colors.DIALOG_OVERLAY);
            dialog.setDialogPosition(Pos.BOTTOM_CENTER);
            dialog.setContent(main.createUpdateDialogContent(dialog, entry));
            dialog.getContent().setPrefWidth(Double.MAX_VALUE);
            dialog.setOverlayClose(false);
            PlatformHelper.run(() -> {
                // Applies the app model's current text size to the nodes that UIUtils.getAllNodes
                // returns for the dialog content.
                UIUtils.handleTextSizeChange(null, main.appModel.getTextSize(), UIUtils.getAllNodes(dialog.getContent(), true).toArray(new Node[0]));
                // Both handlers are registered before show is called, so global blur is requested
                // when the dialog opens and dropped when it closes.
                dialog.setOnDialogOpened(e -> main.appModel.setRequestGlobalBlur(true));
                dialog.setOnDialogClosed(e -> main.appModel.setRequestGlobalBlur(false));
                dialog.show(main.appModel.getOverlayPane());
                // Read right after show returns. Only ButtonType.OK starts the update; any other
                // result, including null, counts as a rejection.
                final ButtonType result = ((ButtonType) dialog.getResult());
                if (ButtonType.OK == result) {
                    main.triggerUpdateTask(service, sleep, start);
                } else {
                    main.appModel.setUpdateStatus(UpdateResult.UPDATE_REJECTED);
                    main.triggerGuideService(sleep, start);
                }
            });
        } else {
            main.triggerGuideService(sleep, start);
        }

        return null;
    }
}
