/*
 * Declares a single callback that takes an int, called once for each level change.
 */
package app.animation;

/**
 * Told the new level each time a ResizeState's level changes.
 */
public interface LevelListener {
    void onLevelChanged(int level);
}
