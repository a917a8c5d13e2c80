// Stand-in for the old MPAndroidChart API that ResultActivity and OldResultActivity call; no
// reachable registry serves that version. Only the members they call, drawn plainly.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }
}
