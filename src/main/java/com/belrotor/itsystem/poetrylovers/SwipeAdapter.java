/*
 * Supplies one inflated page per SmsObj to a ViewPager, showing each text lowercased and trimmed
 * in a typeface loaded once from assets. Each page is tagged "viewRoot" plus its position, which
 * is how the activities find the visible page's TextView.
 */
package com.belrotor.itsystem.poetrylovers;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SwipeAdapter extends PagerAdapter {

    /**
     * Holds only the TextView of the most recently instantiated page.
     */
    TextView p_text;
    Context context;
    DatabaseHandler db;
    ArrayList<SmsObj> smsObjects;
    Typeface typeface;

    public SwipeAdapter(Context context, ArrayList<SmsObj> smsObjects) {
        this.context = context;
        this.smsObjects=smsObjects;
        db=new DatabaseHandler(context);
        // Requires fonts/roboto.ttf in the assets; the typeface is created once and reused by
        // every page.
        typeface=Typeface.createFromAsset(context.getAssets(),"fonts/roboto.ttf");

    }

    @Override
    public int getCount() {
        return smsObjects.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.swap_layout, container, false);

        p_text=view.findViewById(R.id.abcd);
        String str = smsObjects.get(position).getText();
        // The text is lowercased with the default locale, then trimmed.
        p_text.setText(str.toLowerCase().trim());
        p_text.setTypeface(typeface);
        // Tag lets the activity find the page view for a given position
        view.setTag("viewRoot"+position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The root of the page layout must be a RelativeLayout for this cast to succeed.
        container.removeView((RelativeLayout)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity check matches a page to its
        // key.
        return view==object;
    }
}
