package inject;

/** A source of one instance, resolved when first asked for. */
public interface InstanceSource extends Provider {
}
