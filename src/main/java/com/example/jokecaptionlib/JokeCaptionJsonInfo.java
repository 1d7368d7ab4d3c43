/*
 * Stores three strings exactly as given, with no parsing or checks, so a stamp that isn't a number
 * only fails when something parses it.
 */
package com.example.jokecaptionlib;

/**
 * JokeCaptionJsonInfo
 * One timed item: its start stamp in milliseconds, its text and its rotation flag.
 */
public class JokeCaptionJsonInfo {
    private String startStamp;
    private String text;
    /**
     * Any string is stored; nothing limits it to the three listed values.
     */
    private String rotationFlag;//旋转标记-1,1,0

    public String getStartStamp() {
        return startStamp;
    }

    public void setStartStamp(String startStamp) {
        this.startStamp = startStamp;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getRotationFlag() {
        return rotationFlag;
    }

    public void setRotationFlag(String rotationFlag) {
        this.rotationFlag = rotationFlag;
    }
}
