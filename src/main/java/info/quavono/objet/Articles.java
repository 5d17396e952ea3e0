/*
 * ARTICLES can be looped over without a null check unless it is set to null.
 */
package info.quavono.objet;

/**
 * One page of articles as the server sends it. Starts empty rather than null.
 */
public class Articles {

    public Article[] ARTICLES = new Article[0];
}
