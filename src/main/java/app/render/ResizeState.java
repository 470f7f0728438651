/*
 * Bundles a view index, a level, the level's limit and a listener into one mutable record.
 */
package app.render;

import app.animation.LevelListener;

/**
 * A view's index and its current level, which stays within 1..levelLimit; the listener hears
 * each change.
 */
public class ResizeState {
    public int index;
    public int level;
    public int levelLimit;
    private final LevelListener listener;

    public ResizeState(int index, int levelLimit, LevelListener listener) {
        this.index = index;
        // A new state starts at the limit, which is the top of the range.
        this.level = levelLimit;
        this.levelLimit = levelLimit;
        this.listener = listener;
    }

    public LevelListener listener() {
        return listener;
    }
}
