/*
 * Builds one seat's panel on the table: a 165 by 165 actor holding a frame label, face-up and
 * face-down images, a score label and an optional extra widget. The score exists only as label
 * text, which showWins writes and getScore parses back.
 */
package app.table;

import app.cards.GameRules;
import app.util.task.TaskUtil;
import app.ui.sprite.SpriteWidget;
import app.ui.table.ActorTable;
import app.actor.text.TextElement;

public class CardView extends ActorTable {

  public final TextElement frame;
  public final SpriteWidget faceUpImage;
  public final SpriteWidget faceDownImage;
  public final TextElement scoreLabel;
  public final int seatIndex;

  public CardView(TextElement label,
                  SpriteWidget faceUpImage,
                  SpriteWidget faceDownImage,
                  TextElement scoreLabel, SpriteWidget label2, int seatIndex) {
    this.frame = label;
    this.faceUpImage = faceUpImage;
    this.faceDownImage = faceDownImage;
    this.scoreLabel = scoreLabel;
    this.seatIndex = seatIndex;
    this.bounds.setSize(165f, 165f);
    // Centres the panel vertically in the 1000-unit-high view at (1000 - 165) * 0.5 = 417.5;
    // GameRules.centerX supplies x.
    setPosition(GameRules.centerX(this), (1000.0f - bounds.height) * 0.5f);
    // Seat 0 gets no frame label.
    if (seatIndex != 0)
      addChild(label);
    addChild(faceUpImage);
    addChild(faceDownImage);
    addChild(scoreLabel);
    if (label2 != null)
      addChild(label2);
  }

  public int getScore() {
    String label = scoreLabel.text;
    // Takes the text after the last space, so "Won: 3" yields 3. Text without a trailing integer
    // makes parseInt throw NumberFormatException.
    String value = label.substring(label.lastIndexOf(" ") + 1);
    return Integer.parseInt(value);
  }

  public void setFaceUp(boolean up) {
    faceUpImage.setAlpha(up ? 1f : 0f);
    faceDownImage.setAlpha(up ? 0f : 1f);
  }
  
  public void showWins(int wins) {
    float orig = scoreLabel.getWidth();
    scoreLabel.setText(TaskUtil.format("Won: %d", wins));
    // For seat 3 the label moves left by however much it widened, which keeps its right edge
    // fixed; growing from 80 to 95 shifts it by -15.
    if (seatIndex == 3) {
      scoreLabel.translate(orig - scoreLabel.getWidth(), 0f);
    }
  }
}
