package storage;

/** The measurement data store (members as its users need them). */
public interface DataStore {
}
