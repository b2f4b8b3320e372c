/*
 * Shows the poems of one category as swipeable pages and lets the user copy or share the text of
 * the visible page. onCreate reads the category and start position from the launching intent.
 * loadCats then builds the list through loadPoems and loadJSONFromAsset, hands it to SwipeAdapter
 * and opens the pager at that position. The share, copy and arrow handlers all find the visible
 * page by the tag "viewRoot" plus the pager's current item, so they depend on the adapter tagging
 * each page that way. Arrow visibility is set in loadCats and in the two slide methods, and the
 * pinch-zoom state lives in activity fields shared by every page.
 */
package com.belrotor.itsystem.poetrylovers;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsDetails extends AppCompatActivity implements View.OnClickListener {
    SwipeAdapter swipeAdapter;
    ArrayList<SmsObj> smsObjects;
    ImageView btnPrevious, btnNext, btnMessage, btnCopy, btnMessenger, btnwhatsapp;
    AdManager adManager;
    ViewPager viewPager;
    /**
     * currentPage is written by onPageSelected. mBaseDist holds the finger spacing in pixels,
     * captured when the second finger touches down, and is the baseline each pinch compares
     * against.
     */
    int currentPage,mBaseDist;
    /**
     * mBaseRatio snapshots mRatio at the start of each pinch, and mRatio is the running zoom
     * factor. Because both are activity fields, the zoom level carries on to any later page the
     * user pinches.
     */
    float mBaseRatio;
    float mRatio = 1.0f;
    /**
     * Pixels of change in finger spread that double or halve the zoom: a pinch 200 px wider than
     * at its start gives 2^1, so a ratio of 1.0 becomes 2.0.
     */
    static final float STEP = 200;
    TextView pageText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_details);
        viewPager=(ViewPager)findViewById(R.id.viewPager);

        // Defaults to page 0 when the extra is absent. The category title is also what loadPoems
        // uses to pick the asset file, so it has to match one of the names tested there exactly.
        int position=getIntent().getIntExtra("p_position",0);
        String category=getIntent().getStringExtra("p_poet");

        getSupportActionBar().setTitle(category);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String[] colors=getResources().getStringArray(R.array.colors);
        RelativeLayout r=(RelativeLayout)findViewById(R.id.root2);
        Random rand = new Random();

        // Every entry of R.array.colors must be a string that Color.parseColor accepts, such as
        // #RRGGBB, or parsing throws. The same color paints both the action bar and the window
        // root.
        String randomColor = colors[rand.nextInt(colors.length)];
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(randomColor)));
        r.getRootView().setBackgroundColor(Color.parseColor(randomColor));



        adManager = new AdManager(this);
        btnPrevious=(ImageView)findViewById(R.id.btnPrevious);
        btnNext=(ImageView)findViewById(R.id.btnNext);
        btnMessage=(ImageView)findViewById(R.id.btnMessage);
        btnwhatsapp=(ImageView)findViewById(R.id.btnwhatsapp);
        btnMessenger=(ImageView)findViewById(R.id.btnMessenger);
        btnCopy=(ImageView)findViewById(R.id.btnCopy);

        btnPrevious.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnMessage.setOnClickListener(this);
        btnwhatsapp.setOnClickListener(this);
        btnMessenger.setOnClickListener(this);
        btnCopy.setOnClickListener(this);
        // The SMS button is shown only up to Lollipop MR1 (API 22) and is hidden on API 23 and
        // newer.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            btnMessage.setVisibility(View.GONE);
        }

        // Runs after the arrow buttons are bound, because it may hide the previous or next arrow
        // for the starting position.
        loadCats(position,category);

viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // The listener is reattached as the pager scrolls because the current page's view, and so
        // the TextView held in pageText, changes with the page.
        View v= viewPager.findViewWithTag("viewRoot"+viewPager.getCurrentItem());
        pageText = v.findViewById(R.id.abcd);

        // Two-finger pinch scales the text size
        pageText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only two-pointer events change the size. Every event, including single-finger
                // ones, is consumed by the return true below.
                if (event.getPointerCount() == 2) {
                    // The second finger landing fixes the baseline distance and ratio. Each later
                    // two-pointer event scales from that baseline, not from the previous event.
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
                        mBaseDist = getDistance(event);
                        mBaseRatio = mRatio;
                    } else {
                        // Keeps the pager from treating the pinch as a swipe.
                        pageText.getParent().requestDisallowInterceptTouchEvent(true);
                        float delta = (getDistance(event) - mBaseDist) / STEP;
                        float multi = (float) Math.pow(2, delta);
                        // Example: with a base ratio of 1.0 and fingers now 400 px closer than at
                        // the start, delta is -2, multi is 0.25, the ratio is 0.25 and the text
                        // size is 25.25. The ratio is clamped to 0.1..1024, and adding 25 keeps
                        // the smallest size at 25.1 in setTextSize's default unit, scaled pixels.
                        mRatio = Math.min(1024.0f, Math.max(0.1f, mBaseRatio * multi));
                        pageText.setTextSize(mRatio + 25);

                    }
                }
                return true;

            }
        });
    }

    @Override
    public void onPageSelected(int position) {
        // Only recorded here; the button handlers read the pager's current item directly.
        currentPage=position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    // Repeats the lookup and listener from onPageScrolled on every scroll-state change, rebinding
    // pageText to the page now current.
    View v= viewPager.findViewWithTag("viewRoot"+viewPager.getCurrentItem());
        pageText = v.findViewById(R.id.abcd);

        pageText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getPointerCount() == 2) {
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
                        mBaseDist = getDistance(event);
                        mBaseRatio = mRatio;
                    } else {
                        pageText.getParent().requestDisallowInterceptTouchEvent(true);
                        float delta = (getDistance(event) - mBaseDist) / STEP;
                        float multi = (float) Math.pow(2, delta);
                        mRatio = Math.min(1024.0f, Math.max(0.1f, mBaseRatio * multi));
                        pageText.setTextSize(mRatio + 25);

                    }
                }
                return true;

            }
        });

    }
});
        }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                // Up navigation takes the same path as the Back key.
                onBackPressed();
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    public void onClick(View v) {
        String msg;
        switch (v.getId())
        {
           case R.id.btnNext:
                loadNextSlide();
                break;
            case R.id.btnPrevious:
                loadPreviousSlide();
                break;
            case R.id.btnCopy:
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The text is read from the visible page's TextView. It is therefore the
                // lowercased, trimmed form that SwipeAdapter displays, not the raw asset text; the
                // same holds for every share case below.
                View vi = viewPager.findViewWithTag("viewRoot" + viewPager.getCurrentItem());
                TextView textMsgText = vi.findViewById(R.id.abcd);
                msg = textMsgText.getText().toString();
                // The plain-text clip carries the label "sms".
                ClipData myClip = ClipData.newPlainText("sms", msg);

                Toast.makeText(this, "copied to clipboard successfully!", Toast.LENGTH_SHORT).show();
                myClipboard.setPrimaryClip(myClip);
                break;

            case R.id.btnwhatsapp:
                View vx = viewPager.findViewWithTag("viewRoot" + viewPager.getCurrentItem());
                TextView textwhatsapp = vx.findViewById(R.id.abcd);
                String msgs = textwhatsapp.getText().toString();

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // setPackage limits the send to one app, chosen by package name. If that app is
                // not installed, startActivity throws ActivityNotFoundException and a toast is
                // shown instead.
                sendIntent.setPackage("com.whatsapp");
                sendIntent.putExtra(Intent.EXTRA_TEXT, msgs);
                try {
                    startActivity(sendIntent);
                }
                catch (ActivityNotFoundException ex)
                {
                    Toast.makeText(this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
                // The fade plays on the page view whether or not the share activity started.
                vx.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
                break;

            case R.id.btnMessenger:
                View vo = viewPager.findViewWithTag("viewRoot" + viewPager.getCurrentItem());
                TextView textMessenger = vo.findViewById(R.id.abcd);
                String mmsg = textMessenger.getText().toString();

                Intent sendI = new Intent();
                sendI.setAction(Intent.ACTION_SEND);
                sendI.setType("text/plain");
                // Same pattern as the previous case, aimed at a different package.
                sendI.setPackage("com.facebook.orca");
                sendI.putExtra(Intent.EXTRA_TEXT, mmsg);
                try {
                    startActivity(sendI);
                }
                catch (ActivityNotFoundException ex)
                {
                    Toast.makeText(this, "Messenger have not been installed.", Toast.LENGTH_SHORT).show();
                }
                vo.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
                break;

            case R.id.btnMessage:
                View view = viewPager.findViewWithTag("viewRoot" + viewPager.getCurrentItem());
                TextView textMsg = view.findViewById(R.id.abcd);
                String message = textMsg.getText().toString();
                Intent it = new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW with this MIME type and the sms_body extra opens a messaging
                // composer prefilled with the text.
                it.setType("vnd.android-dir/mms-sms");
                it.putExtra("sms_body", message);
                try {
                    startActivity(it);
                }
                catch (ActivityNotFoundException ex)
                {
                    Toast.makeText(this, "Messaging app has not been installed.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * Fills the pager with the category's poems.
     */
    public void loadCats(int position,String cat)
    {
        try {
            smsObjects=loadPoems(this,cat);
            // An empty list leaves the pager without an adapter, so no pages appear. A
            // JSONException from a malformed asset is printed and leaves the pager in the same
            // state.
            if(smsObjects.size()>0) {
                swipeAdapter = new SwipeAdapter(SmsDetails.this, smsObjects);
                viewPager.setAdapter(swipeAdapter);
                viewPager.setCurrentItem(position);

                // At most one arrow is hidden here: the previous arrow on the first page,
                // otherwise the next arrow on the last page. For example, with 10 pages and
                // position 9, next is hidden.
                if (viewPager.getCurrentItem() == 0) {
                    btnPrevious.setVisibility(View.GONE);
                } else if (swipeAdapter.getCount() - 1 == viewPager.getCurrentItem()) {
                    btnNext.setVisibility(View.GONE);
                }
            }
        }catch(JSONException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Maps the category title, matched exactly, to its asset file and reads its poems. The asset
     * must be an object whose "poetries" array holds objects with int "p_id" and string "p_text".
     */
    static ArrayList<SmsObj> loadPoems(Context context,String cat) throws JSONException
    {
     String fileName="";
        // Titles are compared case-sensitively and each maps to a fixed asset name.
        if(cat.equals("Romantic"))
        {
              fileName = "romantic.json";
        }
        else if(cat.equals("Sad"))
        {
             fileName = "sad.json";
        }
        else if(cat.equals("Motivational"))
        {
              fileName = "motivational.json";
        }
        else if(cat.equals("Ghazal"))
        {
              fileName = "ghazal.json";
        }
        else if(cat.equals("Mix Poetries"))
        {
            fileName = "mix.json";
        }

        ArrayList<SmsObj> smsObjects=new ArrayList<SmsObj>();
        JSONObject obj = new JSONObject(loadJSONFromAsset(context,fileName));
        JSONArray poetries = obj.getJSONArray("poetries");

        // Entries keep their file order, so a pager position equals the array index.
        for (int i = 0; i < poetries.length(); i++) {
            JSONObject poetry = poetries.getJSONObject(i);
            int p_id=poetry.getInt("p_id");
            String p_text=poetry.getString("p_text");
            SmsObj smsObj = new SmsObj(p_id, p_text);
            smsObjects.add(smsObj);
        }
        return smsObjects;
    }

    /**
     * Reads a whole asset into a UTF-8 string, sizing the buffer from available() and filling it
     * with a single read call. When opening or reading throws IOException, it prints the trace and
     * returns null.
     */
    public static String loadJSONFromAsset(Context context,String fileName) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    private void loadNextSlide() {
        // Captured before the move, so the fade-in at the end plays on the page being left.
        View v=viewPager.findViewWithTag("viewRoot"+viewPager.getCurrentItem());
        btnPrevious.setVisibility(View.VISIBLE);
        // Leaving index 5, the sixth page, shows the AdManager's ad if it reports one loaded; no
        // other page triggers it here.
        if(viewPager.getCurrentItem()==5)
        {
            if(adManager.isAdLoaded())
            {
                adManager.showImmediateAd();
            }
        }

        // Tests whether the page after the next one exists. With 10 pages, from current 7 the
        // check is 9 < 10, so the arrow stays; from 8 it is 10, which is not below 10, so the
        // pager moves to the last page and the next arrow is hidden.
        if((viewPager.getCurrentItem()+2)<swipeAdapter.getCount())
        {
            btnNext.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
        else
        {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            btnNext.setVisibility(View.GONE);
        }

        // Each step picks a new random color for the action bar and for the root views of root2
        // and root3.
        String[] colors=getResources().getStringArray(R.array.colors);
        RelativeLayout r=(RelativeLayout)findViewById(R.id.root2);
        RelativeLayout r2=(RelativeLayout)findViewById(R.id.root3);
        Random rand = new Random();

        String randomColor = colors[rand.nextInt(colors.length)];
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(randomColor)));
        r.getRootView().setBackgroundColor(Color.parseColor(randomColor));
        r2.getRootView().setBackgroundColor(Color.parseColor(randomColor));
        v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
    }
    private void loadPreviousSlide() {

        View v=viewPager.findViewWithTag("viewRoot"+viewPager.getCurrentItem());
        if(viewPager.getCurrentItem()>0)
        {
            btnNext.setVisibility(View.VISIBLE);
        }
        // Mirrors loadNextSlide. From index 3 the pager moves to 2 and the previous arrow stays;
        // from index 1 it lands on page 0 and the previous arrow is hidden.
        if(viewPager.getCurrentItem()>1)
        {
            btnPrevious.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
        else
        {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            btnPrevious.setVisibility(View.GONE);
        }
        String[] colors=getResources().getStringArray(R.array.colors);
        RelativeLayout r=(RelativeLayout)findViewById(R.id.root2);
        Random rand = new Random();

        String randomColor = colors[rand.nextInt(colors.length)];
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(randomColor)));
        r.getRootView().setBackgroundColor(Color.parseColor(randomColor));
        // The fade-out plays on the view captured before the move.
        v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out));

    }


    /**
     * Returns the pixel distance between pointers 0 and 1, truncating each axis difference to int
     * first. For example, dx 30.7 and dy 40.2 become 30 and 40, giving 50. The callers use it only
     * once two pointers are down.
     */
    int getDistance(MotionEvent event) {
        int dx = (int) (event.getX(0) - event.getX(1));
        int dy = (int) (event.getY(0) - event.getY(1));
        return (int) (Math.sqrt(dx * dx + dy * dy));
    }

}
