/*
 * Pager adapter that shows one product image per page and can mark images as new. setPages,
 * setImageScaling and setIsNew set state that instantiateItem reads when it builds a page. Each
 * page inflates its layout, scales the image, picks an image URL with or without size arguments
 * according to a preference, and adds the view to the container. The view itself is the page key,
 * so isViewFromObject compares by identity and destroyItem removes that view. newTag holds the tag
 * view of the most recently built page.
 */
package com.obreria.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.obreria.android.rest.models.OCAPI.Image;
import com.obreria.android.utilities.PreferencesManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private List<Image> pages = new ArrayList<>();
    private Boolean isNew = false;
    private TextView newTag;
    /**
     * Applied to both axes of each image; 1.0 leaves it unscaled.
     */
    float imageScaling = 1.0f;

    public void setPages(List<Image> pages) {
        this.pages = pages;
    }

    public void setImageScaling(float scale) {
        this.imageScaling = scale;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, so the MATCH_PARENT params in addView below set its size.
        View view = ((LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_plp_image, null);
        ImageView imageView = view.findViewById(R.id.plp_image);
        // Replaced on each page built, so getNewTag returns the last built page's tag view.
        newTag = view.findViewById(R.id.tagNewView);

        imageView.setScaleX(imageScaling);
        imageView.setScaleY(imageScaling);

        if (imageView != null) {
            String url= "";
            //constructor IO images are loaded without size parameters
            if(!PreferencesManager.getInstance().isConstructorIOFeatureEnable()){
                url =pages.get(position).getDisBaseLink(260,300);
            }else {
                url = pages.get(position).getDisBaseLink();
            }
            Picasso.get().load(url).into(imageView);

            // Only builds pages whose isNew is set at this moment; isNew is unboxed here.
            if (isNew) setUpNewTag();
        }

        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Inflates a separate copy of the page layout that is never added to a container, and takes
     * its tag view only when no tag is held.
     */
    public void setUpNewTag() {
        View view = ((LayoutInflater) Application.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_plp_image, null);
        if (newTag == null) {
            newTag = view.findViewById(R.id.tagNewView);
        }
    }

    public TextView getNewTag() {
        return newTag;
    }

    public void setNewTag(TextView newTag) {
        this.newTag = newTag;
    }
}
