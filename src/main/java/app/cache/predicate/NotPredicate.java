package app.cache.predicate;

import c.b.a.r.f0;

public class NotPredicate<T> implements f0<T>
{
	public final f0<T> predicate;
	public NotPredicate(f0<T> predicate) { this.predicate = predicate; }

	@Override
	public boolean a(T t)
	{
		// Inverts the wrapped result; the wrapped predicate must be set.
		return !predicate.a(t);
	}
}
