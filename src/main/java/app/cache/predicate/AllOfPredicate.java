/*
 * Returns true only if every wrapped predicate accepts the value, stopping at the first rejection;
 * with no predicates it returns true.
 */
package app.cache.predicate;

import com.badlogic.gdx.utils.Predicate;

public class AllOfPredicate<T> extends CompositePredicate<T>
{
	public AllOfPredicate(Predicate<T>... predicates) { super(predicates); }

	@Override
	public boolean evaluate(T t)
	{
		Predicate<T>[] ts = predicates;
		for (int i = 0; i < ts.length; i++)
		{
			if (!ts[i].evaluate(t)) { return false; }
		}
		return true;
	}
}
