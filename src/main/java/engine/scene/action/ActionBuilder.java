/*
 * Fluent builder for changes. Each setter returns the builder so calls can chain, animate sets the
 * target and duration, and build yields a Changeable.
 */
package engine.scene.action;

import app.ui.component.Identifiable;
import com.badlogic.gdx.math.Vector2;

public interface ActionBuilder {

    ActionBuilder alpha(float alpha);

    ActionBuilder rotate(float rotation);

    Changeable build();

    <T extends Identifiable> ActionBuilder animate(T child, float duration);

    ActionBuilder moveTo(Vector2 position);

    ActionBuilder moveTo(float x, float y);

    ActionBuilder resize(float width);
}
