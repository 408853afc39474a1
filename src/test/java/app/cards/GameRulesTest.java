/*
 * Checks that GameRules.publicConstructor finds a constructor by class and parameter types, using
 * StringBuilder(String) and calling it to build a value.
 */
package app.cards;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.utils.reflect.Constructor;
import org.junit.Test;

/** GameRules' reflection helpers. */
public class GameRulesTest {

  @Test
  public void publicConstructorFindsTheConstructorOfTheGivenParameterTypes() throws Exception {
    Constructor constructor = GameRules.publicConstructor(StringBuilder.class, String.class);
    assertEquals("deck", constructor.newInstance("deck").toString());
  }
}
