/*
 * Applies a pending update in a background task and reports progress to the app model. call takes
 * the updatable data entry, or the leftovers when that is null, and runs UpdaterUtils.doUpdate on
 * private storage. The acceptor adds up the received counts and publishes the running total
 * divided by the entry's full size. If private storage is absent, nothing is applied and the task
 * still succeeds.
 */
package ch.dorlavo.fx.guide.hsg;

import ch.dorlavo.swag.fx.commons.model.UpdateEntry;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;
import ch.dorlavo.swag.fx.commons.util.UpdaterUtils;

import com.gluonhq.charm.down.plugins.StorageService;

import javafx.concurrent.Task;

class ApplyUpdateTask extends Task<Void> {
    final Main main;
    final StorageService service;

    ApplyUpdateTask(Main main, StorageService service) {
        this.main = main;
        this.service = service;
    }

    @Override
    protected Void call() throws Exception {
        UpdateEntry ue = main.appModel.getUpdatableData();
        if (ue == null) {
            ue = main.appModel.getUpdatableLeftovers();
        }

        // Copied into an effectively final local so that the acceptor below can capture it.
        final UpdateEntry entry = ue;

        service.getPrivateStorage().ifPresent(f -> {
            // An update that could not be applied fails the task, so that it is reported as UPDATE_FAILED.
            if (!UpdaterUtils.doUpdate(f, false, new SingleAcceptor<Integer>() {
                long received = 0;

                @Override
                public void accept(Integer br) {
                    // Null or negative counts add nothing, so the total never drops. For example,
                    // chunks of 400, -1 and 600 against a full size of 2000 give progress 0.2, 0.2
                    // and 0.5.
                    received += (br == null || br < 0) ? 0 : br;

                    final double percentage = ((double) received) / entry.getFull();
                    main.appModel.setUpdateProgress(percentage);
                }
            })) {
                throw new IllegalStateException("The update could not be applied.");
            }
        });

        return null;
    }
}
