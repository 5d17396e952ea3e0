// Stand-in for the AdInCube SDK's native ad request i_2 (ad SDKs are not rebuilt here): says how
// many ads to load.
package com.adincube.sdk;

public class i_2 {

    /** Builder. */
    public static class a_2 {

        private int max = 1;

        /** Number of ads to load. */
        public a_2 a(int max) {
            this.max = max;
            return this;
        }

        /** A request option the project turns on; the stand-in ignores it. */
        public a_2 a() {
            return this;
        }

        /** Builds the request. */
        public i_2 b() {
            return new i_2(max);
        }
    }

    final int max;

    private i_2(int max) {
        this.max = max;
    }
}
