/*
 * First page of a two-step consent prompt. It shows a title, an HTML description and accept,
 * refuse and read-more buttons, all filled from a Grpd object, and records the choice in
 * AppParameters. The constructor binds the views, sets the logo, app name and fonts, then hides
 * the page. show fills the texts and installs the handlers. Accept or refuse stores the decision,
 * tells the listener, marks the question answered and hides the page. Read more only tells the
 * listener.
 */
package com.obtalin.ravenesslibrary.gestionapp.grpd;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalin.ravenesslibrary.R;
import com.obtalin.ravenesslibrary.util.AppParameters;
import com.obtalin.ravenesslibrary.gestionapp.objet.Grpd;

public class GrpdPage1View {

    public interface GrpdPage1Listener {
        void onReadMore();

        void onDecision(boolean agrees);
    }

    protected GrpdPage1Listener listener = null;
    protected View root;
    protected Context context;

    protected ImageView logo;

    protected LinearLayout refuseLayout;
    protected LinearLayout acceptLayout;
    protected TextView appName;
    protected TextView title;
    protected TextView description;
    protected TextView refuseButton;
    protected TextView acceptButton;
    protected TextView readMoreButton;

    Typeface titleFont;
    Typeface bodyFont;

    int logoRes;
    String appNameText;

    AppParameters consent;

    public GrpdPage1View(View root, Typeface titleFont, Typeface bodyFont, Context context, int logoRes, String appNameText, AppParameters consent) {
        this.root = root;
        this.context = context;
        this.consent = consent;
        this.titleFont = titleFont;
        this.bodyFont = bodyFont;
        this.logoRes = logoRes;
        this.appNameText = appNameText;

        bindViews();
        setupView();
    }

    /**
     * Must be called before any button is tapped: the click handlers call listener without a null
     * check.
     */
    public void setListener(GrpdPage1Listener listener) {
        this.listener = listener;
    }


    protected void bindViews() {
        logo = root.findViewById(R.id.iv_logo);

        appName = root.findViewById(R.id.tv_nom_app);
        title = root.findViewById(R.id.tv_titre1);
        description = root.findViewById(R.id.tv_description1);

        refuseButton = root.findViewById(R.id.tv_refuse);
        acceptButton = root.findViewById(R.id.tv_accept);
        readMoreButton = root.findViewById(R.id.tv_read_more);

        refuseLayout = root.findViewById(R.id.ll_refuse);
        acceptLayout = root.findViewById(R.id.ll_accept);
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

        // logo
        logo.setImageResource(logoRes);

        // text
        appName.setText(appNameText);

        appName.setTypeface(bodyFont);
        title.setTypeface(titleFont);
        description.setTypeface(titleFont);

        readMoreButton.setTypeface(bodyFont);
        refuseButton.setTypeface(bodyFont);
        acceptButton.setTypeface(bodyFont);

        // The page starts hidden until show is called.
        hide();
    }


    public void hide() {
        root.setEnabled(false);
        root.setVisibility(View.GONE);
    }

    public void show(Grpd grpd) {
        Log.i("MY_DEBUG", "GrpdPage1:show");

        // If ENABLE_REFUSE is false, the whole refuse row is removed, so only accept and read more
        // remain.
        refuseLayout.setVisibility(grpd.ENABLE_REFUSE ? View.VISIBLE : View.GONE);

        title.setText(grpd.TITRE1);
        // The description is parsed as HTML, so tags in DESCRIPTION1 are rendered as formatting
        // rather than shown as text.
        description.setText(Html.fromHtml(grpd.DESCRIPTION1));

        refuseButton.setText(grpd.BT_REFUSE);
        acceptButton.setText(grpd.BT_ACCEPT);
        readMoreButton.setText(grpd.READ_MORE);

        readMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read more leaves this page visible; the listener decides what to show next.
                listener.onReadMore();
            }
        });

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The accepted value is saved before the listener runs, so the listener sees the
                // new choice. setGrpdAnswered runs only after the listener returns.
                consent.setGrpdAccepted(true);
                listener.onDecision(true);
                consent.setGrpdAnswered();
                hide();
            }
        });

        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors accept, but with false.
                consent.setGrpdAccepted(false);
                listener.onDecision(false);
                consent.setGrpdAnswered();
                hide();
            }
        });

        // The page is shown only after the texts and handlers are in place.
        root.setEnabled(true);
        root.setVisibility(View.VISIBLE);
    }
}
