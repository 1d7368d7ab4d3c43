package com.example.jokecaptionlib;

/**
 * MapKeyAndValue
 * One keyframe: its time and its value.
 */
public class MapKeyAndValue {
    private int time;
    private float value;

    public int a() {
        return time;
    }

    public void a(int time) {
        this.time = time;
    }

    public float b() {
        return value;
    }

    public void a(float value) {
        this.value = value;
    }
}
