/*
 * Shows one image per row from a list of path or URL strings, loading each with Glide into the
 * galleryImage view of the lyt_gallery layout.
 */
package com.lorvafen.videocall.App_Apdater;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorvafen.videocall.R;

import java.util.ArrayList;

public class AdpGallery extends RecyclerView.Adapter<AdpGallery.Myview>{

    Context context;
    /**
     * Kept by reference, not copied, so changes made by the caller show after a notify call.
     */
    ArrayList<String> data;

    public AdpGallery(Context context, ArrayList<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public Myview onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row is not attached to the RecyclerView at creation.
        View view=LayoutInflater.from(context).inflate(R.layout.lyt_gallery,null);

        return new Myview(view);
    }

    @Override
    public void onBindViewHolder(Myview holder, int position) {

        Log.e("GalleryImagePath",""+data.get(position));
        // Glide resolves each string itself, whether it is a local path or a URL.
        Glide.with(context).load(data.get(position)).into(holder.galleryImage);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class Myview extends RecyclerView.ViewHolder{

        ImageView galleryImage;
        public Myview(View view) {
            super(view);

            galleryImage=view.findViewById(R.id.galleryImage);

        }
    }
}
