/*
 * Builds the feed's period bar from the sous_menu_list_art layout and appends it to the given
 * parent. Tapping one of the four period labels stores the choice in period, restyles all four
 * labels and then tells the PeriodListener. That listener must be set through setListener before
 * any tap, because it is called without a null check. A separate notification toggle, reachable
 * from both its text and its icon, flips the stored notification flag, sends the new value to a
 * BooleanDispatcher and updates the on/off icon and label. Param.IS_WITH_GROUP decides whether the
 * month label is removed or the right panel is zeroed.
 */
package info.quavono.science.bars;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.quavono.storage.BooleanDispatcher;
import info.quavono.objet.Param;
import info.quavono.science.GestionActivity;
import info.quavono.science.R;
import info.quavono.utils.SettingsStore;

import com.obtalin.ravenesslibrary.util.FontManager;
import com.obtalin.ravenesslibrary.util.ViewAnimator;

public class FeedPeriodMenu {

    /**
     * Values are compared with == in updatePeriodStyles, so the declaration order plays no part in
     * styling.
     */
    public static enum Period{
        LIVE,DAY,WEEK,MONTH
    }

    /**
     * Starts as LIVE, matching the bold typeface the constructor gives liveText. No listener call
     * is made for this default; one comes only when a label is tapped.
     */
    Period period = Period.LIVE;
    GestionActivity activity;
    FontManager style;
    /**
     * Null until setListener runs, and every period click dereferences it.
     */
    protected PeriodListener listener = null;
    TextView liveText;
    TextView dayText;
    TextView weekText;
    TextView monthText;
    LinearLayout rightPanel;
    ImageView notifIcon;
    TextView notifText;
    TextView notifStateText;
    BooleanDispatcher notificationDispatcher;

    public FeedPeriodMenu(final GestionActivity activity, LinearLayout parent, final SettingsStore settings, final FontManager style, Param param){

        // Inflated without a parent, so the bar is attached only by parent.addView at the end of
        // the constructor.
        final View child = View.inflate(activity,R.layout.sous_menu_list_art,null);

        this.activity = activity;
        this.style = style;
        notificationDispatcher = new BooleanDispatcher(activity,activity.getString(R.string.code_app),settings.getDeviceId(activity),settings);

        FontManager.applyTypeface(child, style.getRegularTypeface());

        liveText = (TextView)child.findViewById(R.id.tv_feed_live);
        dayText = (TextView)child.findViewById(R.id.tv_feed_day);
        weekText = (TextView)child.findViewById(R.id.tv_feed_week);
        monthText = (TextView)child.findViewById(R.id.tv_feed_month);
        rightPanel = (LinearLayout)child.findViewById(R.id.ll_droite);
        notifIcon = (ImageView)child.findViewById(R.id.iv_notif);
        notifText = (TextView)child.findViewById(R.id.tv_notif);
        notifStateText = (TextView)child.findViewById(R.id.tv_notif_on_off);
        // Set after applyTypeface, so these two views keep the bold face while the rest of the
        // tree stays regular.
        notifText.setTypeface(style.getBoldTypeface());
        liveText.setTypeface(style.getBoldTypeface());

        // Without groups, the month label is GONE, leaving three periods. With groups, the month
        // label stays and the right panel goes to ViewAnimator.zeroViewSize instead. So exactly
        // one of the two is reduced.
        if(!param.IS_WITH_GROUP){
            monthText.setVisibility(View.GONE);
        }else{
            ViewAnimator.zeroViewSize(rightPanel,false);
        }

        // The initial icon and label come from the stored flag only. The dispatcher is not called
        // here, only on a click.
        if(settings.isNotificationEnabled()){
            notifIcon.setImageResource(R.mipmap.on);
            notifStateText.setText(R.string.on);
        }else{
            notifIcon.setImageResource(R.mipmap.off);
            notifStateText.setText(R.string.off);
        }

        notifText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored flag is read on each click, so the toggle follows changes made
                // elsewhere. The notification dispatcher receives the new value before the setting
                // is saved.
                if(settings.isNotificationEnabled()){
                    notificationDispatcher.dispatch(false);
                    notifIcon.setImageResource(R.mipmap.off);
                    notifStateText.setText(R.string.off);
                    settings.setNotificationEnabled(false);
                }else{
                    notificationDispatcher.dispatch(true);
                    notifIcon.setImageResource(R.mipmap.on);
                    notifStateText.setText(R.string.on);
                    settings.setNotificationEnabled(true);
                }
            }
        });
        // Repeats the text's toggle, so tapping either the icon or the label has the same effect.
        notifIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(settings.isNotificationEnabled()){
                    notificationDispatcher.dispatch(false);
                    notifIcon.setImageResource(R.mipmap.off);
                    notifStateText.setText(R.string.off);
                    settings.setNotificationEnabled(false);
                }else{
                    notificationDispatcher.dispatch(true);
                    notifIcon.setImageResource(R.mipmap.on);
                    notifStateText.setText(R.string.on);
                    settings.setNotificationEnabled(true);
                }
            }
        });


        liveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no check against the current period. Tapping the already selected label
                // still restyles and notifies again; for example, DAY tapped twice yields two
                // onPeriodChanged(DAY) calls.
                period = Period.LIVE;
                updatePeriodStyles();
                listener.onPeriodChanged(period);
            }
        });

        dayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period = Period.DAY;
                updatePeriodStyles();
                listener.onPeriodChanged(period);
            }
        });

        weekText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period = Period.WEEK;
                updatePeriodStyles();
                listener.onPeriodChanged(period);
            }
        });

        monthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period = Period.MONTH;
                updatePeriodStyles();
                listener.onPeriodChanged(period);
            }
        });

        parent.addView(child);
    }

    public void setListener(PeriodListener listener){
        this.listener =listener;
    }

    /**
     * Each label is styled on its own against period, so exactly one of the four ends up bold and
     * black and the rest regular and grey. Example: with WEEK, weekText gets the bold face and
     * coul_noir, while liveText, dayText and monthText get the regular face and coul_gris_text. A
     * hidden month label is still restyled.
     */
    void updatePeriodStyles(){
        if(period == Period.LIVE){
            liveText.setTypeface(style.getBoldTypeface());
            liveText.setTextColor(ContextCompat.getColor(activity,R.color.coul_noir));
        }else{
            liveText.setTypeface(style.getRegularTypeface());
            liveText.setTextColor(ContextCompat.getColor(activity,R.color.coul_gris_text));
        }

        if(period == Period.DAY){
            dayText.setTypeface(style.getBoldTypeface());
            dayText.setTextColor(ContextCompat.getColor(activity,R.color.coul_noir));
        }else{
            dayText.setTypeface(style.getRegularTypeface());
            dayText.setTextColor(ContextCompat.getColor(activity,R.color.coul_gris_text));
        }

        if(period == Period.WEEK){
            weekText.setTypeface(style.getBoldTypeface());
            weekText.setTextColor(ContextCompat.getColor(activity,R.color.coul_noir));
        }else{
            weekText.setTypeface(style.getRegularTypeface());
            weekText.setTextColor(ContextCompat.getColor(activity,R.color.coul_gris_text));
        }

        if(period == Period.MONTH){
            monthText.setTypeface(style.getBoldTypeface());
            monthText.setTextColor(ContextCompat.getColor(activity,R.color.coul_noir));
        }else{
            monthText.setTypeface(style.getRegularTypeface());
            monthText.setTextColor(ContextCompat.getColor(activity,R.color.coul_gris_text));
        }
    }

    /**
     * Receives the value just stored in period, after the labels have been restyled.
     */
    public interface PeriodListener{
        public void onPeriodChanged(Period newPeriod);
    }
}
