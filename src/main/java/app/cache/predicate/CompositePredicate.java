package app.cache.predicate;

import c.b.a.r.f0;

public abstract class CompositePredicate<T> implements f0<T>
{
	public final f0<T>[] predicates;
	/**
	 * The varargs array is stored as passed, without a copy.
	 */
	public CompositePredicate(f0<T>... predicates) { this.predicates = predicates; }
}
