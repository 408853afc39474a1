package app.cache.predicate;

import c.b.a.r.f0;

public class AllOfPredicate<T> extends CompositePredicate<T>
{
	public AllOfPredicate(f0<T>... predicates) { super(predicates); }

	@Override
	public boolean a(T t)
	{
		f0<T>[] ts = predicates;
		// Stops at the first false; with no predicates the result is true.
		for (int i = 0; i < ts.length; i++)
		{
			if (!ts[i].a(t)) { return false; }
		}
		return true;
	}
}
