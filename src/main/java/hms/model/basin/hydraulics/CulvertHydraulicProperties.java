package hms.model.basin.hydraulics;

/**
 * Hydraulic properties of a culvert barrel by depth: top width, wetted perimeter, flow area and
 * the depth of the area's centroid below the water surface, one row per tabulated depth.
 */
class CulvertHydraulicProperties {
    final double[] depth;
    final double[] topWidth;
    final double[] wetPerimeter;
    final double[] area;
    final double[] centroid;

    CulvertHydraulicProperties(int rows) {
        depth = new double[rows];
        topWidth = new double[rows];
        wetPerimeter = new double[rows];
        area = new double[rows];
        centroid = new double[rows];
    }
}
