/*
 * Builds a header from menu_base_retour_flux with a back arrow, a bold title and a regular
 * subtitle, and appends it to the parent. The arrow hands over to the activity's back handling,
 * the rate icon opens the rating dialog and the menu icon opens the drawer. No view references are
 * kept, so the title and subtitle cannot change after construction.
 */
package info.quavono.science.bars;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.quavono.science.GestionActivity;
import info.quavono.science.R;
import info.quavono.utils.SettingsStore;

import com.obtalin.ravenesslibrary.util.FontManager;

public class TitledBackMenu {
    public TitledBackMenu(final GestionActivity activity, LinearLayout parent, final SettingsStore settings, final FontManager style, String title, String subtitle){
        View child = View.inflate(activity,R.layout.menu_base_retour_flux,null);
        FontManager.applyTypeface(child, style.getRegularTypeface());
        child.findViewById(R.id.iv_retour).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the activity's own back handling, so whatever onBackPressed does there
                // applies here too.
                activity.onBackPressed();
            }
        });
        TextView titleTextView = (TextView)(child.findViewById(R.id.text_titre));
        titleTextView.setTypeface(style.getBoldTypeface());
        titleTextView.setText(title);

        TextView subtitleTextView = (TextView)(child.findViewById(R.id.text_sous_titre));
        subtitleTextView.setTypeface(style.getRegularTypeface());
        subtitleTextView.setText(subtitle);

        child.findViewById(R.id.iv_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GestionActivity.showRatingDialog(activity,style,settings);
            }
        });

        child.findViewById(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.openDrawer();
            }
        });

        parent.addView(child);
    }
}
