package ch.dorlavo.swag.fx.commons.config;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

/**
 * This is a global application properties class.
 * Some default properties are available for all projects using it.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Config {

    private long fileVersion;

    private String language;

    private String projectDefinitionPath;

    private Attributes attributes;
    private List<RecentEntry> recentFiles;

    public long getFileVersion() {
        return fileVersion;
    }

    public void setFileVersion(long fileVersion) {
        this.fileVersion = fileVersion;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getProjectDefinitionPath() {
        return projectDefinitionPath;
    }

    public void setProjectDefinitionPath(String projectDefinitionPath) {
        this.projectDefinitionPath = projectDefinitionPath;
    }

    /**
     * Never returns null, so an empty Attributes object is created on first access.
     */
    public Attributes getAttributes() {
        if (attributes == null) {
            attributes = new Attributes();
        }
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    /**
     * Never returns null; an empty list is created on first access.
     */
    public List<RecentEntry> getRecentFiles() {
        if (recentFiles == null) {
            recentFiles = new ArrayList<>();
        }
        return recentFiles;
    }

    /**
     * Helper function for storing a specific number of "last opened"-files.
     *
     * Make sure that the list does never grows over 10 files.
     */
    public void clearOldRecentFiles() {
        // Works on the field, not on getRecentFiles().
        final int recentCount = 10;
        // The oldest entries are dropped one by one until 10 remain. For example, 13 entries lose
        // their 3 oldest.
        while (recentFiles != null && recentFiles.size() > recentCount) {
            // find the entry with the "oldest" last opened time.
            Optional<RecentEntry> recentEntry = recentFiles.stream()
                    .min(Comparator.comparing(RecentEntry::getLastOpened));

            if (recentEntry.isPresent()) {
                recentFiles.remove(recentEntry.get());
            } else {
                // no entry found, stop to avoid an endless loop
                break;
            }
        }
    }

}
