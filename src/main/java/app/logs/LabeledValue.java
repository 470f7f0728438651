/*
 * Pairs a label with a value. The two-argument constructor sets kind 1 and the no-argument one
 * sets kind 0, and only kind decides toString.
 */
package app.logs;

public final class LabeledValue {
    public final int kind;
    public String label;
    public String value;

    public LabeledValue() {
        kind = 0;
    }

    public LabeledValue(String label, String value) {
        kind = 1;
        this.label = label;
        this.value = value;
    }

    @Override
    public String toString() {
        // Kind 1 prints label(value): "abc" and "from_rom" give abc(from_rom). Kind 0 falls back
        // to Object.toString even after label and value are set, as loadMid does.
        switch (kind) {
            case 1:
                return new StringBuilder().append(label).append("(").append(value).append(")").toString();
            default:
                return super.toString();
        }
    }
}
