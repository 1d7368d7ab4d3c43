// Stand-in for the video SDK (com.meicam): a plain replacement so that the library builds and runs
// without the licensed SDK. The calling app brings the real one.
package com.meicam.effect.sdk;

public class NvsEffectSdkContext {
    /**
     * The SDK's licence check. No licence can be had here, so every functionality is refused.
     */
    public static boolean functionalityAuthorised(String functionalityName) {
        return false;
    }
}
