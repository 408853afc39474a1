/*
 * Inverts one wrapped predicate, returning true exactly when that predicate returns false for the
 * value.
 */
package app.cache.predicate;

import com.badlogic.gdx.utils.Predicate;

public class NotPredicate<T> implements Predicate<T>
{
	public final Predicate<T> predicate;
	public NotPredicate(Predicate<T> predicate) { this.predicate = predicate; }

	@Override
	public boolean evaluate(T t)
	{
		return !predicate.evaluate(t);
	}
}
