// Stand-in for the video SDK (com.meicam): a plain replacement so that the library builds and runs
// without the licensed SDK. The calling app brings the real one.
package com.meicam.sdk;

import java.util.ArrayList;

public class NvsTimeline {
    private NvsVideoResolution videoRes;
    private ArrayList<NvsVideoTrack> videoTracks = new ArrayList<NvsVideoTrack>();

    NvsTimeline(NvsVideoResolution videoRes) {
        this.videoRes = videoRes;
    }

    public NvsVideoTrack appendVideoTrack() {
        NvsVideoTrack track = new NvsVideoTrack();
        videoTracks.add(track);
        return track;
    }

    public NvsVideoTrack getVideoTrackByIndex(int trackIndex) {
        if (trackIndex < 0 || trackIndex >= videoTracks.size()) {
            return null;
        }
        return videoTracks.get(trackIndex);
    }

    public NvsVideoResolution getVideoRes() {
        return videoRes;
    }

    /**
     * The length of the longest video track, in microseconds.
     */
    public long getDuration() {
        long duration = 0;
        for (NvsVideoTrack track : videoTracks) {
            duration = Math.max(duration, track.getDuration());
        }
        return duration;
    }

    /**
     * In this stub the in point, duration and style package are ignored, unlike the SDK, which
     * places and styles the caption with them.
     */
    public NvsTimelineCaption addCaption(String captionText, long inPoint, long duration, String captionStylePackageId) {
        return new NvsTimelineCaption(captionText);
    }
}
