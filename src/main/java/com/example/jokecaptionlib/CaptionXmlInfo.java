/*
 * Holds the values for one caption line in plain fields, each written and read through its own
 * accessor with no checks, so a null text or list is stored exactly as given.
 */
package com.example.jokecaptionlib;

import java.util.ArrayList;

/**
 * CaptionXmlInfo
 * One caption line: its text, size, measured width, start stamp, rotation flag and effects.
 */
public class CaptionXmlInfo {
    private float fontSize;//字号，也是字幕高度
    private float width;//测量得到的宽度
    /**
     * The start stamp is an int here, unlike the string stamp of JokeCaptionJsonInfo.
     */
    private int clipStart;
    private String text;
    private String rotationFlag;
    /**
     * This is a raw list, so nothing stops it holding an element that isn't an EffectInfo, and
     * every reader has to cast.
     */
    private ArrayList effects;//EffectInfo列表
    private String remainingDuration;
    private String fontFamily;

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getClipStart() {
        return clipStart;
    }

    public void setClipStart(int clipStart) {
        this.clipStart = clipStart;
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

    public ArrayList getEffects() {
        return effects;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getEffects.
     */
    public void setEffects(ArrayList effects) {
        this.effects = effects;
    }

    public void setRemainingDuration(String remainingDuration) {
        this.remainingDuration = remainingDuration;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }
}
