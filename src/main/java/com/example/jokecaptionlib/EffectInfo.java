package com.example.jokecaptionlib;

import java.util.ArrayList;

/**
 * EffectInfo
 * One effect on a caption: a rotating transition (Constants.n) or a slide-and-scale move
 * (Constants.o). Every list holds MapKeyAndValue keys.
 */
public class EffectInfo {
    private String type;
    private boolean fixedPose;//true为单个关键帧的固定姿态
    private float anchorX;
    private float anchorY;
    private ArrayList rotationKeys;
    private ArrayList translationYKeys;
    private ArrayList translationXKeys;
    private ArrayList transitionScaleKeys;
    private ArrayList moveScaleKeys;

    public String a() {
        return type;
    }

    public void a(String type) {
        this.type = type;
    }

    public boolean c() {
        return fixedPose;
    }

    public void a(boolean fixedPose) {
        this.fixedPose = fixedPose;
    }

    public float d() {
        return anchorX;
    }

    public void a(float anchorX) {
        this.anchorX = anchorX;
    }

    public float e() {
        return anchorY;
    }

    public void b(float anchorY) {
        this.anchorY = anchorY;
    }

    public ArrayList f() {
        return rotationKeys;
    }

    public void b(ArrayList rotationKeys) {
        this.rotationKeys = rotationKeys;
    }

    public ArrayList g() {
        return translationYKeys;
    }

    public void c(ArrayList translationYKeys) {
        this.translationYKeys = translationYKeys;
    }

    public ArrayList h() {
        return translationXKeys;
    }

    public void d(ArrayList translationXKeys) {
        this.translationXKeys = translationXKeys;
    }

    public ArrayList i() {
        return transitionScaleKeys;
    }

    public void e(ArrayList transitionScaleKeys) {
        this.transitionScaleKeys = transitionScaleKeys;
    }

    public ArrayList b() {
        return moveScaleKeys;
    }

    public void a(ArrayList moveScaleKeys) {
        this.moveScaleKeys = moveScaleKeys;
    }
}
