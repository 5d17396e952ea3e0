/*
 * Builds a translate bar with a back arrow from sous_menu_translate_grey and appends it to the
 * parent. Tapping the translate area calls the listener and then collapses the whole bar. The back
 * arrow only calls the listener and leaves the bar in place. The listener must be set before
 * either tap, as both call it without a null check.
 */
package info.quavono.science.bars;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.quavono.science.R;
import info.quavono.utils.SettingsStore;

import com.obtalin.ravenesslibrary.util.FontManager;
import com.obtalin.ravenesslibrary.util.ViewAnimator;

import java.util.Locale;

public class TranslateGreyMenu {
    Activity activity;
    FontManager style;
    TextView translateText;
    protected GreyTranslateListener listener = null;
    ImageView backIcon;
    LinearLayout translateButton;

    public TranslateGreyMenu(final Activity activity, LinearLayout parent, final SettingsStore settings, final FontManager style){
        final View child = View.inflate(activity,R.layout.sous_menu_translate_grey,null);
        this.activity = activity;
        this.style = style;
        FontManager.applyTypeface(child, style.getRegularTypeface());

        backIcon = (ImageView) child.findViewById(R.id.iv_retour);
        translateText = (TextView) child.findViewById(R.id.tv_translate_to);
        translateButton = (LinearLayout) child.findViewById(R.id.ll_translate);

        // The language name is read once, at construction, in the default locale's own display
        // form, for example "English" on an English device. A later locale change does not update
        // it.
        translateText.setText(activity.getString(R.string.translate_to, Locale.getDefault().getDisplayLanguage()));

        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTranslate();
                // Collapses after the callback, so the listener runs while the bar is still shown.
                ViewAnimator.collapseView(child,true);
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBack();
            }
        });

        translateText.setTypeface(style.getBoldTypeface());

        parent.addView(child);
    }

    public void setListener(GreyTranslateListener listener){
        this.listener = listener;
    }




    public interface GreyTranslateListener{
        public void onBack();
        public void onTranslate();
    }
}
