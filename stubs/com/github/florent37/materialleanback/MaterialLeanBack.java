// Stand-in for the MaterialLeanBack library, which no reachable registry serves: only the item
// holder base that TestViewHolder extends.
package com.github.florent37.materialleanback;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MaterialLeanBack {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
