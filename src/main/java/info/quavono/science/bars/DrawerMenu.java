/*
 * Wires an already-inflated navigation drawer view: each entry's click asks GestionActivity to
 * show a screen, open the rating dialog or share the app, and then closes the drawer on the right
 * edge. The notification section starts folded, and its header folds and unfolds it. Its sound and
 * vibration switches write straight to activity.settings. refresh() re-reads the saved-article
 * count, the two switch states and an optional special text. The constructor calls it once at the
 * end, so the drawer shows stale values until refresh() runs again.
 */
package info.quavono.science.bars;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.quavono.storage.BooleanDispatcher;
import info.quavono.composant.ComposantOnOffComplet;
import info.quavono.science.GestionActivity;
import info.quavono.science.R;
import info.quavono.utils.SettingsStore;

import com.obtalin.ravenesslibrary.util.FontManager;

public class DrawerMenu{

    BooleanDispatcher notificationDispatcher;
    GestionActivity activity;
    SettingsStore settings;
    TextView savedCount;
    TextView rateText;
    TextView aboutText;
    TextView shareText;
    TextView homeText;
    LinearLayout savedArticles;
    LinearLayout notifList;
    LinearLayout notifHeader;
    ImageView notifArrow;
    ComposantOnOffComplet notifSoundSwitch;
    ComposantOnOffComplet notifVibrationSwitch;
    TextView specialText;


    /**
     * Every lookup below expects its id inside root. The notification dispatcher is created here,
     * though this class never calls it.
     */
    public DrawerMenu(final GestionActivity activity, View root, final SettingsStore settings, final FontManager style) {
        this.activity = activity;
        this.notificationDispatcher = new BooleanDispatcher(activity,activity.getString(R.string.code_app),settings.getDeviceId(activity),settings);
        this.settings = settings;

        // Fonts are applied to the whole tree first, so the bold face set later on savedCount
        // overrides the regular one for that view only.
        FontManager.applyTypeface(root, style.getRegularTypeface());

        // swallows clicks on the drawer background
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        homeText = (TextView)root.findViewById(R.id.tv_acceuil);
        homeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showHome();
                // Gravity.RIGHT targets the drawer on the right edge. Every navigation entry below
                // repeats this after its activity call, so the new screen is requested before the
                // drawer closes.
                activity.drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });

        notifArrow = (ImageView)root.findViewById(R.id.iv_arrow_notif);
        notifList  = (LinearLayout)root.findViewById(R.id.ll_list_notif);
        // Each new DrawerMenu starts with the notification options folded, whatever state the
        // layout declares.
        notifList.setVisibility(View.GONE);
        notifHeader = (LinearLayout)root.findViewById(R.id.ll_notif);
        notifHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list's visibility is the only open/closed state; no separate flag is kept.
                // Example: the first tap finds GONE, shows the list and sets arrow_hide; the
                // second tap hides it again and sets arrow_show.
                if(notifList.getVisibility() == View.GONE){
                    notifList.setVisibility(View.VISIBLE);
                    notifArrow.setImageResource(R.mipmap.arrow_hide);
                }else{
                    notifList.setVisibility(View.GONE);
                    notifArrow.setImageResource(R.mipmap.arrow_show);
                }
            }
        });
        notifSoundSwitch = (ComposantOnOffComplet)root.findViewById(R.id.switch_notif_sound);
        notifSoundSwitch.setOnEvent(new ComposantOnOffComplet.ToggleListener() {
            @Override
            public void onToggled(boolean onOff) {
                // Writes go to activity.settings rather than the settings argument, and the switch
                // states below and in refresh() are read from the same place.
                activity.settings.setSoundEnabled(onOff);
            }
        });
        // The same reads happen again in refresh(), which runs at the end of the constructor.
        notifSoundSwitch.setEnabled(activity.settings.isSoundEnabled());
        notifVibrationSwitch = (ComposantOnOffComplet)root.findViewById(R.id.switch_notif_vibration);
        notifVibrationSwitch.setOnEvent(new ComposantOnOffComplet.ToggleListener() {
            @Override
            public void onToggled(boolean onOff) {
                activity.settings.setVibrateEnabled(onOff);
            }
        });
        notifVibrationSwitch.setEnabled(activity.settings.isVibrateEnabled());

        savedArticles = (LinearLayout)root.findViewById(R.id.ll_saved_articles);
        savedArticles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showSavedArticles();
                activity.drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });
        savedCount = (TextView)root.findViewById(R.id.tv_nb_art_saved);
        savedCount.setTypeface(style.getBoldTypeface());


        rateText = (TextView) root.findViewById(R.id.tv_notez_app);
        rateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GestionActivity.showRatingDialog(activity,style,settings);
                activity.drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });

        aboutText = (TextView) root.findViewById(R.id.tv_nos_app);
        aboutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showNosApps();
                activity.drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });

        shareText = (TextView) root.findViewById(R.id.tv_share_app);
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.shareApp();
                activity.drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });


        // This is looked up last, before refresh(). refresh() needs this view, savedCount and both
        // switches, and calling it before these assignments would dereference null fields.
        specialText = (TextView) root.findViewById(R.id.tv_special_text);

        refresh();
    }


    /**
     * Re-syncs the parts of the drawer that depend on stored data. It keeps no state of its own,
     * so repeated calls only reapply the same values.
     */
    public void refresh(){
        savedCount.setText(settings.getNbSaved());

        notifSoundSwitch.setEnabled(activity.settings.isSoundEnabled());
        notifVibrationSwitch.setEnabled(activity.settings.isVibrateEnabled());
        String specialTextDB = settings.getParam().SPECIAL_TEXT;
        // Null and empty text both hide the view with GONE, so it takes no layout space. Any other
        // value, even a lone space, is shown as is. Example: "" is hidden, " " is visible.
        if(specialTextDB!=null && !specialTextDB.equals("")){
            specialText.setVisibility(View.VISIBLE);
            specialText.setText(specialTextDB);
        }else{
            specialText.setVisibility(View.GONE);
        }
    }
}
