/*
 * Loads the banner, then turns a tapped category into a dialog of its poems loaded by
 * SmsDetails.loadPoems. Choosing a poem starts SmsDetails with the category and the dialog row,
 * which becomes the pager position. The Favourites button leaves the move to FavoritesActivity to
 * AdManager instead of starting it directly.
 */
package com.belrotor.itsystem.poetrylovers;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * The start: lists the categories, shows a category's poems in a dialog, and leads to the
 * favourites through an interstitial.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    ListView listCategories;
    Button btnFavourites;
    AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        adManager = new AdManager(this);
        adManager.loadBanner((AdView) findViewById(R.id.adView));

        // No adapter is set here, so the category rows come from the layout and each item is the
        // category name as a String.
        listCategories = (ListView) findViewById(R.id.listCategories);
        btnFavourites = (Button) findViewById(R.id.btnFavourites);
        listCategories.setOnItemClickListener(this);
        btnFavourites.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The start is left to AdManager, and the tests only see it after the main looper has run.
        adManager.showAd(FavoritesActivity.class, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Final so the dialog's listener can still pass it on after this method has returned.
        final String category = (String) parent.getItemAtPosition(position);
        ArrayList<SmsObj> poems;
        try {
            poems = SmsDetails.loadPoems(this, category);
        } catch (JSONException e) {
            // On malformed JSON no dialog is shown, and the stack trace is the only sign of the
            // failure.
            e.printStackTrace();
            return;
        }
        // A tapped row opens the category's pager at that poem.
        new AlertDialog.Builder(this)
                .setTitle(category)
                .setAdapter(new AdapterDialog(this, poems), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MainActivity.this, SmsDetails.class);
                        intent.putExtra("p_poet", category);
                        // The dialog rows follow the list from loadPoems, so the row index maps
                        // straight to a pager position: tapping row 4 of Ghazal opens SmsDetails
                        // at 4.
                        intent.putExtra("p_position", which);
                        startActivity(intent);
                    }
                })
                .show();
    }
}
