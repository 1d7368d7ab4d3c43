// Stand-in for the video SDK (com.meicam): a plain replacement so that the library builds and runs
// without the licensed SDK. The calling app brings the real one. It decodes no media: every clip
// lasts a fixed 4 s.
package com.meicam.sdk;

import java.io.File;
import java.util.ArrayList;

public class NvsVideoTrack {
    private static final long CLIP_DURATION = 4000000;
    private ArrayList<NvsVideoClip> clips = new ArrayList<NvsVideoClip>();

    NvsVideoTrack() {
    }

    public NvsVideoClip appendClip(String filePath) {
        if (filePath == null || !new File(filePath).isFile()) {
            return null;
        }
        NvsVideoClip clip = new NvsVideoClip(filePath);
        clips.add(clip);
        return clip;
    }

    public int getClipCount() {
        return clips.size();
    }

    public NvsVideoClip getClipByIndex(int clipIndex) {
        if (clipIndex < 0 || clipIndex >= clips.size()) {
            return null;
        }
        return clips.get(clipIndex);
    }

    public boolean removeAllClips() {
        clips.clear();
        return true;
    }

    long getDuration() {
        return clips.size() * CLIP_DURATION;
    }
}
