/*
 * Implements the Marker interface and adds no members of its own.
 */
package app.impl;

import app.markers.Marker;

public final class EmptyImpl implements Marker {
}
