/*
 * Shows one saved text passed in the "favourite" extra and offers copy and share actions on it,
 * plus two-finger pinch zoom. onCreate fills the TextView, attaches the pinch listener, colors the
 * screen and binds the four buttons to onClick. onClick reads the text back from that same view on
 * each press. The zoom uses the same formula as the paged poem screen, but acts on this single
 * view only.
 */
package com.belrotor.itsystem.poetrylovers;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

public class SmsFavoriteActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView btnMessage, btnCopy, btnMessenger, btnwhatsapp;
    TextView favtext;
    int color;
    float mBaseRatio;
    /**
     * Pinch state: mBaseDist and mBaseRatio are captured when the second finger lands, and mRatio
     * is the current zoom factor, kept for the life of the activity.
     */
    int mBaseDist;
    float mRatio = 1.0f;
    /**
     * A change of 200 px in finger spread doubles or halves the zoom factor.
     */
    static final float STEP = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_fav);

        favtext=(TextView)findViewById(R.id.favtext);
        // A missing extra yields null, which the TextView shows as empty text.
        String favourite=getIntent().getStringExtra("favourite");
        favtext.setText(favourite);
        // Two-finger pinch scales the text size
        favtext.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getPointerCount() == 2) {
                    // The baseline is taken when the second pointer goes down; later two-pointer
                    // events scale from it rather than from the previous event.
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
                        mBaseDist = getDistance(event);
                        mBaseRatio = mRatio;
                    } else {
                        // Keeps the parent from intercepting the gesture during the pinch.
                        favtext.getParent().requestDisallowInterceptTouchEvent(true);
                        float delta = (getDistance(event) - mBaseDist) / STEP;
                        float multi = (float) Math.pow(2, delta);
                        // Example: with a base of 2.0 and fingers 100 px farther apart, delta is
                        // 0.5 and multi is about 1.414. The ratio becomes about 2.83 and the text
                        // size about 27.83. The ratio is clamped to 0.1..1024.
                        mRatio = Math.min(1024.0f, Math.max(0.1f, mBaseRatio * multi));
                        favtext.setTextSize(mRatio + 25);

                    }
                }
                // Consumes every touch, whether one finger or two.
                return true;

            }
        });



        getSupportActionBar().setTitle("Favourite Sms");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String[] colors=getResources().getStringArray(R.array.colors);
        RelativeLayout r=(RelativeLayout)findViewById(R.id.root);
        Random rand = new Random();

        // Every entry in R.array.colors must parse with Color.parseColor. One pick colors both the
        // action bar and the root view.
        String randomColor = colors[rand.nextInt(colors.length)];
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(randomColor)));
        r.getRootView().setBackgroundColor(Color.parseColor(randomColor));


        btnMessage=(ImageView)findViewById(R.id.btnMessage);
        btnwhatsapp=(ImageView)findViewById(R.id.btnwhatsapp);
        btnMessenger=(ImageView)findViewById(R.id.btnMessenger);
        btnCopy=(ImageView)findViewById(R.id.btnCopy);

        btnMessage.setOnClickListener(this);
        btnwhatsapp.setOnClickListener(this);
        btnMessenger.setOnClickListener(this);
        btnCopy.setOnClickListener(this);

        // The SMS button is hidden from API 23 onward.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            btnMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        String msg;
        switch (v.getId())
        {
            case R.id.btnwhatsapp:
                // Each action re-reads the displayed text, so it sends exactly what the view
                // shows.
                TextView textwhatsapp = (TextView) findViewById(R.id.favtext);
                msg = textwhatsapp.getText().toString();

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The send is pinned to one app by package name. If that app is missing, the
                // exception is caught, a toast is shown, and the text still fades in.
                sendIntent.setPackage("com.whatsapp");
                sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                try {
                    startActivity(sendIntent);
                }
                catch (ActivityNotFoundException ex)
                {
                    Toast.makeText(this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
                textwhatsapp.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
                break;

            case R.id.btnMessenger:
                TextView textMessenger = (TextView) findViewById(R.id.favtext);
                msg = textMessenger.getText().toString();

                Intent sendI = new Intent();
                sendI.setAction(Intent.ACTION_SEND);
                sendI.setType("text/plain");
                // Same as the previous case with a different target package.
                sendI.setPackage("com.facebook.orca");
                sendI.putExtra(Intent.EXTRA_TEXT, msg);
                try {
                    startActivity(sendI);
                }
                catch (ActivityNotFoundException ex)
                {
                    Toast.makeText(this, "Messenger have not been installed.", Toast.LENGTH_SHORT).show();
                }
                textMessenger.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
                break;

            case R.id.btnCopy:
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                TextView textMsgText = (TextView) findViewById(R.id.favtext);
                msg = textMsgText.getText().toString();
                // The clip carries the label "sms" and the favourite's plain text.
                ClipData myClip = ClipData.newPlainText("sms", msg);

                Toast.makeText(this, "text copied to clipboard!", Toast.LENGTH_SHORT).show();
                myClipboard.setPrimaryClip(myClip);
                break;

            case R.id.btnMessage:
                TextView textMsg = (TextView) findViewById(R.id.favtext);
                String message = textMsg.getText().toString();
                Intent it = new Intent(Intent.ACTION_VIEW);
                // Opens a messaging composer with the text in the sms_body extra.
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
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                // The Up arrow takes the same path as Back.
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
    /**
     * Returns the pixel distance between pointers 0 and 1, with each axis difference truncated to
     * int; differences of 60 and 80 give 100.
     */
    int getDistance(MotionEvent event) {
        int dx = (int) (event.getX(0) - event.getX(1));
        int dy = (int) (event.getY(0) - event.getY(1));
        return (int) (Math.sqrt(dx * dx + dy * dy));
    }
}
