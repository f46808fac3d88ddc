package com.solrorio.date.calculator.utils;

import android.graphics.Color;

/**
 * Fixed background colours by position. Each is dark enough for white text on it.
 */
public class ColorGenerator {
    public static final ColorGenerator HOME = new ColorGenerator(new int[]{
            Color.rgb(0x30, 0x3F, 0x9F), Color.rgb(0x00, 0x79, 0x6B), Color.rgb(0xC6, 0x28, 0x28),
            Color.rgb(0x6A, 0x1B, 0x9A), Color.rgb(0xE6, 0x51, 0x00), Color.rgb(0x15, 0x65, 0xC0),
            Color.rgb(0x55, 0x8B, 0x2F), Color.rgb(0x4E, 0x34, 0x2E)});

    private final int[] mColors;

    private ColorGenerator(int[] colors) {
        mColors = colors;
    }

    /**
     * Positions past the last colour start again from the first.
     */
    public int getColor(int position) {
        return mColors[position % mColors.length];
    }
}
