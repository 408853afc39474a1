/*
 * Represents one playing card on the table as a pair of sprites, front and back, that are kept in
 * step. Every position, size, rotation and translation setter applies to both sprites, while the
 * getters read the front sprite. Identity is a per-instance id from GameSettings, which equals,
 * hashCode, getId and matches all use, so two cards of the same rank and suit are still distinct.
 * Ordering comes from GameRules.sortKey, either through BY_ORDER or through compareTo, which can
 * also fall back to suit order and rank strength. toJson and fromJson save only rank and suit, and
 * the caller supplies the face-up state when restoring.
 */
package app.table;

import app.game.cards.Rank;
import app.game.cards.Suit;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import app.cards.GameRules;
import data.json.Preferences;
import app.ui.component.Identifiable;
import app.ui.component.Positionable;
import app.ui.component.Rotatable;
import app.ui.component.Sizeable;
import app.ui.component.Transparent;
import app.core.render.Drawable;
import app.core.render.TriFunction;
import app.service.GameSettings;
import app.util.task.TaskUtil;

import java.util.Comparator;

public class Card implements Drawable, Positionable, Identifiable, Transparent, Sizeable, Rotatable, Comparable {
  
  /**
   * Orders purely by the difference of GameRules.sortKey values; keys 2 and 5 give -3, so the
   * first card sorts first. The comparator is raw and casts its arguments, so a non-Card argument
   * throws ClassCastException.
   */
  public static final Comparator<Card>
    BY_ORDER = new Comparator() {
      @Override
      public int compare(Object o1, Object o2) {
        Card c1 = (Card) o1;
        Card c2 = (Card) o2;
        return GameRules.sortKey(c1) - GameRules.sortKey(c2);
      }
    };
  
  public final Rank rank;
  public final Suit suit;
  public final Sprite backSprite;
  public final Sprite frontSprite;
  public final String cardId;
  /**
   * Chooses which sprite draw and the table's draw loops render; toJson does not store it.
   */
  public boolean faceUp;
  
  public Card(Rank rank, Suit suit, Sprite fs, Sprite bs, boolean faceUp) {
    // A fresh id is taken on every construction, so equality follows the instance and not the rank
    // and suit.
    this.cardId = GameSettings.Holder.INSTANCE.ids.nextId();
    this.rank = rank;
    this.suit = suit;
    this.frontSprite = fs;
    this.backSprite = bs;
    // Centred origins make rotation pivot on the middle of the card; setSize and grow centre the
    // origins again after resizing.
    fs.setOriginCenter();
    bs.setOriginCenter();
    this.faceUp = faceUp;
  }
  
  /**
   * Reads the "r" and "s" keys that toJson writes and builds the card through the given factory.
   * faceUp is applied afterwards because it is not stored.
   */
  public static Card fromJson(Preferences obj, TriFunction<Rank, Suit, Card> fac, boolean faceUp) {
    Rank rank = Rank.valueOf(obj.getString("r"));
    Suit suit = Suit.valueOf(obj.getString("s"));
    Card c = fac.apply(rank, suit);
    c.faceUp = faceUp;
    return c;
  }
  
  @Override
  public int compareTo(Object o) {
    Card other = (Card) o;
    int resValue, sort, transport;
    sort = GameRules.sortKey(this);
    transport = GameRules.sortKey(other);
    // If either sort key exceeds 6, the keys alone decide, so keys 3 and 8 give -5. Otherwise
    // cards of one suit compare by rank strength, and cards of different suits compare by suit
    // order.
    if (sort > 6 || transport > 6) {
      resValue = sort - transport;
    } else if (this.suit == other.suit) {
      resValue = this.rank.strength - other.rank.strength;
    }
    else
      resValue = this.suit.order - other.suit.order;
    return resValue;
  }
  
  @Override
  public void draw(Batch batch) {
    // Only one sprite is drawn. Both sprites share geometry, so flipping faceUp swaps the image in
    // place.
    Sprite resolved = this.faceUp ? this.frontSprite : this.backSprite;
    resolved.draw(batch);
  }
  
  @Override
  public String getId() {
    return this.cardId;
  }
  
  @Override
  public boolean equals(Object obj) {
    if (obj == this)
      return true;
    if (obj instanceof Card)
      return this.cardId.equals(((Card)obj).cardId);
    return false;
  }

  /**
   * Returns trump for a card that GameRules.isBowerOf accepts with the false flag, and the printed
   * suit otherwise.
   */
  public Suit effectiveSuit(Suit trump) {
    if (GameRules.isBowerOf(this, false, trump))
      return trump;
    return this.suit;
  }

  @Override
  public float getHeight() {
    return this.frontSprite.getHeight();
  }

  @Override
  public float getRotation() {
    // Sprites hold degrees while this interface works in radians, so a sprite at 180 degrees
    // reports about 3.1416.
    return this.frontSprite.getRotation() * MathUtils.degreesToRadians;
  }

  @Override
  public float getWidth() {
    return this.frontSprite.getWidth();
  }

  @Override
  public float getX() {
    return this.frontSprite.getX();
  }

  @Override
  public float getY() {
    return this.frontSprite.getY();
  }

  @Override
  public int hashCode() {
    return this.cardId.hashCode();
  }

  @Override
  public float getAlpha() {
    return this.frontSprite.getColor().a;
  }
  
  @Override
  public void grow(float width, float height) {
    // Adds to the current size instead of replacing it: 100x150 grown by 10 and 15 becomes
    // 110x165.
    this.frontSprite.setSize(this.frontSprite.getWidth() + width,
        this.frontSprite.getHeight() + height);
    this.backSprite.setSize(this.backSprite.getWidth() + width, this.backSprite.getHeight() + height);
    this.frontSprite.setOriginCenter();
    this.backSprite.setOriginCenter();
  }

  @Override
  public boolean matches(String id) {
    return this.cardId.equals(id);
  }

  @Override
  public void fadeTo(float amount) {
    // Shifts the front sprite's alpha relative to its current value. Like setAlpha, it leaves the
    // back sprite's alpha as it was.
    this.frontSprite.setAlpha(this.frontSprite.getColor().a + amount);
  }

  public Preferences toJson() {
    Preferences cardData = new Preferences();
    cardData.put("s", this.suit.toString());
    cardData.put("r", this.rank.toString());
    return cardData;
  }
  
  @Override
  public void rotate(float radians) {
    float degrees = radians * MathUtils.radiansToDegrees;
    this.frontSprite.rotate(degrees);
    this.backSprite.rotate(degrees);
  }

  @Override
  public void setAlpha(float alpha) {
    this.frontSprite.setAlpha(alpha);
  }

  @Override
  public void setPosition(float x, float y) {
    this.frontSprite.setPosition(x, y);
    this.backSprite.setPosition(x, y);
  }

  @Override
  public void setRotation(float radians) {
    float degrees = radians * MathUtils.radiansToDegrees;
    this.frontSprite.setRotation(degrees);
    this.backSprite.setRotation(degrees);
  }

  @Override
  public void setSize(float width, float height) {
    this.frontSprite.setSize(width, height);
    this.backSprite.setSize(width, height);
    this.frontSprite.setOriginCenter();
    this.backSprite.setOriginCenter();
  }

  @Override
  public String toString() {
    return TaskUtil.format("%s:%s", this.rank.toString(), this.suit.toString());
  }

  @Override
  public void translate(float xAmount, float yAmount) {
    this.frontSprite.translate(xAmount, yAmount);
    this.backSprite.translate(xAmount, yAmount);
  }
}
