/*
 * Lays out and draws one player's hand next to that player's CardView. layoutCards sorts the
 * cards. In layout mode 0 it also queues ActionBuilder animations in the shared ChangeableManager
 * to move each card into place; other modes only sort. draw renders the panel and then each card
 * that GameRules.isActive accepts, in hand order.
 */
package app.table;

import app.game.layout.PositionTable;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import app.cards.GameRules;
import engine.scene.action.ActionBuilder;
import app.core.render.Drawable;
import app.service.ChangeableManager;
import app.service.GameSettings;
import app.util.math.MotionMath;

public class HandView implements Drawable {
  
  public final Array<Card> cards;
  public final CardView playerView;
  public final int layoutMode;
  
  public void layoutCards() {
    Array<Card> c = this.cards;
    // An empty hand is left untouched.
    if (c.isEmpty())
      return;
    if (this.layoutMode != 0) {
      c.sort(Card.BY_ORDER);
      return;
    }
    // Mode 0 uses the natural order from Card.compareTo.
    c.sort();
    ChangeableManager changeables = GameSettings.Holder.INSTANCE.changeables;
    ActionBuilder ab = GameRules.newActionBuilder(true);
    if (c.size == 1) {
      Card baseCard = c.first();
      float x = GameRules.centerX(baseCard);
      ab.animate(baseCard, GameRules.animationDuration());
      int count = 0;
      float dx = MotionMath.distance(baseCard.getX(), baseCard.getY(), x, 0f);
      // Moves shorter than 2.25 units and turns under 0.01 radians are applied directly instead of
      // animated. An action is queued only when at least one part animates.
      if (dx > 2.25f) {
        ++count;
        ab.moveTo(x, 0f);
      } else {
        baseCard.setPosition(x, 0f);
      }
      float rotation = MathUtils.PI;
      float cur = baseCard.getRotation();
      // The target is PI unless the gap to PI exceeds the current angle, in which case it is 0. At
      // 0.5 rad the gap of 2.64 exceeds 0.5, so the card turns to 0; at 3.0 rad it turns to PI.
      if (Math.abs(rotation - cur) > cur) {
        rotation = 0f;
      }
      if (Math.abs(rotation - cur) > 0.01f) {
        ++count;
        ab.rotate(rotation);
      } else {
        baseCard.setRotation(rotation);
      }
      if (count > 0)
        changeables.add(ab.build());
      return;
    }
    // Fan the hand: cards step right, tilt from left to right and rise towards the middle.
    int mid = c.size / 2;
    // 1 when the hand holds an even number of cards
    int n = (c.size % 2 == 0) ? 1 : 0;
    // Space is what remains of 90 percent of the width after 225 units per card. sx is capped at
    // -112.5, so each step (sx + 225) is at most 112.5. A space of -900 with 8 cards gives sx =
    // -900/7 ≈ -128.6, a step of about 96.4.
    float space = PositionTable.scaleFactor * 0.9f - c.size * 225f;
    float sx = Math.min(-112.5f, (space) / (c.size + Math.signum(space)));
    // The fan is size*225 + (size-1)*sx wide, and its start centres it in the band from 5 to 95
    // percent of the width; the outer max keeps it from starting left of the 5 percent margin.
    float rx = Math.max(PositionTable.scaleFactor * 0.05f,
        Math.max(0.5f * (((PositionTable.scaleFactor * 0.90f) - c.size * 225f
        - (c.size - 1) * sx)), sx) + PositionTable.scaleFactor * 0.05f);
    float ry = 0f;
    // The tilt falls by 0.1308997/size per card starting from rr, and each card's angle is rr +
    // PI.
    float sr = 0.1308997f / c.size;
    float rr = 0.06544985f;
    for (int i = 0; i < c.size; i++) {
      Card next = c.get(i);
      float r = rr;
      ab.animate(next, GameRules.animationDuration());
      int count = 0;
      float dist = MotionMath.distance(next.getX(), next.getY(), rx, ry);
      if (dist > 2.25f) {
        ++count;
        ab.moveTo(rx, ry);
      } else {
        next.setPosition(rx, ry);
      }
      r += MathUtils.PI;
      if (Math.abs(r - next.getRotation()) > 0.01f) {
        ++count;
        ab.rotate(r);
      } else {
        next.setRotation(r);
      }
      if (count > 0)
        changeables.add(ab.build());
      // Height trace for 3 cards: after card 0, ry = 4.58 + 9.16 - 4.58 = 9.16; after card 1, ry =
      // 9.16 - 4.58 - 9.16 + 4.58 = 0. The cards therefore sit at 0, 9.16 and 0.
      if (n != 0) {
        if (i < mid - 1)
          ry += 4.580357f;
        else if (i >= mid)
          ry -= 4.580357f;
      } else if (i < mid) {
        ry += 4.580357f;
      } else
        ry -= 4.580357f;
      if (i == 0)
        ry += 9.160714f;
      if (i == c.size - 2)
        ry -= 9.160714f;
      if (i == 1)
        ry += 4.580357f;
      if (i == c.size - 3)
        ry -= 4.580357f;
      rx += sx + 225f;
      rr -= sr;
      // rr is reset near the middle. For 3 cards sr ≈ 0.0436 and rr becomes 0 after card 0, giving
      // angles PI + 0.0654, PI and PI - 0.0436.
      if (i == mid - 1)
        rr = (n != 0) ? -sr : 0f;
      else if (n != 0 && i == mid - 2)
        rr = sr;
    }
  }
  
  @Override
  public void draw(Batch batch) {
    this.playerView.draw(batch);
    // Later cards in the array are drawn over earlier ones.
    for (Card card : this.cards) {
      if (!GameRules.isActive(card)) continue;
      Sprite s = card.faceUp ? card.frontSprite : card.backSprite;
      s.draw(batch);
    }
  }
  
  public HandView(CardView view, int lm) {
    this.playerView = view;
    this.layoutMode = lm;
    this.cards = new Array<>();
  }
}
