/*
 * Shows each string in a list of interests as a hashtag, one text row per entry, in list order.
 * The caller's list is kept by reference and sets the item count.
 */
package com.lorvafen.videocall.App_Apdater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvafen.videocall.R;

import java.util.List;

public class AdpPersonInterests extends RecyclerView.Adapter<AdpPersonInterests.Myview>
{
    Context context;
    List<String> data;
    int cnt = 0;

    public AdpPersonInterests(Context context, List<String> data)
    {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public Myview onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Inflated without a parent; RecyclerView attaches the view when it places the row.
        View view = LayoutInflater.from(context).inflate(R.layout.person_interests,null);
        return new Myview(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myview holder, int position)
    {
        // Example: "music" is shown as "#music", and a null entry shows as "#null".
        holder.personInterests.setText("#" + data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class Myview extends RecyclerView.ViewHolder
    {
        TextView personInterests;
        public Myview(@NonNull View itemView)
        {
            super(itemView);

            // The single text view is found once when the row is created and reused on every bind.
            personInterests = itemView.findViewById(R.id.personInterests);
        }
    }
}
