/*
 * Feeds a ViewPager with six fixed images, one page per drawable in imgs. Each page is inflated
 * when the pager asks for it, added to the container and returned as its own key. isViewFromObject
 * checks that key by identity, and destroyItem removes the view again.
 */
package com.lorvafen.videocall.App_Apdater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lorvafen.videocall.R;

public class AdpDialogSlider extends PagerAdapter {
    Context context;
    LayoutInflater layoutInflater;
    public int[] imgs={
            R.drawable.ic_service1,
            R.drawable.ic_service2,
            R.drawable.ic_service3,
            R.drawable.ic_service4,
            R.drawable.ic_service5,
            R.drawable.ic_service6
    };
    public AdpDialogSlider(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return imgs.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page's root view must be a LinearLayout, as the casts here and in destroyItem
        // require.
        return view==(LinearLayout)object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        layoutInflater= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot false and adding the view by hand lets the method return the
        // page view itself.
        View view=layoutInflater.inflate(R.layout.lyt_mylevelslider,container,false);
        ImageView imageView=view.findViewById(R.id.slider_image);
        imageView.setImageResource(imgs[position]);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((LinearLayout)object);
    }
}
