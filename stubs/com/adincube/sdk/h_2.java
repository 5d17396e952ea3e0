// Stand-in for the AdInCube SDK's native ad h_2 (ad SDKs are not rebuilt here): holds the texts
// and icon URL of a test ad.
package com.adincube.sdk;

public class h_2 {

    /** The ad's icon. */
    public static class Image {

        private final String url;

        public Image(String url) {
            this.url = url;
        }

        /** The icon's URL ("" when there is none). */
        public String a() {
            return url;
        }
    }

    private final String title;
    private final String callToAction;
    private final String body;
    private final Image icon;
    /** Listener of the load that gave this ad; clicks are reported to it. */
    d_2 listener;

    public h_2(String title, String callToAction, String body, String iconUrl) {
        this.title = title;
        this.callToAction = callToAction;
        this.body = body;
        this.icon = new Image(iconUrl);
    }

    /** Title. */
    public String a() {
        return title;
    }

    /** Call to action. */
    public String b() {
        return callToAction;
    }

    /** Body. */
    public String c() {
        return body;
    }

    /** Icon. */
    public Image d() {
        return icon;
    }
}
