/*
 * Identifiable object with a width and height that can be set or grown.
 */
package app.ui.component;

public interface Sizeable extends Identifiable {

    float getHeight();

    float getWidth();

    void grow(float width, float height);

    void setSize(float width, float height);

}
