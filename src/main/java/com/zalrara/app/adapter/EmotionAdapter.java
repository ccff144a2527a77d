/*
 * Fills a RecyclerView with the icons from EmotionUtils.emotionIcons, indexed by position, and
 * reports taps with that same position. The item count comes from emotionTexts, so icon i must be
 * the picture for text i, and the icon array must be at least as long as the text array.
 */
package com.zalrara.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrara.app.R;
import com.zalrara.app.utils.EmotionUtils;

/**
 * The emotion grid: one cell per EmotionUtils icon, in the order of EmotionUtils.emotionTexts.
 */
public class EmotionAdapter extends RecyclerView.Adapter<EmotionAdapter.EmotionHolder> {

    private Context context;
    private EmotionClickListener listener;

    public EmotionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns this so the adapter can be handed straight to setAdapter.
     */
    public EmotionAdapter setClickListener(EmotionClickListener emotionClickListener) {
        listener = emotionClickListener;
        return this;
    }

    @Override
    public EmotionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        return new EmotionHolder(LayoutInflater.from(context).inflate(R.layout.item_emotion, parent, false));
    }

    @Override
    public void onBindViewHolder(final EmotionHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(EmotionUtils.emotionIcons[position]);
        // A fresh listener is set on each bind. It reads getAdapterPosition at click time rather
        // than the bind-time position, so the reported index follows the holder's current place.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return EmotionUtils.emotionTexts.length;
    }

    public static class EmotionHolder extends RecyclerView.ViewHolder {

        /**
         * The inflated item root must be an ImageView, since onBindViewHolder casts itemView to
         * one.
         */
        EmotionHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * position indexes EmotionUtils.emotionTexts.
     */
    public interface EmotionClickListener {
        void onItemClick(View view, int position);
    }
}
