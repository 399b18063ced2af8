/*
 * Marker type that adds Java serialization and declares no methods.
 */
package hec.data.rating;

import java.io.Serializable;

interface SerializableRatingSeries extends Serializable
{}
