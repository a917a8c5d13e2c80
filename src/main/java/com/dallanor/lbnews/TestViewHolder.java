/*
 * Holds a list item's text and image views for MaterialLeanBack, looked up once from the item
 * layout when the holder is created.
 */
package com.dallanor.lbnews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.florent37.materialleanback.MaterialLeanBack;

public class TestViewHolder extends MaterialLeanBack.ViewHolder {

    public TextView textView;
    public ImageView imageView;

    public TestViewHolder(View itemView) {
        super(itemView);

        textView = (TextView) itemView.findViewById(R.id.textViewdata);

        imageView = (ImageView) itemView.findViewById(R.id.imageView);
    }
}
