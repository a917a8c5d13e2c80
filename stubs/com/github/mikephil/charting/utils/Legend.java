// Stand-in for the old MPAndroidChart API that ResultActivity and OldResultActivity call; no
// reachable registry serves that version. Only the members they call, drawn plainly.
package com.github.mikephil.charting.utils;

/** A colour box and a label a data set (bar chart) or an x value (pie chart). */
public class Legend {
    public enum LegendPosition { BELOW_CHART_LEFT, RIGHT_OF_CHART }

    private float formSize = 8f;
    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;

    public void setFormSize(float size) {
        formSize = size;
    }

    public float getFormSize() {
        return formSize;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public LegendPosition getPosition() {
        return position;
    }
}
