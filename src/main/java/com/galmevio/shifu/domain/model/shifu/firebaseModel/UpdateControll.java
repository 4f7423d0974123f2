package com.galmevio.shifu.domain.model.shifu.firebaseModel;

/**
 * The Firebase "updateControl" node: blocks the app, shows a message, or asks for an update when
 * the Android version named here is newer than the app's.
 */
public class UpdateControll {
    /**
     * A primitive, so it reads false when the node lacks it.
     */
    private boolean blockApp;
    private String androidErrorMessage;
    /**
     * The version string checked against the app's own version.
     */
    private String android;
    private String androidUpdateURL;
    private String descriptionAndroid;

    public boolean getBlockApp() { return blockApp; }
    public String getAndroidErrorMessage() { return androidErrorMessage; }
    public String getAndroid() { return android; }
    public String getAndroidUpdateURL() { return androidUpdateURL; }
    public String getDescriptionAndroid() { return descriptionAndroid; }
}
