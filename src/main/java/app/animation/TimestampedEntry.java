/*
 * Pairs a LevelListener with a Date; both are final and set once in the constructor.
 */
package app.animation;

import java.util.Date;

public final class TimestampedEntry {

    public final LevelListener listener;

    public final Date date;

    public TimestampedEntry(LevelListener listener, Date date) {
        this.listener = listener;
        this.date = date;
    }
}
