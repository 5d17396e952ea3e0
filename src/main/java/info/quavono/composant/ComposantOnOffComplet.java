/*
 * Builds a labelled on/off switch from an inflated layout. The constructor reads the label text
 * and text size from XML attributes, then wires one click handler to both the icon and the label.
 * Each click flips the on state, tells the ToggleListener set through setOnEvent, and redraws the
 * icon. setEnabled sets the state and icon without telling the listener.
 */
package info.quavono.composant;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalin.ravenesslibrary.util.FontManager;

import info.quavono.science.AppResources;
import info.quavono.science.R;

public class ComposantOnOffComplet extends LinearLayout {
    public interface ToggleListener {
        void onToggled( boolean state );
    }
    protected ToggleListener listener = null;

    public ImageView switchIcon;
    TextView label;
    boolean on = false;
    Context context;

    public void setOnEvent(ToggleListener listener) {
        this.listener = listener;
    }

    public ComposantOnOffComplet(Context context) {
        this( context, null);
    }

    public ComposantOnOffComplet(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        init( context, attrs );
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs,AppResources.Styleable.ComposantOnOffComplet,0,0);
        // This 10 pixel default is kept when taille_texte is absent. getDimension converts XML
        // units to pixels and setTextSize applies them as raw pixels, so 14sp at a scale of 2
        // arrives as 28 and shows as 28 px.
        float size = 10.f;
        String textLib = "";

        try {
            size = arr.getDimension(R.styleable.ComposantOnOffComplet_taille_texte, size);
            textLib = arr.getString(R.styleable.ComposantOnOffComplet_libelle);
        } finally{
            // Recycled in finally so the array is released even if reading an attribute throws.
            arr.recycle();
        }

        // Inflating into this must come before the findViewById calls, which search the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.composant_on_off_complet, this);

        switchIcon = (ImageView) findViewById(R.id.iv_on_off);
        label = (TextView) findViewById(R.id.tv_libelle);
        label.setText( textLib );
        setTextSize( size );

        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                on = !on;
                // setOnEvent must be called before the first click, because listener is called
                // without a null check. The listener sees the new state before the icon changes.
                listener.onToggled( on );
                updateIcon();
            }
        };

        switchIcon.setOnClickListener(clickListener);
        label.setOnClickListener(clickListener);
    }

    public void setTextSize(float size){
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setFont( FontManager fontManager ){

        label.setTypeface( fontManager.getBoldTypeface() );
    }

    private void updateIcon(){
        if (on){
            switchIcon.setImageResource( R.mipmap.switch_on );
        }
        else {
            switchIcon.setImageResource( R.mipmap.switch_off );
        }
    }

    @Override
    public void setEnabled( boolean flag ){
        // Enabling here means the switch state: true shows switch_on, false shows switch_off, and
        // the listener is not told.
        on = flag;
        updateIcon();
    }
}
