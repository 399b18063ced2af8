/*
 * Elevation source: value at a world point, extreme elevations and no-data value.
 */
package hec.map;

public interface ElevationMap extends MapObjectInterface {
	float getElevation(WorldPt pt);

	@Override
	String getName();

	double getMaximumElevation();

	double getMinimumElevation();

	double getNoDataValue();
}
