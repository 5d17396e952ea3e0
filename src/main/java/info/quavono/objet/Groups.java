/*
 * GROUP can be looped over without a null check unless it is set to null.
 */
package info.quavono.objet;

/**
 * One page of groups as the server sends it. Starts empty rather than null.
 */
public class Groups {

    public Group[] GROUP = new Group[0];
}
