/*
 * Holds one effect's settings as plain fields: a type string, whether it is a single fixed pose,
 * an anchor point and five keyframe lists. Nothing is set by default: type and the lists start
 * null, fixedPose starts false and the anchors start at 0. No setter checks or copies what it is
 * given.
 */
package com.example.jokecaptionlib;

import java.util.ArrayList;

/**
 * EffectInfo
 * One effect on a caption: a rotating transition (Constants.TRANSITION_EFFECT) or a
 * slide-and-scale move (Constants.SLIDE_SCALE_EFFECT). Every list holds MapKeyAndValue keys.
 */
public class EffectInfo {
    /**
     * Any string is stored here; nothing limits it to the two Constants values.
     */
    private String type;
    private boolean fixedPose;//true为单个关键帧的固定姿态
    private float anchorX;
    private float anchorY;
    /**
     * These are raw lists, so an element of the wrong type is only caught when a reader casts it.
     */
    private ArrayList rotationKeys;
    private ArrayList translationYKeys;
    private ArrayList translationXKeys;
    private ArrayList transitionScaleKeys;
    private ArrayList moveScaleKeys;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isFixedPose() {
        return fixedPose;
    }

    public void setFixedPose(boolean fixedPose) {
        this.fixedPose = fixedPose;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public void setAnchorX(float anchorX) {
        this.anchorX = anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public void setAnchorY(float anchorY) {
        this.anchorY = anchorY;
    }

    public ArrayList getRotationKeys() {
        return rotationKeys;
    }

    /**
     * Each list setter stores the caller's list itself, so edits made after the call still reach
     * this effect.
     */
    public void setRotationKeys(ArrayList rotationKeys) {
        this.rotationKeys = rotationKeys;
    }

    public ArrayList getTranslationYKeys() {
        return translationYKeys;
    }

    public void setTranslationYKeys(ArrayList translationYKeys) {
        this.translationYKeys = translationYKeys;
    }

    public ArrayList getTranslationXKeys() {
        return translationXKeys;
    }

    public void setTranslationXKeys(ArrayList translationXKeys) {
        this.translationXKeys = translationXKeys;
    }

    public ArrayList getTransitionScaleKeys() {
        return transitionScaleKeys;
    }

    public void setTransitionScaleKeys(ArrayList transitionScaleKeys) {
        this.transitionScaleKeys = transitionScaleKeys;
    }

    public ArrayList getMoveScaleKeys() {
        return moveScaleKeys;
    }

    public void setMoveScaleKeys(ArrayList moveScaleKeys) {
        this.moveScaleKeys = moveScaleKeys;
    }
}
