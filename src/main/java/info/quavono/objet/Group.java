package info.quavono.objet;

/**
 * A group of fluxes. FOLLOWED and NB_FOLLOWERS are this device's view of it.
 */
public class Group {

    /**
     * FLUX starts as an empty array, and FOLLOWED and NB_FOLLOWERS start at false and 0.
     */
    public String ID = "";
    public String IMAGE = "";
    public String LIBELLE = "";
    public Category CATEGORY = new Category();
    public Flux[] FLUX = new Flux[0];
    public boolean FOLLOWED = false;
    public int NB_FOLLOWERS = 0;
}
