package com.lordero.taskease.locationaware.utils;

/** Smooths sensor readings for the compass. */
public final class LowPassFilter {

    /** How far each new reading moves the smoothed value, from 0 (not at all) to 1 (fully). */
    private static final float ALPHA = 0.25f;

    private LowPassFilter() {
    }

    /**
     * Moves each smoothed value a part of the way to the new reading, in place, and returns the
     * smoothed values; without earlier values the reading itself is returned.
     */
    public static float[] applyLowPass(float[] input, float[] output) {
        if (output == null) {
            return input;
        }
        for (int i = 0; i < input.length && i < output.length; i++) {
            output[i] = output[i] + ALPHA * (input[i] - output[i]);
        }
        return output;
    }
}
