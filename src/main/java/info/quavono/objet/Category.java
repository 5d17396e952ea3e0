/*
 * A label only. Flux and Group each hold one, already created.
 */
package info.quavono.objet;

public class Category {

    public String LIBELLE = "";
}
