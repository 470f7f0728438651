/*
 * Holds an owning ResizeState and the int owner.index had at construction; later changes to it are
 * not seen.
 */
package app.render;

public final class ViewState {

    public final ResizeState owner;
    public final int ownerIndex;

    public ViewState(ResizeState owner) {
        this.owner = owner;
        this.ownerIndex = owner.index;
    }
}
