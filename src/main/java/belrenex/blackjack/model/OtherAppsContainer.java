/*
 * Wraps one list of OtherAppsModel entries; the setter stores, and the getter returns, that same
 * list reference.
 */
package belrenex.blackjack.model;

import java.util.List;

public class OtherAppsContainer {

    List<OtherAppsModel> otherAppList;
    public List<OtherAppsModel> getOtherAppsList() {
        return otherAppList;
    }

    public void setOtherAppsList(List<OtherAppsModel> otherAppList) {
        this.otherAppList =otherAppList;
    }
}
