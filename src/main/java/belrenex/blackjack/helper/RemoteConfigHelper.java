/*
 * Reads app settings from Firebase Remote Config by key and turns the JSON-valued ones into model
 * objects with Gson. Each get method returns the raw string for its key, and the matching set
 * method parses that string, so a caller passes getOtherAppsParameters() into
 * setOtherAppsParameters(), and getRatePopUp() into setRatePopUp(). The force-update values are
 * read directly into their model.
 */
package belrenex.blackjack.helper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import belrenex.blackjack.model.ForceUpdateModel;
import belrenex.blackjack.model.OtherAppsContainer;
import belrenex.blackjack.model.RatePopUpModel;

public class RemoteConfigHelper {

    /**
     * Shared Remote Config instance; reads return the currently active values for each key.
     */
    final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

    public ForceUpdateModel getForceUpdateParameters(){
        ForceUpdateModel forceUpdateModel = new ForceUpdateModel();
        forceUpdateModel.setUpdateUrl(remoteConfig.getString("force_update_store_url"));
        forceUpdateModel.setCurrentVersion(remoteConfig.getString("force_update_current_version"));
        forceUpdateModel.setUpdateRequired(remoteConfig.getBoolean("force_update_required"));
        return forceUpdateModel;
    }

    public String getOtherAppsParameters() {
        return remoteConfig.getString("add_other_games");
    }

    /**
     * Null input returns a default-constructed container instead of null.
     */
    public OtherAppsContainer setOtherAppsParameters(String otherAppsJson) {
        OtherAppsContainer otherAppsContainer = new OtherAppsContainer();
        if(otherAppsJson!=null) {
            otherAppsContainer = new Gson().fromJson(otherAppsJson, OtherAppsContainer.class);
        }
        return otherAppsContainer;
    }

    public String getRatePopUp(){
        return remoteConfig.getString("rate_pop_up");
    }

    /**
     * As with the other-apps parse, null input gives a default-constructed model.
     */
    public RatePopUpModel setRatePopUp(String ratePopUpJson) {
        RatePopUpModel ratePopUpModel = new RatePopUpModel();
        if(ratePopUpJson!=null)
        {
            ratePopUpModel = new Gson().fromJson(ratePopUpJson,RatePopUpModel.class);
        }
        return ratePopUpModel;
    }
}
