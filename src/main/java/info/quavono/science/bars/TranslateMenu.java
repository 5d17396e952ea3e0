/*
 * Builds a translate bar from sous_menu_translate and appends it to the parent, with the whole bar
 * acting as the button. A tap calls the TranslateListener, which must already be set, and then
 * collapses the bar with ViewAnimator.
 */
package info.quavono.science.bars;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.quavono.science.R;
import info.quavono.utils.SettingsStore;

import com.obtalin.ravenesslibrary.util.FontManager;
import com.obtalin.ravenesslibrary.util.ViewAnimator;

import java.util.Locale;

public class TranslateMenu {
    Activity activity;
    FontManager style;
    TextView translateText;
    protected TranslateListener listener = null;

    public TranslateMenu(final  Activity activity, LinearLayout parent, final SettingsStore settings, final FontManager style){
        final View child = View.inflate(activity,R.layout.sous_menu_translate,null);
        this.activity = activity;
        this.style = style;
        FontManager.applyTypeface(child, style.getRegularTypeface());

        translateText = (TextView) child.findViewById(R.id.tv_translate_to);

        // The target language is the default locale's display name at construction time, for
        // example "English", filled into the translate_to string.
        translateText.setText(activity.getString(R.string.translate_to, Locale.getDefault().getDisplayLanguage()));

        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTranslate();
                ViewAnimator.collapseView(child,true);
            }
        });

        translateText.setTypeface(style.getBoldTypeface());

        parent.addView(child);
    }

    public void setListener(TranslateListener listener){
        this.listener = listener;
    }




    public interface TranslateListener{
        public void onTranslate();
    }
}
