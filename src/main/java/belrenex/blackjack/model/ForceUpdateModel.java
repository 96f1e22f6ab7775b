/*
 * Plain mutable holder for an update link, a version string and a required flag, read and written
 * only through its getters and setters.
 */
package belrenex.blackjack.model;

public class ForceUpdateModel {


    String updateUrl;
    String currentVersion;
    /**
     * Boxed, so it stays null until its setter is called.
     */
    Boolean updateRequired;

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public Boolean getUpdateRequired() {
        return updateRequired;
    }

    public void setUpdateRequired(Boolean updateRequired) {
        this.updateRequired = updateRequired;
    }

}
