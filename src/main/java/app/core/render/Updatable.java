/*
 * Advances an object's state by a float time step named delta.
 */
package app.core.render;

public interface Updatable {

    void update(float delta);

}
