/*
 * Lists inventory products as rows, each with a picture, a name, a coin price and a total sent.
 * The picture is loaded by Glide from a fixed store address followed by the product's image file
 * name. The adapter keeps the caller's list by reference and reads the entry at each position when
 * that row is bound.
 */
package com.lorvafen.videocall.App_Apdater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorvafen.videocall.ApiData.ResInventory;
import com.lorvafen.videocall.R;

import java.util.List;

public class AdpInventory extends RecyclerView.Adapter<AdpInventory.Myview>
{
    Context context;
    List<ResInventory.Datum> data;

    public AdpInventory(Context context, List<ResInventory.Datum> data)
    {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public Myview onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Inflated without a parent; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.lyt_inventoryitem,null);
        return new Myview(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myview holder, int position)
    {
        // The fixed base ends in a slash, so productimage is appended as a bare file name; a null
        // name becomes the text "null" in the address.
        String imagePath = "http://assets.example/store/" + data.get(position).productimage;
        Glide.with(context).load(imagePath).into(holder.inventoryImage);
        holder.inventoryName.setText("" + data.get(position).productname);
        // Concatenating with "" makes each value a String, so setText shows it as text even when
        // it is a number, and a null prints as "null".
        holder.productPrice.setText("" + data.get(position).productcoinamount);
        holder.totalSent.setText("" + data.get(position).totalsent);
    }

    @Override
    public int getItemCount() {
        // The count is the list's size at the time of the call, so a caller that edits the list
        // must notify the adapter.
        return data.size();
    }

    /**
     * Holds the image and three text views, found once per inflated row.
     */
    class Myview extends RecyclerView.ViewHolder
    {
        ImageView inventoryImage;
        TextView inventoryName,productPrice,totalSent;
        public Myview(@NonNull View itemView)
        {
            super(itemView);

            inventoryImage = itemView.findViewById(R.id.inventoryImage);
            inventoryName = itemView.findViewById(R.id.inventoryName);
            productPrice = itemView.findViewById(R.id.productPrice);
            totalSent = itemView.findViewById(R.id.totalSent);
        }
    }
}
