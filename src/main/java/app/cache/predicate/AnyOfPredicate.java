/*
 * Returns true as soon as any wrapped predicate accepts the value, and false if none do, including
 * when none are given.
 */
package app.cache.predicate;

import com.badlogic.gdx.utils.Predicate;

public class AnyOfPredicate<T> extends CompositePredicate<T>
{
	public AnyOfPredicate(Predicate<T>... predicates) { super(predicates); }

	@Override
	public boolean evaluate(T t)
	{
		Predicate<T>[] ts = predicates;
		for (int i = 0; i < ts.length; i++)
		{
			if (ts[i].evaluate(t)) { return true; }
		}
		return false;
	}
}
