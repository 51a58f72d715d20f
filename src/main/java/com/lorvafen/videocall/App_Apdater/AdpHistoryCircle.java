/*
 * Binds a list of call-history entries to a row of circular profile images, one image per entry.
 * The caller's list is kept by reference, and its size sets the item count. Each bind shows the
 * entry's first profile picture through Glide, or a bundled avatar chosen by gender when the entry
 * has no pictures. An exception during binding is printed, and the row keeps whatever it showed
 * before.
 */
package com.lorvafen.videocall.App_Apdater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorvafen.videocall.ApiData.ResVideoCallHistory;
import com.lorvafen.videocall.R;
import com.lorvafen.videocall.Suppoter.ConstantClass;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AdpHistoryCircle extends RecyclerView.Adapter<AdpHistoryCircle.Myview>
{
    Context context;
    List<ResVideoCallHistory.Datum> data;

    public AdpHistoryCircle(Context context, List<ResVideoCallHistory.Datum> data)
    {
        this.context = context;
        this.data = data;
    }

    /**
     * Bundled male avatars; binding reads only index 1, so every male entry without a picture gets
     * the same second image.
     */
    public int[] manArray = {
            R.drawable.ic_male1,
            R.drawable.ic_male2,
            R.drawable.ic_male3,
            R.drawable.ic_male4,
            R.drawable.ic_male5,
    };
    /**
     * Bundled female avatars; here too binding reads only index 1.
     */
    public int[] femalArray = {
            R.drawable.ic_female1,
            R.drawable.ic_female2,
            R.drawable.ic_female3,
            R.drawable.ic_female4,
            R.drawable.ic_female5,
    };

    @NonNull
    @Override
    public Myview onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // The item layout is inflated without a parent; RecyclerView attaches the returned view to
        // the list itself.
        View view = LayoutInflater.from(context).inflate(R.layout.lyt_circle_image, null);
        return new Myview(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myview holder, int position)
    {
        try
        {
            // A null profilepics list or gender gets the avatar below, so a recycled holder never
            // keeps the previous entry's image.
            if (data.get(position).profilepics != null && data.get(position).profilepics.size() > 0)
            {
                // Short values are file names on the server, longer ones are full URLs
                if (data.get(position).profilepics.get(0).profilepic.length() <= 20)
                {
                    // Example: a 12-character value is appended to ConstantClass.liveProfileImage
                    // and loaded from there, while a 40-character value falls to the else branch
                    // and is loaded unchanged.
                    String liveCallProfile = ConstantClass.liveProfileImage + data.get(position).profilepics.get(0).profilepic;
                    Glide.with(context).load(liveCallProfile).into(holder.profileImage);
                }
                else
                {
                    Glide.with(context).load(data.get(position).profilepics.get(0).profilepic).into(holder.profileImage);
                }
            }
            else
            {
                String gender = data.get(position).gender;
                // Only "male" and "Male" count as male; any other value, including an empty
                // string or null, gets the female avatar.
                if ("male".equals(gender) || "Male".equals(gender))
                {
                    holder.profileImage.setImageDrawable(context.getResources().getDrawable(manArray[1]));
                }
                else
                {
                    holder.profileImage.setImageDrawable(context.getResources().getDrawable(femalArray[1]));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        // The count follows the current size of the list passed in, so a caller that changes that
        // list must notify the adapter before the new size is seen.
        return data.size();
    }

    /**
     * Holds the circular image view, found once per inflated row so that later binds reuse it
     * instead of searching the layout again.
     */
    class Myview extends RecyclerView.ViewHolder
    {
        CircleImageView profileImage;

        public Myview(@NonNull View itemView)
        {
            super(itemView);

            profileImage = itemView.findViewById(R.id.profileImage);
        }
    }
}
