/*
 * Fixed-length array of points plus a count of those in use, each point created for the same
 * builder.
 */
package hms.model.basin.hydraulics;

class ProfilePoints {
    int count;
    ProfilePoint[] points;
    final CulvertPropertiesBuilder owner;

    ProfilePoints(CulvertPropertiesBuilder owner, int count) {
        this.owner = owner;
        this.count = count;
        this.points = new ProfilePoint[count];
        for(int i = 0; i < count; i++)
            this.points[i] = new ProfilePoint(owner);
    }
}
