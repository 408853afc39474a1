/*
 * Adapts a libGDX Sprite to the app's Actor, Rotatable and Transparent interfaces, with an id
 * taken from the shared id generator at construction. Rotation is exposed in radians while Sprite
 * keeps degrees, and the child, update and dispose hooks do nothing.
 */
package app.ui.sprite;

import app.ui.actor.Actor;
import app.ui.component.Rotatable;
import app.ui.component.Transparent;
import app.service.GameSettings;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SpriteWidget extends Sprite implements Actor, Rotatable, Transparent {

	public final String uniqueId;

	public SpriteWidget() {
		this.uniqueId = GameSettings.Holder.INSTANCE.ids.nextId();
	}

	public SpriteWidget(Texture texture) {
		super(new TextureRegion(texture));
		this.uniqueId = GameSettings.Holder.INSTANCE.ids.nextId();
	}

	@Override
	public void update(float dt) {}

	@Override
	public void dispose() {}

	@Override
	public String getId() {
		return uniqueId;
	}

	@Override
	public void addChild(Actor actor) {}

	// Sprite stores degrees; this class exposes radians
	@Override
	public float getRotation() {
		// Example: a stored 90 degrees returns about 1.5708.
		return super.getRotation() * 0.017453292F;
	}

	@Override
	public int getZIndex() {
		// Always 0, so in an ActorTable every SpriteWidget shares one z bucket.
		return 0;
	}

	@Override
	public float getAlpha() {
		return getColor().a;
	}

	@Override
	public void grow(float addWidth, float addHeight) {
		// Keeps the origin at the same fraction of the size: width 100 with origin x 50, grown by
		// 20, gives width 120 and origin x 60. A zero width or height makes the ratio NaN or
		// infinite.
		float ratioX = getOriginX() / getWidth();
		float ratioY = getOriginY() / getHeight();
		float newWidth = getWidth() + addWidth;
		float newHeight = getHeight() + addHeight;
		setSize(newWidth, newHeight);
		setOrigin(newWidth * ratioX, newHeight * ratioY);
	}

	@Override
	public boolean matches(String id) {
		return uniqueId.equals(id);
	}

	@Override
	public void fadeTo(float amount) {
		Color color = getColor();
		// Relative, not absolute: an amount of 0.2 at alpha 0.5 asks for 0.7.
		setAlpha(color.a + amount);
	}

	@Override
	public void rotate(float radians) {
		super.rotate(radians * 57.295776F);
	}

	@Override
	public void setRotation(float radians) {
		// Example: π/2 is stored as 90 degrees.
		super.setRotation(radians * 57.295776F);
	}

}
