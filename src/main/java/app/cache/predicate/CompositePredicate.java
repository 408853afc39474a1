/*
 * Base for predicates that combine several others, keeping the varargs array exactly as passed,
 * without copying it.
 */
package app.cache.predicate;

import com.badlogic.gdx.utils.Predicate;

public abstract class CompositePredicate<T> implements Predicate<T>
{
	public final Predicate<T>[] predicates;
	public CompositePredicate(Predicate<T>... predicates) { this.predicates = predicates; }
}
