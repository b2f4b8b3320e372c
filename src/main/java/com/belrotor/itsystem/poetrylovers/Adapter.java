/*
 * Binds a list of SmsObj poems to rows showing a 1-based number, the poem id, the text flattened
 * to one lowercase line, and a star marking whether that id is stored as a favourite. Tapping the
 * star toggles the favourite through DatabaseHandler and swaps the icon. An AdManager created with
 * the adapter may show its interstitial on a tap, gated by canShowAd. One database helper and one
 * ad manager serve every row.
 */
package com.belrotor.itsystem.poetrylovers;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class Adapter extends BaseAdapter {

    ArrayList<SmsObj> objs;
    Context context;
    DatabaseHandler dataBaseHelper;
    Typeface typeface;
    /**
     * Set to false after the first ad and never reset, so later taps on this adapter never show
     * another ad.
     */
    boolean canShowAd = true;
    AdManager adManager;

    public Adapter(Context context, ArrayList<SmsObj> arrayList){
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.ttf");
        this.context = context;
        this.objs = arrayList;
        dataBaseHelper = new DatabaseHandler(context);
        // Creating the manager starts loading an interstitial right away, so it may already be
        // loaded by the time of the first tap.
        adManager = new AdManager(context);
    }

    @Override
    public int getCount() {
        return objs.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the SmsObj, the same value getItemId gives.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and the recycled view is ignored, so no icon state
        // carries over from another poem.
        view = inflater.inflate(R.layout.list_items_sms,null);

        final ImageView imageView =  view.findViewById(R.id.pIcon);
        TextView poetryId = view.findViewById(R.id.pId);
        TextView poetryText = view.findViewById(R.id.pText);
        TextView txtID = view.findViewById(R.id.txtNo);

        // Position 0 is shown as "1".
        txtID.setText(String.valueOf(i + 1));
        poetryId.setText(String.valueOf(objs.get(i).getId()));

        // Line breaks are removed without adding a space, so "a\r\nb" becomes "ab" before it is
        // lowercased.
        String poeStr = objs.get(i).getText().replace("\n","").replace("\r","");
        poetryText.setTypeface(typeface);
        poetryText.setText(poeStr.toLowerCase());

        if(dataBaseHelper.getPoetryById(objs.get(i).getId())){
            imageView.setImageResource(R.drawable.ic_star_black_24dp);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Show the interstitial only on the first favourite toggle
                if(canShowAd && adManager.isAdLoaded()){
                    adManager.showImmediateAd();
                    canShowAd = false;
                }
                // The database is checked again at click time rather than trusting the state from
                // binding, so repeated taps alternate between adding and removing.
                int id = objs.get(i).getId();
                if(dataBaseHelper.getPoetryById(id)){
                    dataBaseHelper.removePoetryById(id);
                    imageView.setImageResource(R.drawable.ic_star_border_black_24dp);
                }else{
                    dataBaseHelper.addFavourite(id,objs.get(i).getText());
                    imageView.setImageResource(R.drawable.ic_star_black_24dp);
                }

            }
        });

        return view;
    }
}
