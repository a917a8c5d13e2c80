/*
 * Binds the shared news list to rows inflated from news_row. Each bind reads the font-size
 * setting, cuts the description through a throwaway Message and turns the item's date into a
 * time-since text. A changed setting, or the time that has passed, shows when a row is bound
 * again.
 */
package com.dallanor.lbnews;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * One row a news item of the shared list: title, displayed description at the font-size setting,
 * time since the item's date, and link.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    private final MainApplication app;
    /**
     * Kept as given, not copied; null is allowed and shows no rows.
     */
    private final List<cNews> newsList;

    public MyAdapter(MainApplication app, List<cNews> newsList) {
        this.app = app;
        this.newsList = newsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent only
        // supplies layout parameters.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        cNews news = newsList.get(position);
        float fontSize = app.getFontSizePref();
        // Used only for its cutting rule; it is dropped after this bind and is not the
        // application's current message.
        Message message = new Message();
        message.setDescription(fontSize, news.description);

        holder.title.setText(news.title);
        holder.description.setText(message.getDisplayedDescription());
        // The size is in scaled pixels, so the system text scale applies on top of the setting.
        holder.description.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        try {
            // The date must match Constants.FORMATTER; a date it can't parse is shown as raw text
            // instead.
            holder.date.setText(new clsDateDiff().getDiffDate(Constants.FORMATTER.parse(news.date), new Date()));
        } catch (ParseException e) {
            holder.date.setText(news.date);
        }
        holder.link.setText(news.link);
    }

    @Override
    public int getItemCount() {
        return newsList == null ? 0 : newsList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView description;
        final TextView date;
        final TextView link;

        ViewHolder(View row) {
            super(row);
            title = row.findViewById(R.id.txtTitle);
            description = row.findViewById(R.id.txtDesc);
            date = row.findViewById(R.id.txtDate);
            link = row.findViewById(R.id.txtLink);
        }
    }
}
