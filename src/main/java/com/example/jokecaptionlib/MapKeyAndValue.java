/*
 * Pairs an int time with a float value, both stored as given, with no check on order, sign or
 * range.
 */
package com.example.jokecaptionlib;

/**
 * MapKeyAndValue
 * One keyframe: its time and its value.
 */
public class MapKeyAndValue {
    private int time;
    private float value;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
