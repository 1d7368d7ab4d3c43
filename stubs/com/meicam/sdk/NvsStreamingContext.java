// Stand-in for the video SDK (com.meicam): a plain replacement so that the library builds and runs
// without the licensed SDK. The calling app brings the real one.
package com.meicam.sdk;

public class NvsStreamingContext {
    private static NvsStreamingContext instance = new NvsStreamingContext();

    public static NvsStreamingContext getInstance() {
        return instance;
    }

    public NvsTimeline createTimeline(NvsVideoResolution videoEditRes, NvsRational videoFps, NvsAudioResolution audioEditRes) {
        return new NvsTimeline(videoEditRes);
    }

    /**
     * In this stub it removes nothing and always returns true, unlike the SDK, which removes the
     * timeline.
     */
    public boolean removeTimeline(NvsTimeline timeline) {
        return true;
    }
}
