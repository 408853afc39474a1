/*
 * Draws a string with a BitmapFont at a stored position, with its own color, alignment and
 * measured size. Width and height are measured by TextMetrics at construction and remeasured only
 * in setText. Writing the public text field directly leaves them stale. Grow and setSize do
 * nothing, so the size follows the text alone.
 */
package app.actor.text;

import app.actor.base.IdentifiedElement;
import app.ui.actor.Actor;
import app.ui.component.Transparent;
import app.ui.text.TextMetrics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Align;

public class TextElement extends IdentifiedElement implements Transparent
{
	public final TextMetrics layout;
	public final BitmapFont  font;
	public       String      text;
	public       float       x, y;
	public       Color       color;
	public       int         align;
	public       float       height, width;

	public TextElement(String text, BitmapFont font)
	{
		this.text = text;
		this.font = font;
		x = 0f;
		y = 0f;
		// The copy keeps alpha changes from altering the shared WHITE constant.
		color = Color.WHITE.cpy();
		align = Align.center;
		layout = new TextMetrics(font);
		width = layout.getWidth(text);
		height = layout.getHeight(text);
	}

	@Override public void update(float deltaTime) { }
	@Override public void dispose() { }
	@Override
	public void draw(Batch batch)
	{
		// The font's color is shared by everything that draws with that font, so it is saved and
		// restored around this draw.
		Color oldColor = font.getColor().cpy();
		font.setColor(color);
		// BitmapFont draws from the top of the text, so y + height turns the stored lower y into
		// that top edge; wrapping is on, with the target width set to width.
		font.draw(batch, text, x, (y + height), width, align, true);
		font.setColor(oldColor);
	}

	@Override public void addChild(Actor child) { }
	@Override public float getHeight() { return height; }
	@Override public float getWidth() { return width; }
	@Override public float getX() { return x; }
	@Override public float getY() { return y; }
	@Override public float getAlpha() { return color.a; }
	@Override public void grow(float deltaX, float deltaY) { }
	@Override public void fadeTo(float percent) { color.a += percent; }
	@Override public void setAlpha(float alpha) { color.a = alpha; }
	@Override public void setPosition(float x, float y) { this.x = x; this.y = y; }
	@Override public void setSize(float width, float height) { }
	@Override public void translate(float dX, float dY) { x += dX; y += dY; }
	public void setText(String text)
	{
		this.text = text;
		width = layout.getWidth(this.text);
		height = layout.getHeight(this.text);
	}
}
