// Stand-in for the QuickSDK channel SDK (a sign-in and billing service that is not rebuilt here).
package com.quicksdk;

public class Extend {

    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    /** The channel this build belongs to; the stand-in is channel 0. */
    public int getChannelType() {
        return 0;
    }
}
