package com.example.jokecaptionlib;

/**
 * JokeCaptionJsonInfo
 * One timed item: its start stamp in milliseconds, its text and its rotation flag.
 */
public class JokeCaptionJsonInfo {
    private String startStamp;
    private String text;
    private String rotationFlag;//旋转标记-1,1,0

    public String a() {
        return startStamp;
    }

    public void a(String startStamp) {
        this.startStamp = startStamp;
    }

    public String b() {
        return text;
    }

    public void b(String text) {
        this.text = text;
    }

    public String c() {
        return rotationFlag;
    }

    public void c(String rotationFlag) {
        this.rotationFlag = rotationFlag;
    }
}
