package engine.scene.action;

import app.ui.component.Identifiable;
import c.b.a.o.p;

/**
 * Fluent builder: each setter returns the builder so calls chain before build.
 */
public interface ActionBuilder {

    ActionBuilder innerRadius(float innerRadius);

    ActionBuilder angle(float angle);

    Changeable build();

    <T extends Identifiable> ActionBuilder animate(T child, float duration);

    ActionBuilder moveTo(p position);

    ActionBuilder moveTo(float x, float y);

    ActionBuilder scale(float scale);
}
