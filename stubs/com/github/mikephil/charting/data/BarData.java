// Stand-in for the old MPAndroidChart API that ResultActivity and OldResultActivity call; no
// reachable registry serves that version. Only the members they call, drawn plainly.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {
    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
