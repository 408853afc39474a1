/*
 * Identifiable object whose rotation can be read, set, or changed through rotate.
 */
package app.ui.component;

public interface Rotatable extends Identifiable {

    float getRotation();

    void rotate(float rotation);

    void setRotation(float rotation);

}
