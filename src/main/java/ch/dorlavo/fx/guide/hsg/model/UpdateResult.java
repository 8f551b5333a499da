package ch.dorlavo.fx.guide.hsg.model;

/**
 * Outcome of the update check at start-up.
 */
public enum UpdateResult {

    /**
     * The content is up to date.
     */
    NO_UPDATE,
    /**
     * An update was offered and the user declined it.
     */
    UPDATE_REJECTED,
    /**
     * The update was downloaded and applied.
     */
    UPDATE_SUCCESS,
    /**
     * The check or the download failed.
     */
    UPDATE_FAILED,
    /**
     * The guide could not be loaded.
     */
    GUIDE_LOADING_FAILED
}
