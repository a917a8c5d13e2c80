// Stand-in for the old MPAndroidChart API that ResultActivity and OldResultActivity call; no
// reachable registry serves that version. Only the members they call, drawn plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

/** One slice an entry, its angle its share of the total, in the data set's n-th colour. */
public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private String centerText = "";

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setCenterText(String text) {
        centerText = text;
    }

    /** Slices are not raised here. */
    public void highlightValues(Entry[] entries) {
    }

    @Override
    protected List<String> legendLabels() {
        return getData().getXVals();
    }

    @Override
    protected int legendColor(int index) {
        return getData().getDataSets().get(0).getColor(index);
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        PieDataSet set = getData().getDataSets().get(0);
        float total = 0;
        for (Entry entry : set.getEntries()) {
            total += entry.getVal();
        }
        float radius = Math.min(area.width(), area.height()) / 2 * 0.9f;
        float cx = area.centerX();
        float cy = area.centerY();
        // The pie is drawn solid here, unlike the library, which by default leaves a hole in its
        // centre.
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setTextSize(radius / 8);
        paint.setTextAlign(Paint.Align.CENTER);
        float start = -90;
        for (int i = 0; i < set.getEntries().size() && total > 0; i++) {
            float value = set.getEntries().get(i).getVal();
            float sweep = value / total * 360;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, start + set.getSliceSpace() / 2, Math.max(sweep - set.getSliceSpace(), 0), true, paint);
            double middle = Math.toRadians(start + sweep / 2);
            paint.setColor(Color.BLACK);
            canvas.drawText(usePercentValues ? format(value / total * 100, "%") : format(value, null),
                    cx + (float) Math.cos(middle) * radius * 0.7f, cy + (float) Math.sin(middle) * radius * 0.7f, paint);
            start += sweep;
        }
        canvas.drawText(centerText, cx, cy, paint);
        paint.setTextAlign(Paint.Align.LEFT);
    }
}
