/*
 * A single mutable field, null until set, that links to a b_2 connection holder.
 */
package android.support.v4.media;

/** The media browser a media-button receiver connects with; a is its implementation. */
public final class e_2 {
    public b_2 a;
}
