package hms.model.basin.hydraulics;

/**
 * A point of a culvert outline; x across the barrel from its center line, y up from its invert.
 */
class ProfilePoint {
    double x;
    double y;
    final CulvertPropertiesBuilder owner;

    ProfilePoint(CulvertPropertiesBuilder owner) {
        this.owner = owner;
    }
}
