/*
 * Turns an already-inflated row into a two-state checkable item whose icon and text colors follow
 * a selected flag that starts false. A tap flips the flag, calls the ToggleListener and then
 * recolors. setSelected changes the flag and recolors without notifying the listener.
 */
package info.quavono.science.bars;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.quavono.science.GestionActivity;
import info.quavono.science.R;

import com.obtalin.ravenesslibrary.util.FontManager;

public class SelectableItem {


    protected ToggleListener listener = null;
    GestionActivity activity;
    FontManager style;
    LinearLayout root;
    ImageView icon;
    TextView titleText;
    TextView subtitleText;
    boolean selected = false;


    public SelectableItem(final GestionActivity activity, LinearLayout root, FontManager style){
        this.activity = activity;
        this.style = style;
        // The row is neither inflated nor attached here; it must already contain iv_image, tv_text
        // and tv_text_2.
        this.root = root;

        FontManager.applyTypeface(this.root, style.getRegularTypeface());

        icon = (ImageView) this.root.findViewById(R.id.iv_image);
        titleText = (TextView) this.root.findViewById(R.id.tv_text);
        subtitleText = (TextView) this.root.findViewById(R.id.tv_text_2);
        // Clears any subtitle from the layout, so only setSubtitle can show one.
        subtitleText.setText("");
        titleText.setTypeface(style.getBoldTypeface());

        this.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips before the listener runs, but the colors change only afterward.
                // Example: a tapped unselected row becomes selected, the listener is called, then
                // select_on and black text appear.
                selected = !selected;
                listener.onToggle();
                updateColors();
            }
        });

        updateColors();
    }


    /**
     * Must be set before the first tap, since the click handler calls it without a null check.
     */
    public void setListener(ToggleListener listener){
        this.listener = listener;
    }

    public void setSelected(boolean selected){
        this.selected = selected;
        updateColors();
    }

    public void setVisibility(int visibility){
        root.setVisibility(visibility);
    }


    /**
     * Title and subtitle always share one color, black when selected and grey otherwise.
     */
    void updateColors(){
        if(selected){
            icon.setImageResource(R.mipmap.select_on);
            titleText.setTextColor(ContextCompat.getColor(activity, R.color.coul_noir));
            subtitleText.setTextColor(ContextCompat.getColor(activity, R.color.coul_noir));
        }else{
            icon.setImageResource(R.mipmap.select_off);
            titleText.setTextColor(ContextCompat.getColor(activity, R.color.coul_gris_text));
            subtitleText.setTextColor(ContextCompat.getColor(activity, R.color.coul_gris_text));
        }
    }


    public void setTitle(String title){
        titleText.setText(title);
    }

    public void setSubtitle(String subtitle){
        subtitleText.setText(subtitle);
    }



    public interface ToggleListener{
        public void onToggle();
    }
}
