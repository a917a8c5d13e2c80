// Stand-in for the old MPAndroidChart API that ResultActivity and OldResultActivity call; no
// reachable registry serves that version. Only the members they call, drawn plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.XLabels;

import java.util.ArrayList;
import java.util.List;

/** One bar an entry, at its x index, in its data set's colour, with its value above it. */
public class BarChart extends Chart<BarData> {
    private final XLabels xLabels = new XLabels();

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing is ever zoomed here: the whole chart always fits. */
    public void fitScreen() {
    }

    /** Bars are drawn flat here. */
    public void set3DEnabled(boolean enabled) {
    }

    public XLabels getXLabels() {
        return xLabels;
    }

    @Override
    protected List<String> legendLabels() {
        List<String> labels = new ArrayList<>();
        for (BarDataSet set : getData().getDataSets()) {
            labels.add(set.getLabel());
        }
        return labels;
    }

    @Override
    protected int legendColor(int index) {
        return getData().getDataSets().get(index).getColor(0);
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        int slots = getData().getXVals().size();
        float max = 0;
        for (BarDataSet set : getData().getDataSets()) {
            for (BarEntry entry : set.getEntries()) {
                max = Math.max(max, entry.getVal());
            }
        }
        float text = area.height() / 20;
        paint.setTextSize(text);
        paint.setTextAlign(Paint.Align.CENTER);
        float slot = area.width() / Math.max(slots, 1);
        boolean top = xLabels.getPosition() == XLabels.XLabelPosition.TOP;
        float base = top ? area.bottom : area.bottom - text * 1.5f;
        float height = area.height() - text * 3;
        for (int i = 0; i < getData().getXVals().size(); i++) {
            paint.setColor(Color.DKGRAY);
            canvas.drawText(getData().getXVals().get(i), slot * (i + 0.5f), top ? text : area.bottom, paint);
        }
        for (BarDataSet set : getData().getDataSets()) {
            for (int i = 0; i < set.getEntries().size(); i++) {
                BarEntry entry = set.getEntries().get(i);
                float left = area.left + slot * entry.getXIndex();
                float barTop = base - (max > 0 ? entry.getVal() / max * height : 0);
                paint.setColor(set.getColor(i));
                canvas.drawRect(left + slot * 0.15f, barTop, left + slot * 0.85f, base, paint);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(format(entry.getVal(), null), left + slot / 2, barTop - text / 3, paint);
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }
}
