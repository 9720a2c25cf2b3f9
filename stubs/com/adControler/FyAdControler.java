// Stand-in for the ad service; shows no ad, only notes that it was started.
package com.adControler;

public class FyAdControler {
    public static boolean started;

    public static void start() {
        started = true;
    }
}
