/*
 * Draws text over a sprite, where the sprite supplies the position and size. The text's own x and
 * y are recomputed to centre it in the sprite whenever the sprite moves or resizes, or the text
 * changes. The sprite is drawn first, so the text appears on top of it.
 */
package app.actor.text;

import app.util.TextUtil;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteTextElement extends TextElement
{
	public final Sprite sprite;

	public SpriteTextElement(String text, BitmapFont font, Sprite sprite)
	{
		super(text, font);
		this.sprite = sprite;
		// The sprite is tinted with the text color only once here, so later changes to color alone
		// do not reach the sprite; fadeTo and setAlpha therefore update both.
		this.sprite.setColor(color);
	}

	@Override
	public void draw(Batch batch)
	{
		this.sprite.draw(batch);
		super.draw(batch);
	}

	@Override public float getHeight() { return sprite.getHeight(); }
	@Override public float getWidth() { return sprite.getWidth(); }
	@Override public float getX() { return sprite.getX(); }
	@Override public float getY() { return sprite.getY(); }
	@Override public void grow(float deltaX, float deltaY) { sprite.setSize(sprite.getWidth() + deltaX, sprite.getHeight() + deltaY); updateLayout(); }
	@Override public void fadeTo(float percent) { float newAlpha = (color.a += percent); this.sprite.setAlpha(newAlpha); }
	@Override public void setAlpha(float alpha) { color.a = alpha; this.sprite.setAlpha(alpha); }
	@Override public void setPosition(float x, float y) { this.sprite.setPosition(x, y); updateLayout(); }
	@Override public void setSize(float width, float height) { this.sprite.setSize(width, height); updateLayout(); }
	/**
	 * super.setText remeasures width and height first, so the re-centring uses the new text size.
	 */
	@Override public void setText(String text) { super.setText(text); updateLayout(); }
	/**
	 * Shifts the text and the sprite by the same amount instead of re-centring, which keeps the
	 * existing centred offset.
	 */
	@Override public void translate(float dX, float dY) { this.x += dX; this.y += dY; this.sprite.translate(dX, dY); }
	// centers the text within the sprite
	public final void updateLayout()
	{
		// Uses the sprite's size and position together with the measured text width and height, so
		// those must be current before this runs.
		x = TextUtil.centerOffset(sprite.getWidth(), width, 0.5f, sprite.getX());
		y = TextUtil.centerOffset(sprite.getHeight(), height, 0.5f, sprite.getY());
	}
}
