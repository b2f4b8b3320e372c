/*
 * Reads every favourite row from DatabaseHandler once, in onCreate, into a list that both backs
 * the adapter and resolves taps by position. Clear all deletes the rows in the database and then
 * empties that same list, so the screen follows without reading the database again.
 */
package com.belrotor.itsystem.poetrylovers;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Lists the favourite poems; a tapped row opens in SmsFavoriteActivity, and Clear all removes them
 * all.
 */
public class FavoritesActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    ListView listFavourites;
    Button btnClearAll;
    DatabaseHandler dataBaseHelper;
    ArrayList<SmsObj> favourites = new ArrayList<SmsObj>();
    Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);

        dataBaseHelper = new DatabaseHandler(this);
        Cursor res = dataBaseHelper.showAllFavourites();
        // Column 0 holds the poem id and column 1 its text, and the cursor is closed once they are
        // copied.
        while (res.moveToNext()) {
            favourites.add(new SmsObj(res.getInt(0), res.getString(1)));
        }
        res.close();

        adapter = new Adapter(this, favourites);
        listFavourites = (ListView) findViewById(R.id.listFavourites);
        listFavourites.setAdapter(adapter);
        listFavourites.setOnItemClickListener(this);
        btnClearAll = (Button) findViewById(R.id.btnClearAll);
        btnClearAll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This count is what the toast reports, so a second press with nothing stored shows 0.
        int removed = dataBaseHelper.deleteAllFromPoetry();
        Toast.makeText(this, removed + " favourites removed", Toast.LENGTH_SHORT).show();
        // The list was loaded only once, so without clearing it and notifying the adapter the
        // deleted rows would stay on screen.
        favourites.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, SmsFavoriteActivity.class);
        // Only the text is sent, under the key SmsFavoriteActivity reads; position indexes the
        // same list the adapter draws from.
        intent.putExtra("favourite", favourites.get(position).getText());
        startActivity(intent);
    }
}
