package com.example.jokecaptionlib;

import java.util.ArrayList;

/**
 * CaptionXmlInfo
 * One caption line: its text, size, measured width, start stamp, rotation flag and effects.
 */
public class CaptionXmlInfo {
    private float fontSize;//字号，也是字幕高度
    private float width;//测量得到的宽度
    private int clipStart;
    private String text;
    private String rotationFlag;
    private ArrayList effects;//EffectInfo列表
    private String remainingDuration;
    private String fontFamily;

    public float d() {
        return fontSize;
    }

    public void a(float fontSize) {
        this.fontSize = fontSize;
    }

    public float e() {
        return width;
    }

    public void b(float width) {
        this.width = width;
    }

    public int f() {
        return clipStart;
    }

    public void a(int clipStart) {
        this.clipStart = clipStart;
    }

    public String c() {
        return text;
    }

    public void b(String text) {
        this.text = text;
    }

    public String b() {
        return rotationFlag;
    }

    public void a(String rotationFlag) {
        this.rotationFlag = rotationFlag;
    }

    public ArrayList a() {
        return effects;
    }

    public void a(ArrayList effects) {
        this.effects = effects;
    }

    public void c(String remainingDuration) {
        this.remainingDuration = remainingDuration;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }
}
