/*
 * Identifiable object with an alpha value that can be read, set or faded.
 */
package app.ui.component;

public interface Transparent extends Identifiable {

    float getAlpha();

    void fadeTo(float alpha);

    void setAlpha(float alpha);

}
