package info.quavono.objet;

/**
 * One feed of a group. NOTIF is this device's notification choice; A_LA_UNE fluxes get
 * notifications turned on when their group is followed.
 */
public class Flux {

    /**
     * Every field starts non-null, so LIBELLE and CATEGORY.LIBELLE can be read without a check.
     */
    public String ID = "";
    public String LIBELLE = "";
    public Category CATEGORY = new Category();
    public boolean NOTIF = false;
    public boolean A_LA_UNE = false;
}
