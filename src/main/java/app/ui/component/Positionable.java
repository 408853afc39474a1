/*
 * Identifiable object with x and y coordinates that can be set or shifted.
 */
package app.ui.component;

public interface Positionable extends Identifiable {

    float getX();

    float getY();

    void setPosition(float x, float y);

    void translate(float x, float y);

}
