// Stand-in for the video SDK (com.meicam): a plain replacement so that the library builds and runs
// without the licensed SDK. The calling app brings the real one. It renders nothing: a caption's
// box is as wide as its text's length times the font size and as high as the font size.
package com.meicam.sdk;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class NvsTimelineCaption {
    private String text;
    private float fontSize;
    private String fontFamily;

    NvsTimelineCaption(String text) {
        this.text = text;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * In this stub the family is kept but never changes the box, unlike the SDK, where the font
     * shapes the rendered text.
     */
    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    /**
     * The corners of the caption's box around the origin: left-top, left-bottom, right-bottom,
     * right-top.
     */
    public List<PointF> getBoundingRectangleVertices() {
        float halfWidth = text.length() * fontSize / 2;
        float halfHeight = fontSize / 2;
        List<PointF> vertices = new ArrayList<PointF>();
        vertices.add(new PointF(-halfWidth, halfHeight));
        vertices.add(new PointF(-halfWidth, -halfHeight));
        vertices.add(new PointF(halfWidth, -halfHeight));
        vertices.add(new PointF(halfWidth, halfHeight));
        return vertices;
    }
}
