/*
 * Holds one news article for list display. Its public string fields default to empty, two flags
 * track translation and one tracks image download, and getDateFormatted formats the private raw
 * DATE through DateFormatter. The notification paths fill only ID, LIEN and LANGUE_BASE and
 * serialize the object with Gson.
 */
package info.quavono.objet;

import android.content.Context;

import com.obtalin.ravenesslibrary.util.DateFormatter;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;

public class Article extends ObjRecyclerView {

    public String ID = "";
    public String TITRE = "";
    public String NB_VUE = "";
    public String DESCRIPTION = "";
    public String LIEN = "";
    public String SOURCE = "";
    public String IMAGE = "";
    public String LANGUE_BASE = "";
    public CountDown DATE_COUNTDOWN = new CountDown();
    private String DATE = "";

    public boolean TRAD_DONE = false;
    public boolean TRAD_EN_COURS = false;

    public boolean FAILED_TO_DOWNLOAD_IMAGE = false;

    public String getDateFormatted(Context context){
        return DateFormatter.formatServerDate(context, DATE);
    }
}
