/*
 * Exposes a string id and a test of whether another string matches.
 */
package app.ui.component;

public interface Identifiable {

    String getId();

    boolean matches(String other);

}
