/*
 * Table that draws a sprite as a background behind its children and keeps the sprite's size and
 * position in step with the bounds on setSize, setPosition and translate. The constructor takes
 * its initial bounds from the sprite.
 */
package app.ui.table;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteBackedTable extends ActorTable {

	public Sprite sprite;

	@Override
	public void setSize(float newWidth, float newHeight) {
		bounds.setSize(newWidth, newHeight);
		sprite.setSize(newWidth, newHeight);
	}

	public SpriteBackedTable(Sprite sprite) {
		this.sprite = sprite;
		setSize(sprite.getWidth(), sprite.getHeight());
		setPosition(sprite.getX(), sprite.getY());
	}

	@Override
	public void draw(Batch batch) {
		sprite.draw(batch);
		super.draw(batch);
	}

	@Override
	public void setPosition(float newX, float newY) {
		super.setPosition(newX, newY);
		sprite.setPosition(newX, newY);
	}

	@Override
	public void translate(float tX, float tY) {
		super.translate(tX, tY);
		sprite.translate(tX, tY);
	}

}
