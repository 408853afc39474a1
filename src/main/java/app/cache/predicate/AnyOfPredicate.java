package app.cache.predicate;

import c.b.a.r.f0;

public class AnyOfPredicate<T> extends CompositePredicate<T>
{
	public AnyOfPredicate(f0<T>... predicates) { super(predicates); }

	@Override
	public boolean a(T t)
	{
		f0<T>[] ts = predicates;
		for (int i = 0; i < ts.length; i++)
		{
			// Stops at the first true; with no predicates the result is false.
			if (ts[i].a(t)) { return true; }
		}
		return false;
	}
}
