package app.service;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Disposable;

import java.util.HashSet;
import java.util.Set;

/**
 * Handles generating six-length alphanumeric ids
 */
public class IdGenerator implements Disposable {

    /**
     * The generated ids
     */
    public final Set<String> usedIds;

    /**
     * The 62 characters ids are built from: A-Z, 0-9 and a-z
     */
    public final String alphabet;

    public IdGenerator() {
        this.usedIds = new HashSet<>();
        this.alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
                + "0123456789"
                + "abcdefghijklmnopqrstuvwxyz";
    }

    /**
     * Gets the next id to be used
     *
     * @return the next id as a String
     */
    public String nextId() {
        // Retries until the id has not been handed out before, so ids are unique until dispose
        // clears the set.
        String nextId;
        do {
            nextId = generate();

        } while (usedIds.contains(nextId));

        usedIds.add(nextId);

        return nextId;
    }

    /**
     * Generates an id
     *
     * @return the generated id as a String
     */
    public final String generate() {
        StringBuilder builder = new StringBuilder(6);

        for (int n = 0; n < 6; ++n) {
            // Picks an index from 0 to 61, covering every character of the alphabet.
            builder.append(alphabet.charAt(MathUtils.random(0, alphabet.length() - 1)));
        }

        return builder.toString();
    }

    @Override
    public void dispose() {
        this.usedIds.clear();
    }

}
