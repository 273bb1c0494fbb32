package air.cond.ac.remotegrrr;

public class AppUtility {
    /** Set once the settings screen's interstitial has been shown. */
    public static boolean isSettingAdLoaded = false;
}
