package belrenex.blackjack.model;

/**
 * One entry of the remote config's other-apps list, read by Gson through its field names.
 */
public class OtherAppsModel {

    String appName;
    String appUrl;
    String appLogo;
    String appMarket;

    public OtherAppsModel(String appName, String appUrl, String appLogo, String appMarket) {
        this.appName = appName;
        this.appUrl = appUrl;
        this.appLogo = appLogo;
        this.appMarket = appMarket;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getAppMarket() {
        return appMarket;
    }
}
