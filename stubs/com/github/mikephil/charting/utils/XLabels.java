// Stand-in for the old MPAndroidChart API that ResultActivity and OldResultActivity call; no
// reachable registry serves that version. Only the members they call, drawn plainly.
package com.github.mikephil.charting.utils;

/** Where the x labels of a bar chart stand. */
public class XLabels {
    public enum XLabelPosition { TOP, BOTTOM }

    /**
     * BOTTOM by default here; the library defaults to TOP.
     */
    private XLabelPosition position = XLabelPosition.BOTTOM;

    public void setPosition(XLabelPosition position) {
        this.position = position;
    }

    public XLabelPosition getPosition() {
        return position;
    }
}
