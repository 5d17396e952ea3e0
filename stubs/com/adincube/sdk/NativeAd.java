// Stand-in for the AdInCube SDK's native ad (ad SDKs are not rebuilt here): holds the texts
// and icon URL of a test ad.
package com.adincube.sdk;

public class NativeAd {

    /** The ad's icon. */
    public static class Image {

        private final String url;

        public Image(String url) {
            this.url = url;
        }

        /** The icon's URL ("" when there is none). */
        public String getUrl() {
            return url;
        }
    }

    private final String title;
    private final String callToAction;
    private final String body;
    private final Image icon;
    /** Listener of the load that gave this ad; clicks are reported to it. */
    AdinCubeNativeEventListener listener;

    public NativeAd(String title, String callToAction, String body, String iconUrl) {
        this.title = title;
        this.callToAction = callToAction;
        this.body = body;
        this.icon = new Image(iconUrl);
    }

    /** Title. */
    public String getTitle() {
        return title;
    }

    /** Call to action. */
    public String getCallToAction() {
        return callToAction;
    }

    /** Body (the SDK's description). */
    public String getDescription() {
        return body;
    }

    /** Icon. */
    public Image getIcon() {
        return icon;
    }
}
