// Stand-in for androidx.work.ContentUriTriggers (WorkManager), which no registry here serves:
// the set of content URI triggers, with the add(Uri, boolean) that GameRules calls.
package androidx.work;

import android.net.Uri;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class ContentUriTriggers {

    /**
     * Triggers added here cannot be read back; WorkManager's class returns them from
     * getTriggers().
     */
    private final Set<Trigger> triggers = new HashSet<>();

    public void add(Uri uri, boolean triggerForDescendants) {
        triggers.add(new Trigger(uri, triggerForDescendants));
    }

    /**
     * One content URI, and whether changes below it count too.
     */
    public static final class Trigger {

        private final Uri uri;
        private final boolean triggerForDescendants;

        Trigger(Uri uri, boolean triggerForDescendants) {
            this.uri = uri;
            this.triggerForDescendants = triggerForDescendants;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Trigger)) {
                return false;
            }
            Trigger other = (Trigger) o;
            return triggerForDescendants == other.triggerForDescendants && Objects.equals(uri, other.uri);
        }

        @Override
        public int hashCode() {
            return Objects.hash(uri, triggerForDescendants);
        }
    }

}
