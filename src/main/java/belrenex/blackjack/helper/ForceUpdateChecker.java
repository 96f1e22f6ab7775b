/*
 * Compares the installed app version with values read through RemoteConfigHelper and calls a
 * listener with an update URL when they differ. Callers chain with(context),
 * onUpdateNeeded(listener) and then check(), or use build() to run check later.
 */
package belrenex.blackjack.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

public class ForceUpdateChecker {

    private static final String TAG = ForceUpdateChecker.class.getSimpleName();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    private Context context;
    private OnUpdateNeededListener onUpdateNeededListener;

    public ForceUpdateChecker(Context context, OnUpdateNeededListener onUpdateNeededListener) {
        this.context = context;
        this.onUpdateNeededListener = onUpdateNeededListener;
    }

    public void check() {

        // A new helper is created on every check; the parameters are read from it three times.
        RemoteConfigHelper remoteConfigHelper = new RemoteConfigHelper();

        // Nothing happens unless the remote flag says an update is required.
        if (remoteConfigHelper.getForceUpdateParameters().getUpdateRequired()) {

            String currentVersion = remoteConfigHelper.getForceUpdateParameters().getCurrentVersion();
            String appVersion = getAppVersion(context);
            String updateUrl = remoteConfigHelper.getForceUpdateParameters().getUpdateUrl();

            // TextUtils.equals treats two nulls as equal, and any mismatch triggers the listener,
            // not only an older app: "1.3" remote against "1.2" installed fires it.
            if (!TextUtils.equals(currentVersion, appVersion)){
                if (onUpdateNeededListener != null) {
                    onUpdateNeededListener.onUpdateNeeded(updateUrl);
                }
            }

        }
    }

    /**
     * Strips letters and hyphens from versionName, e.g. "1.2-beta" becomes "1.2"; if the package
     * lookup fails, it logs the error and returns "".
     */
    private String getAppVersion(Context context) {
        String result = "";
        try {
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            result = result.replaceAll("[a-zA-Z]|-", "");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Collects the context and optional listener; the listener stays null if onUpdateNeeded is
     * never called.
     */
    public static class Builder {
        private Context context;
        private OnUpdateNeededListener onUpdateNeededListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder onUpdateNeeded(OnUpdateNeededListener onUpdateNeededListener) {
            this.onUpdateNeededListener = onUpdateNeededListener;
            return this;
        }

        public ForceUpdateChecker build() {
            return new ForceUpdateChecker(context, onUpdateNeededListener);
        }

        /**
         * Builds the checker, runs one check and returns the checker so it can be checked again
         * later.
         */
        public ForceUpdateChecker check() {
            ForceUpdateChecker forceUpdateChecker = build();
            forceUpdateChecker.check();

            return forceUpdateChecker;
        }
    }

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl);
    }
}
