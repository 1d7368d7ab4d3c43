// Stand-in for the video SDK (com.meicam): a plain replacement so that the library builds and runs
// without the licensed SDK. The calling app brings the real one.
package com.meicam.sdk;

public class NvsRational {
    public int num;
    public int den;

    public NvsRational(int num, int den) {
        this.num = num;
        this.den = den;
    }
}
