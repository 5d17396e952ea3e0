/*
 * Wraps an existing view tree as a full-screen page that asks the user to open a link, with an
 * optional close button. The constructor finds the child views by id, sets the logo, the app name
 * and the fonts, then hides the page. show fills in the texts, replaces the click handlers and
 * makes the root visible. hide disables the root and removes it from layout.
 */
package com.obtalin.ravenesslibrary.gestionapp.download;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalin.ravenesslibrary.R;

public class DownloadAppPage {

    public interface DownloadAppListener {
    }

    protected DownloadAppListener listener = null;
    protected View root;
    protected Context context;

    protected ImageView logo;

    protected TextView appName;
    protected TextView title;
    protected TextView message;
    protected TextView button;
    protected TextView closeButton;

    Typeface titleFont;
    Typeface bodyFont;

    int logoRes;
    String appNameText;

    public DownloadAppPage(View root, Typeface titleFont, Typeface bodyFont, Context context, int logoRes, String appNameText) {
        this.root = root;
        this.context = context;
        this.titleFont = titleFont;
        this.bodyFont = bodyFont;
        this.logoRes = logoRes;
        this.appNameText = appNameText;

        // Order matters: setupView uses every field that bindViews assigns, so a subclass that
        // overrides bindViews must still fill all of them, or setupView throws a
        // NullPointerException.
        bindViews();
        setupView();
    }


    protected void bindViews() {
        logo = root.findViewById(R.id.iv_logo);

        appName = root.findViewById(R.id.tv_text_app_name);
        title = root.findViewById(R.id.tv_text_titre);
        message = root.findViewById(R.id.tv_text_message);
        button = root.findViewById(R.id.tv_text_button);
        closeButton = root.findViewById(R.id.tv_text_close);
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
        title.setTypeface(bodyFont);

        message.setTypeface(titleFont);
        button.setTypeface(titleFont);
        closeButton.setTypeface(titleFont);

        // The page starts hidden and stays hidden until show is called.
        hide();
    }


    public void hide() {
        root.setEnabled(false);
        // GONE removes the page from layout, so it takes no space while hidden.
        root.setVisibility(View.GONE);
    }

    /**
     * Each call replaces the click listeners, so the button opens the url from the latest call.
     * disableClose hides the close button; otherwise it shows and closes the page.
     */
    public void show(String title, String message, String buttonText, String closeButtonText, final String url, boolean disableClose) {
        Log.i("MY_DEBUG", "PageDownloadApp:show");

        this.title.setText(title);
        this.message.setText(message);
        this.button.setText(buttonText);
        this.closeButton.setText(closeButtonText);

        // The final url is captured by this listener, so each show call binds the button to its
        // own link.
        this.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Uri.parse does not validate the link. If no app can handle the intent,
                    // startActivity throws, the exception is printed, and the tap does nothing.
                    // The page is not hidden either way.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // When close is disabled, the page has no handler of its own that hides it; the caller
        // must call hide.
        if (disableClose)
            this.closeButton.setVisibility(View.GONE);
        else {
            this.closeButton.setVisibility(View.VISIBLE);
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
        }

        // The root becomes visible only after the texts and handlers are set, so the user never
        // sees stale content.
        root.setEnabled(true);
        root.setVisibility(View.VISIBLE);
    }
}
