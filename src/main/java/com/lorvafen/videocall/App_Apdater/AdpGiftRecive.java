/*
 * Adapter for a received-gift row layout whose holder looks up a gift image and a text view. It
 * reports zero items and its bind step sets nothing.
 */
package com.lorvafen.videocall.App_Apdater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvafen.videocall.R;

public class AdpGiftRecive extends RecyclerView.Adapter<AdpGiftRecive.Myview> {
    Context context;
    public AdpGiftRecive(Context context) {
        this.context = context;

    }
    @Override
    public Myview onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.lyt_giftrecive,null);
        return new Myview(view);
    }

    @Override
    public void onBindViewHolder(Myview holder, int position) {
    }
    @Override
    public int getItemCount() {
        // Because the count is fixed at 0, RecyclerView never asks for a holder, so
        // onCreateViewHolder and onBindViewHolder do not run.
        return 0;
    }
    class Myview extends RecyclerView.ViewHolder{
        TextView giftRecive;
        ImageView giftImage;
        public Myview(View view) {
            super(view);
            giftImage=view.findViewById(R.id.giftImage);
            giftRecive=view.findViewById(R.id.giftRecive);
        }
    }
}
