/*
 * Builds the plain top bar from menu_base, makes its banner text bold and appends it to the
 * parent. The rate icon opens the rating dialog and the menu icon opens the drawer. No fields are
 * kept, so all work happens in the constructor and the bar cannot be changed afterward.
 */
package info.quavono.science.bars;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.quavono.science.GestionActivity;
import info.quavono.science.R;
import info.quavono.utils.SettingsStore;

import com.obtalin.ravenesslibrary.util.FontManager;

public class MenuBase {
    public MenuBase(final GestionActivity activity, LinearLayout parent, final SettingsStore settings, final FontManager style){
        View child = View.inflate(activity,R.layout.menu_base,null);
        // Every text gets the regular face first, and then the banner is switched to bold.
        FontManager.applyTypeface(child, style.getRegularTypeface());
        ((TextView)(child.findViewById(R.id.text_banniere))).setTypeface(style.getBoldTypeface());
        ((TextView)(child.findViewById(R.id.text_banniere))).setTypeface(style.getBoldTypeface());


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
