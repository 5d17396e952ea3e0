/*
 * Second consent page: it shows a title, an HTML description, a confirm button and an image toggle
 * for ad network tracking, and saves the toggled choice in AppParameters. The toggle starts from
 * the saved consent. A tap flips it and swaps the image. Confirm saves the value, tells the
 * listener, marks the question answered and hides the page. As on the first page, the constructor
 * binds the views, then sets them up and hides the page.
 */
package com.obtalin.ravenesslibrary.gestionapp.grpd;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalin.ravenesslibrary.R;
import com.obtalin.ravenesslibrary.util.AppParameters;
import com.obtalin.ravenesslibrary.gestionapp.objet.Grpd;

public class GrpdPage2View {

    public interface GrpdPage2Listener {
        void onConfirm(boolean adNetwork);
    }

    protected GrpdPage2Listener listener = null;
    protected View root;
    protected Context context;

    protected TextView title;
    protected TextView description;
    protected TextView confirmButton;

    // ad network switch
    protected TextView trackingLabel;
    protected ImageView trackingSwitch;

    Typeface titleFont;
    Typeface bodyFont;

    int logoRes;
    String appNameText;

    AppParameters consent;

    /**
     * Current toggle state. It is set once in the constructor and then only flipped by taps, so it
     * keeps its value across repeated show calls.
     */
    boolean agreed;

    public GrpdPage2View(View root, Typeface titleFont, Typeface bodyFont, Context context, int logoRes, String appNameText, AppParameters consent) {
        this.root = root;
        this.context = context;
        this.consent = consent;
        this.titleFont = titleFont;
        this.bodyFont = bodyFont;
        this.logoRes = logoRes;
        this.appNameText = appNameText;
        // If the question was never answered, the toggle starts on, showing the agree image. After
        // an earlier refusal it starts off.
        if (!consent.isGrpdAnswered())
            agreed = true;
        else
            agreed = consent.isGrpdAccepted();

        bindViews();
        setupView();
    }

    /**
     * Must be set before confirm is tapped, because the handler calls listener without a null
     * check.
     */
    public void setListener(GrpdPage2Listener listener) {
        this.listener = listener;
    }


    protected void bindViews() {

        title = root.findViewById(R.id.tv_titre2);
        description = root.findViewById(R.id.tv_description2);
        confirmButton = root.findViewById(R.id.tv_confirm);

        // ads network tracking
        trackingLabel = root.findViewById(R.id.tv_ads_network_tracking);
        trackingSwitch = root.findViewById(R.id.iv_switch_ads_tracking);
    }

    private void setupView() {
        // consume clicks on the root background
        root.setOnClickListener(new View.OnClickListener() {
            // This empty handler takes the taps on the page background so they don't reach views
            // drawn underneath.
            @Override
            public void onClick(View v) {
            }
        });

        title.setTypeface(titleFont);
        description.setTypeface(titleFont);
        trackingLabel.setTypeface(titleFont);

        confirmButton.setTypeface(bodyFont);

        hide();
    }

    public void hide() {
        root.setEnabled(false);
        root.setVisibility(View.GONE);
    }

    public void show(Grpd grpd) {
        Log.i("MY_DEBUG", "GrpdPage2:show");

        title.setText(grpd.TITRE2);
        description.setText(Html.fromHtml(grpd.DESCRIPTION2));
        confirmButton.setText(grpd.BT_CONFIRM);
        trackingLabel.setText(grpd.ADS_NETWORK_TRACKING);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the first page: save the choice, notify the listener, then mark
                // the question answered and hide.
                consent.setGrpdAccepted(agreed);
                listener.onConfirm(agreed);
                consent.setGrpdAnswered();
                hide();
            }
        });

        trackingSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle only changes the in-memory value; nothing is saved until confirm.
                agreed = !agreed;
                updateTrackingSwitch();
            }
        });

        // Syncs the image with agreed before showing, since the layout's default image may not
        // match the current value.
        updateTrackingSwitch();

        root.setEnabled(true);
        root.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the agree drawable when agreed is true, otherwise the refuse drawable.
     */
    private void updateTrackingSwitch() {
        if (agreed)
            trackingSwitch.setImageResource(R.drawable.agree);
        else
            trackingSwitch.setImageResource(R.drawable.refuse);
    }
}
