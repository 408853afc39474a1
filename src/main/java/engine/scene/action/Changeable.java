/*
 * An identifiable change that update advances and finish ends at once.
 */
package engine.scene.action;

import app.ui.component.Identifiable;

public interface Changeable<T extends Identifiable> extends Identifiable {

    boolean update(float delta);

    void finish();

}
