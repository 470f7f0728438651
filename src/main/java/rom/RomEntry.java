/*
 * Immutable pair of a manufacturer name and the kind of version property to read on that maker's
 * devices.
 */
package rom;

/** A manufacturer and the kind of ROM version property read on its devices. */
public final class RomEntry {
    public final String manufacturer;
    public final int kind;

    public RomEntry(String manufacturer, int kind) {
        this.manufacturer = manufacturer;
        this.kind = kind;
    }
}
