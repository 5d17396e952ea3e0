package info.quavono.objet;

/**
 * App settings sent by the server. With groups, home is the groups list; otherwise the articles.
 */
public class Param {

    /**
     * False by default, so home shows the articles.
     */
    public boolean IS_WITH_GROUP = false;
    public String SPECIAL_TEXT = "";
}
