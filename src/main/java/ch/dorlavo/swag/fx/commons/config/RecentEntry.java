package ch.dorlavo.swag.fx.commons.config;

/**
 * A file opened recently, kept in the {@link Config}.
 */
public class RecentEntry {

    private String path;

    /**
     * When the file was last opened, in milliseconds since the epoch.
     */
    private long lastOpened;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getLastOpened() {
        return lastOpened;
    }

    public void setLastOpened(long lastOpened) {
        this.lastOpened = lastOpened;
    }
}
