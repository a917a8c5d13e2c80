// Stand-in for the old MPAndroidChart API that ResultActivity and OldResultActivity call; no
// reachable registry serves that version. Only the members they call, drawn plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.Legend;

import java.util.List;

/** A view that keeps the data it is given and draws it, its legend and its description. */
public abstract class Chart<D extends ChartData<?>> extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private D data;
    private String description = "";
    private float descriptionTextSize = 24f;
    private String unit = "";
    private boolean drawUnits;
    private boolean touchEnabled = true;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(D data) {
        this.data = data;
        invalidate();
    }

    public D getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionTextSize(float size) {
        descriptionTextSize = size;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setDrawUnitsInChart(boolean enabled) {
        drawUnits = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** No animation here: the data shows at once. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnabled && super.onTouchEvent(event);
    }

    protected String format(float value, String percentUnit) {
        String text = String.format(java.util.Locale.ENGLISH, "%.1f", value);
        return drawUnits ? text + (percentUnit != null ? percentUnit : unit) : text;
    }

    /** The labels of the legend, and the colour of the i-th one. */
    protected abstract List<String> legendLabels();

    protected abstract int legendColor(int index);

    protected abstract void drawData(Canvas canvas, RectF area);

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data set, nothing at all is drawn here, unlike the library, which draws its
        // no-data message in the view.
        if (data == null) {
            return;
        }
        float box = legend.getFormSize() * getResources().getDisplayMetrics().density;
        List<String> labels = legendLabels();
        boolean right = legend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART;
        RectF area = new RectF(0, 0, right ? getWidth() * 2 / 3f : getWidth(),
                getHeight() - descriptionTextSize - (right ? 0 : labels.size() * box * 1.5f));
        drawData(canvas, area);

        paint.setTextSize(box);
        float x = right ? area.right + box : box;
        float y = right ? box : area.bottom + box;
        for (int i = 0; i < labels.size(); i++, y += box * 1.5f) {
            paint.setColor(legendColor(i));
            canvas.drawRect(x, y - box, x + box, y, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(labels.get(i), x + box * 1.5f, y, paint);
        }
        paint.setTextSize(descriptionTextSize);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description, getWidth(), getHeight() - 4, paint);
        paint.setTextAlign(Paint.Align.LEFT);
    }
}
