package hec.map.nettin;

import hec.map.ElevationGlyph;
import hec.map.GlyphDataRecord;
import hec.map.LocalPt;
import hec.map.LocalRegion;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import rma.util.AspectShadingColorContour;
import rma.util.ColorContour;
import rma.util.RMAIO;

/**
 * NetTinGlyph -
 * This class represents the depiction of the NetTin.
 */

public class NetTinGlyph extends MapGlyph implements ElevationGlyph {
	protected WorldRect _curWR = null;
	protected double _curZoom = Double.NEGATIVE_INFINITY;
	transient float[] shadingValues = null;
	transient double shadingAngle = Double.NEGATIVE_INFINITY;
	transient boolean shadingEnabled = true;
	// instance variables for triangle filling routines!!!
	// NOTE: not thread safe!!!
	int polyX[] = new int[10]; // max vertex is 4
	int polyY[] = new int[10];
	/**
	 * Filled with 0, 1, 2, 0 by contourTriangle.
	 */
	int nextVertexIndex[] = new int[4];

public NetTinGlyph() {
	super();
}

public NetTinGlyph(MapPanel mp, NetTinMap m) {
	super(mp, m);
	// Keeps any record already attached to the map identifier.
	if (_mapIdentifier.getGlyphDataRecord() == null)
		_mapIdentifier.setGlyphDataRecord(new NetTinGlyphDataRec());
}

@Override
public void fillMap(boolean keepView) {
	//--------------------------
	// If keepView false, then reset values so correct map coordinates
	// will be used even if zoom and spatial extents of new data same as old.
	//--------------------------
	if (!keepView) {
		_curWR = null;
		_curZoom = Double.NEGATIVE_INFINITY;
	}

	super.fillMap(keepView);
}

@Override
public double getMaximumElevation() {
	// Returns negative infinity when the tin has no nodes, the same as the no-data value.
	NodeContainer nodes = ((NetTinMap)_map).getNodes();
	if (nodes == null)
		return Double.NEGATIVE_INFINITY;
	else
		return (double)nodes.max;
}

@Override
public double getMinimumElevation() {
	NodeContainer nodes = ((NetTinMap)_map).getNodes();
	if (nodes == null)
		return Double.NEGATIVE_INFINITY;
	else
		return (double)nodes.min;
}

protected void scaleNodes(MapScale ms) {
	NodeContainer nodes = ((NetTinMap)_map).getNodes();
	if (nodes == null)
		return;
	int i;
	WorldPt wp = new WorldPt();

	// Stops once _paintOk goes false, leaving later nodes with the previous scale's screen
	// coordinates.
	for (i = 0; _paintOk && i < nodes.size(); i++) {
		if (nodes.e[i] != Double.NEGATIVE_INFINITY && nodes.n[i] != Double.NEGATIVE_INFINITY) {
			wp.e = nodes.e[i];
			wp.n = nodes.n[i];
			// A node outside the current world rect is marked by x = Integer.MIN_VALUE only. Its y
			// keeps the old value, so readers test x alone.
			if (_curWR.contains(wp)) {	
				nodes.x[i] = ms.e2x(nodes.e[i]);
				nodes.y[i] = ms.n2y(nodes.n[i]);
			}
			else
				nodes.x[i] = Integer.MIN_VALUE;
		}
		else
			nodes.x[i] = nodes.y[i] = Integer.MIN_VALUE;
	}
	if (i < nodes.size())
		_curWR = null;
}

@Override
public void draw(Graphics g, MapScale ms) {
	// Get handle to data record and ensure it is not null.
	NetTinGlyphDataRec dr = (NetTinGlyphDataRec)getDataRecord();
	// Makes sure a data record exists before its color contour and options are read.
	if (dr == null) {
		dr = new NetTinGlyphDataRec();
		setDataRecord(dr);
	}
	if (!dr.getSet()) dr.setGlyph(this);

	ColorContour cc = dr.getColorContour();

	NetTinMap map = (NetTinMap)_map;
	NodeContainer nodes = map.getNodes();
	EdgeContainer edges = map.getEdges();
	TriangleContainer triangles = map.getTriangles();
	if (nodes == null || edges == null || triangles == null)
		return;

	// See if the geographic extents or zoom changed for the NetTin being drawn. If it has, the
	// map coordinates must be recalculated.
	if (_curWR != null) {
		// Screen coordinates are cached in nodes.x/y and recomputed only when the view rect or
		// zoom changes. fillMap(false) clears _curWR to force this.
		if (!_curWR.equals(ms.getWorldRect()) || ms.getZoom() != _curZoom) {
			_curWR = ms.getWorldRect();
			_curZoom = ms.getZoom();
			scaleNodes(ms);
		}
	}
	else {
		_curWR = ms.getWorldRect();
		_curZoom = ms.getZoom();
		scaleNodes(ms);
	}

	// Edge drawing and filling exclude each other: with edges on, no triangles are filled.
	if (_paintOk && dr.getDrawEdges()) {
		for (int i = 0; _paintOk && i < edges.size(); i++) {
			int a = edges.intNodeIdA[i];
			int b = edges.intNodeIdB[i];
			// An edge whose first node id is Integer.MIN_VALUE is skipped.
			if (a == Integer.MIN_VALUE)
				continue;
			if (nodes.x[a] != Integer.MIN_VALUE && nodes.x[b] != Integer.MIN_VALUE) {
				g.setColor(cc.getColor((nodes.z[a] + nodes.z[b]) / 2f));
				g.drawLine(nodes.x[a], nodes.y[a], nodes.x[b], nodes.y[b]);
			}
			else if (nodes.x[a] != Integer.MIN_VALUE) {
				g.setColor(cc.getColor((nodes.z[a] + nodes.z[b]) / 2f));
				g.drawLine(nodes.x[a], nodes.y[a], ms.e2x(nodes.e[b]), ms.n2y(nodes.n[b]));
			}
			else if (nodes.x[b] != Integer.MIN_VALUE) {
				g.setColor(cc.getColor((nodes.z[a] + nodes.z[b]) / 2f));
				g.drawLine(ms.e2x(nodes.e[a]), ms.n2y(nodes.n[a]), nodes.x[b], nodes.y[b]);
			}
		}
	}

	else if (_paintOk && (cc instanceof AspectShadingColorContour)) {
		aspectShadeElevation(g, ms, cc);		
	}
	else if (_paintOk) {
		contourElevation(g, ms, cc);
	}
}

protected void aspectShadeElevation(Graphics g, MapScale ms, ColorContour cc) {
	// Get handle to data record.
	NetTinGlyphDataRec dr = (NetTinGlyphDataRec)getDataRecord();
	
	// Make temporary lookup tables for node coordinates to simplify draw code.
	double elevation[] = new double[3];
	LocalPt nodePt[] = new LocalPt[3];
	nodePt[0] = new LocalPt();
	nodePt[1] = new LocalPt();
	nodePt[2] = new LocalPt();
	NetTinMap map = (NetTinMap)_map;
	NodeContainer nodes = map.getNodes();
	EdgeContainer edges = map.getEdges();
	TriangleContainer triangles = map.getTriangles();

	double angle = dr.getAspectAngle();
	boolean enabled = dr.getAspectEnabled();
	// Shading is cached and recomputed only when the angle, the enabled flag or the triangle
	// count changes. The initial negative-infinity angle and the null array force the first computation.
	if (shadingAngle != angle || shadingValues == null || shadingEnabled != enabled
			|| shadingValues.length != triangles.size()) {
		computeShading(enabled, angle);
	}
	
	int nSize = triangles.size();
	int nodeIds[] = new int[3];
	for (int i = 0; _paintOk && i < triangles.size(); i++) {
			if (!triangles.getTriangleNodes(i, edges, nodeIds))
				continue;

			// Triangles with every node off screen are skipped. Partly visible ones project their
			// off-screen nodes directly.
			if (nodes.x[nodeIds[0]] == Integer.MIN_VALUE && nodes.x[nodeIds[1]] == Integer.MIN_VALUE &&
				nodes.x[nodeIds[2]] == Integer.MIN_VALUE) {
				continue;
			}

			for (int j = 0; j < 3; j++) {
				int k = nodeIds[j];
				if (nodes.x[k] != Integer.MIN_VALUE) {
					nodePt[j].x = nodes.x[k];
					nodePt[j].y = nodes.y[k];
				}
				else {
					nodePt[j].x = ms.e2x(nodes.e[k]);
					nodePt[j].y = ms.n2y(nodes.n[k]);
				}
				elevation[j] = (double)nodes.z[k];
			}

			for (int j=0; j<3; j++) {
				polyX[j] = nodePt[j].x;
				polyY[j] = nodePt[j].y;
			}
			// The whole triangle takes the color of its first node's elevation, modulated by its
			// shade.
			g.setColor(cc.getColor(elevation[0], shadingValues[i]));

			// Triangles are filled only through Graphics2D. The old composite is restored so the
			// alpha does not carry into later drawing.
			if (g instanceof Graphics2D) {
				Graphics2D g2d = (Graphics2D)g;
				Composite oldComposite = g2d.getComposite();
				g2d.setComposite(AlphaComposite.getInstance(
										    AlphaComposite.SRC_OVER, dr.getAlpha()));
				g.fillPolygon (polyX, polyY, 3);
				if (oldComposite != null)
					g2d.setComposite (oldComposite); 				    		    
			}
	}


}

protected void contourElevation(Graphics g, MapScale ms, ColorContour cc) {
	double elevation[] = new double[3];
	
	// Get needed tin data structures.
	NetTinMap map = (NetTinMap)_map;
	NodeContainer nodes = map.getNodes();
	EdgeContainer edges = map.getEdges();
	TriangleContainer triangles = map.getTriangles();

	// Make an array of the bin values from color contour.
	double maxValue = cc.getMaxValue();
	double minValue = cc.getMinValue();
	int nBins = 20;

	// get shading options
	NetTinGlyphDataRec dr = (NetTinGlyphDataRec)getDataRecord();
	double angle = dr.getAspectAngle();
	boolean enabled = dr.getAspectEnabled();
	if (shadingAngle != angle || shadingValues == null || shadingEnabled != enabled
			|| shadingValues.length != triangles.size()) {
		computeShading(enabled, angle);
	}

	double valueBins[] = new double[nBins+1];

	valueBins[0] = minValue;
	for (int i = 1; _paintOk && i <= nBins; i++) {
		// A color contour from 0 to 100 gives 21 boundaries: 0, 5, ..., 100.
		valueBins[i] = minValue + i * (maxValue - minValue) / nBins;
	}

	// Make temporary lookup tables for node coordinates to simplify draw code.
	LocalPt nodePt[] = new LocalPt[3];
	nodePt[0] = new LocalPt();
	nodePt[1] = new LocalPt();
	nodePt[2] = new LocalPt();

	int nSize = triangles.size();
	int nodeIds[] = new int[3];
	for (int i = 0; _paintOk && i < triangles.size(); i++) {
			if (!triangles.getTriangleNodes(i, edges, nodeIds))
				continue;

			if (nodes.x[nodeIds[0]] == Integer.MIN_VALUE && nodes.x[nodeIds[1]] == Integer.MIN_VALUE &&
				nodes.x[nodeIds[2]] == Integer.MIN_VALUE) {
				continue;
			}

			for (int j = 0; j < 3; j++) {
				int k = nodeIds[j];
				if (nodes.x[k] != Integer.MIN_VALUE) {
					nodePt[j].x = nodes.x[k];
					nodePt[j].y = nodes.y[k];
				}
				else {
					nodePt[j].x = ms.e2x(nodes.e[k]);
					nodePt[j].y = ms.n2y(nodes.n[k]);
				}
				elevation[j] = nodes.z[k];
			}

			// Check to see if 2 or more nodes have the same x,y screen coords
			// in this case, color by the average elevation and
			// draw edges to remove ambiguity of shape. Attempt is to reduce chance that
			// very small triangles of single elevation will show up as holes in the trisurface
			// due to oddities in shape of contour lines at the very small scales.
			if ((nodePt[0].x == nodePt[1].x && nodePt[0].y == nodePt[1].y) ||
				(nodePt[0].x == nodePt[2].x && nodePt[0].y == nodePt[2].y) ||
				(nodePt[1].x == nodePt[2].x && nodePt[1].y == nodePt[2].y)) {
				g.setColor(cc.getColor((elevation[0] + elevation[1] + elevation[2]) / 3.0, shadingValues[i]));
				g.drawLine(nodePt[0].x, nodePt[0].y, nodePt[1].x, nodePt[1].y);
				g.drawLine(nodePt[0].x, nodePt[0].y, nodePt[2].x, nodePt[2].y);
				g.drawLine(nodePt[2].x, nodePt[2].y, nodePt[1].x, nodePt[1].y);
			}
			else {
				// Do the filling of the triangle		
 				contourTriangle(g, nodePt, elevation, valueBins, nBins, 
 								minValue, maxValue, cc, shadingValues[i]); 
			}
	}
}

protected void contourTriangle(Graphics g, LocalPt[] nodePt, double[] elevation, double[] valueBins, int nBins,
		double minValue, double maxValue, ColorContour cc, double shadeValue) {
	NetTinGlyphDataRec dr = (NetTinGlyphDataRec)getDataRecord();

	// nextVertexIndex structure used to simplify search through triangle vertices
	nextVertexIndex[0] = 0;  nextVertexIndex[1] = 1;
	nextVertexIndex[2] = 2;  nextVertexIndex[3] = 0;

	// Find the lowest and highest elevations of the triangle.
	int lowNodeIndex = 0;
	double lowElev = elevation[0];
	int highNodeIndex = 0;
	double highElev = elevation[0];
	for (int k=1; k<3; k++) {
		if (lowElev > elevation[k]) {
			lowElev = elevation[k];
			lowNodeIndex = k;
		}
		if (highElev < elevation[k]) {
			highElev = elevation[k];
			highNodeIndex = k;
		}
	}

	// Return without filling if the triangle is completely below the first (ie no data) elevation.
	if (highElev < minValue)
		return;

	// If triangle is completely at or above highest elevation then fill with the highest
	// elevation color and return.
	else if (lowElev >= maxValue) {
		// fillPolygon wants an array of x and an array of y coordinates.
		for (int k=0; k<3; k++) {
			polyX[k] = nodePt[k].x;
			polyY[k] = nodePt[k].y;
		}   //  end for - k

		g.setColor(cc.getColor(maxValue, shadeValue));

		if (g instanceof Graphics2D) {
			Graphics2D g2d = (Graphics2D)g;
			Composite oldComposite = g2d.getComposite();
			g2d.setComposite(AlphaComposite.getInstance(
									    AlphaComposite.SRC_OVER, dr.getAlpha()));
			g.fillPolygon (polyX, polyY, 3);
			if (oldComposite != null)
				g2d.setComposite (oldComposite); 				    		    
		}

		return;
	}

	// If the triangle is flat (all elevations equal), fill entire triangle with one color and return.
	else if (lowNodeIndex == highNodeIndex) {
		for (int k=0; k<3; k++) {
			polyX[k] = nodePt[k].x;
			polyY[k] = nodePt[k].y;
		}   //  end loop
		int i = 1;
		// Finds the first bin top at or above the elevation and colors by the bin below it. With
		// bins 0, 5, ..., 100, an elevation of 12 stops at 15 and uses 10, while exactly 10 uses
		// 5. The earlier branches keep i within nBins.
		while (i <= nBins) {
			if (highElev > valueBins[i]) 		
				i++;
			else
				break;
		}
		g.setColor(cc.getColor(valueBins[i-1], shadeValue));

		if (g instanceof Graphics2D) {
			Graphics2D g2d = (Graphics2D)g;
			Composite oldComposite = g2d.getComposite();
			g2d.setComposite(AlphaComposite.getInstance(
									    AlphaComposite.SRC_OVER, dr.getAlpha()));
			g.fillPolygon (polyX, polyY, 3);
			if (oldComposite != null)
				g2d.setComposite (oldComposite); 				    		    
		}
		return;
	}

	// Now compute the first and last elevation bins for which the triangle will be filled.
	int startValueBin = 0;
	int endValueBin = nBins;
	// An elevation exactly on a boundary matches no bin, so filling starts at bin 0 or ends at
	// nBins. The extra bins either repaint the whole triangle or yield fewer than three points.
	for (int i = 0; _paintOk && i < nBins; i++) {
		double binLowValue = valueBins[i];
		double binHighValue = valueBins[i+1];
		if (lowElev > binLowValue && lowElev < binHighValue)
			startValueBin = i;
		if (highElev > binLowValue && highElev < binHighValue)
			endValueBin = i;
	}   //  end for


	// loop for each bin value between starting and ending bin values.
	// fillPolygon wants an array of x and an array of y coordinates.
	for (int k=startValueBin; _paintOk && k<=endValueBin; k++) {
		int polyPoint = 0;

		// Loop thru triangle vertices
		for (int v=0; v<3; v++) {
			// Check if current vertex has value to include in this bin.
			if (elevation[v] >= valueBins[k]) {
				polyX[polyPoint] = nodePt[v].x;
				polyY[polyPoint] = nodePt[v].y;
				polyPoint++;
			}   //  end if

			// Now compute bin value intercepts on triangle edges and store coordinates.
			if ((elevation[v] > valueBins[k] &&
				elevation[nextVertexIndex[v+1]] <= valueBins[k])
													||
				(elevation[nextVertexIndex[v+1]] > valueBins[k] &&
				elevation[v] <= valueBins[k])) {
				double edgeFraction = (valueBins[k] - elevation[v])
										/ (elevation[nextVertexIndex[v+1]] - elevation[v]);
				polyX[polyPoint] = nodePt[v].x + (int)(edgeFraction * (nodePt[nextVertexIndex[v+1]].x - nodePt[v].x));
				polyY[polyPoint] = nodePt[v].y + (int)(edgeFraction * (nodePt[nextVertexIndex[v+1]].y - nodePt[v].y));
				polyPoint++;
			}	// end if
		}	//  end for - v

		// Fewer than three points means the level is above the triangle or only touches a vertex.
		if (polyPoint > 2) {
			g.setColor(cc.getColor(valueBins[k], shadeValue));

			if (g instanceof Graphics2D) {
				Graphics2D g2d = (Graphics2D)g;
				Composite oldComposite = g2d.getComposite();
				g2d.setComposite(AlphaComposite.getInstance(
										    AlphaComposite.SRC_OVER, dr.getAlpha()));
				g.fillPolygon (polyX, polyY, polyPoint);
				if (oldComposite != null)
					g2d.setComposite (oldComposite); 				    		    
			}

		}	// end if
	}	//  end loop


	return;
}

/**
 * Computes a shading factor per triangle from the angle between the
 * triangle's normal and the light direction given by the aspect angle.
 */
protected void computeShading(boolean enabled, double angle) {
	double elevation[] = new double[3];
	LocalPt nodePt[] = new LocalPt[3];
	nodePt[0] = new LocalPt();
	nodePt[1] = new LocalPt();
	nodePt[2] = new LocalPt();

	// Get handle to needed tin data structures.
	NetTinMap map = (NetTinMap)_map;
	NodeContainer nodes = map.getNodes();
	EdgeContainer edges = map.getEdges();
	TriangleContainer triangles = map.getTriangles();

	shadingAngle = angle;
	shadingEnabled = enabled;
	// Turns the aspect angle into a light direction, with 0.5 as its upward part. Angle 90 gives
	// rad 0, so (1, 0, 0.5) normalizes to about (0.894, 0, 0.447). Angle 0 gives (0, 1, 0.5)
	// before normalizing.
	double rad = -0.017453292519943295*(angle - 90);
	double a = Math.cos(rad);
	double b = Math.sin(rad);
	double c = 0.5;
	double d = Math.sqrt(a*a + b*b + c*c);
	a = a/d; b = b/d; c = c/d;
	double [] p;
	double [] q;
	double [] n = new double[3];
	
	int nSize = triangles.size();
	int nodeIds[] = new int[3];
	// Holds one value per triangle index. Triangles rejected by getTriangleNodes keep 0. With
	// shading disabled, every other triangle gets 1.0.
	shadingValues = new float[triangles.size()];
	for (int i = 0; _paintOk && i < triangles.size(); i++) {
			if (!triangles.getTriangleNodes(i, edges, nodeIds))
				continue;
			
			shadingValues[i] = 1.0f;
			if (!enabled) continue;
			
			for (int j = 0; j < 3; j++) {
				elevation[j] = nodes.z[nodeIds[j]];
			}
			
			p = new double[3];
			q = new double[3];

			p[0] = nodes.e[nodeIds[1]] - nodes.e[nodeIds[0]];  
			p[1] = nodes.n[nodeIds[1]] - nodes.n[nodeIds[0]];  
			// Elevation differences are scaled by 10, so slope counts for more in the normal than
			// horizontal distance does.
			p[2] = 10.*(elevation[1] - elevation[0]);  

			q[0] = nodes.e[nodeIds[2]] - nodes.e[nodeIds[0]];  
			q[1] = nodes.n[nodeIds[2]] - nodes.n[nodeIds[0]];  
			q[2] = 10.*(elevation[2] - elevation[0]);  

			n[0] = (p[1]*q[2] - p[2]*q[1]);
			n[1] = (p[2]*q[0] - p[0]*q[2]);
			n[2] = (p[0]*q[1] - p[1]*q[0]);

			d = Math.sqrt(n[0]*n[0]+n[1]*n[1]+n[2]*n[2]);

			double inten = 1.0d;
			// A zero-length normal from collinear nodes keeps full intensity 1.0 instead of
			// dividing by zero.
			if (d != 0.0d) {
				inten = (a*n[0] + b*n[1] + c*n[2])/d;
			}
			// The sign of n[2] depends on vertex order. Flipping keeps the normal pointing up, so
			// shading does not depend on winding.
			if (n[2] < 0.0d) {
				inten = -inten;
			}

			// Maps the cosine range [-1, 1] to about [0.111, 1]. -1 gives 0.25 / 2.25 and 1 gives
			// 1.0, so a face turned away from the light is darkened but never black.
			shadingValues[i] = (float)((inten + 1.25d) / 2.25d);
	}
	if (!_paintOk)
		shadingAngle = Double.NEGATIVE_INFINITY;
}

@Override
public double getNoDataValue() {

	return Double.NEGATIVE_INFINITY;
}

@Override
public float getElevationAt(int X, int Y) {
float [] coeffs = new float[3];

	// Convert X and Y pixel location to east, north world coords.
	MapScale ms = _mapPanel.scale();
	WorldPt wp = new WorldPt(ms.x2e(X), ms.y2n(Y));

	WorldPt nodePt[] = new WorldPt[3];
	nodePt[0] = new WorldPt();
	nodePt[1] = new WorldPt();
	nodePt[2] = new WorldPt();
	WorldRegion triRegion = new WorldRegion();
	triRegion.pts.addElement(nodePt[0]);
	triRegion.pts.addElement(nodePt[1]);
	triRegion.pts.addElement(nodePt[2]);
	
	NetTinMap map = (NetTinMap)_map;
	if (map == null) {
		System.out.println("Error getting tin for depth interpolation");
		return Float.NEGATIVE_INFINITY;
	}
	NodeContainer nodes = map.getNodes();
	EdgeContainer edges = map.getEdges();
	TriangleContainer triangles = map.getTriangles();
	if (nodes == null || edges == null || triangles == null) {
		return Float.NEGATIVE_INFINITY;
	}

	int nSize = triangles.size();
	int nodeIds[] = new int[3];
	// Only triangles with at least one node on screen are searched, and the first one containing
	// the point supplies the value. Negative infinity means no data, as in getNoDataValue.
	for (int i = 0; i < triangles.size(); i++) {
			if (!triangles.getTriangleNodes(i, edges, nodeIds))
				continue;

			if (nodes.x[nodeIds[0]] == Integer.MIN_VALUE && nodes.x[nodeIds[1]] == Integer.MIN_VALUE &&
				nodes.x[nodeIds[2]] == Integer.MIN_VALUE) {
				continue;
			}

			for (int j = 0; j < 3; j++) {
				int k = nodeIds[j];
				nodePt[j].e = nodes.e[k];
				nodePt[j].n = nodes.n[k];
			}
			
			// See if the user selected screen point is within the current triangle.
			if (triRegion.contains(wp)) {
				return triangles.interpolateDepth(i, wp, edges, nodes);
			}
	}

	// User selected screen point not in currently visible triangles.
	return Float.NEGATIVE_INFINITY;
}

public void cropToViewPort() {
	NetTinMap map = (NetTinMap)_map;
	if (map == null)
		return;

	map.crop(_mapPanel.scale().getWorldRect());

}

@Override
public void drawElevationStats(Graphics g, LocalRegion selectRegion) {
	float rMaxElev, rMinElev, rAvgDepth, rArea;
	rMaxElev = -Float.MAX_VALUE;
	rMinElev = Float.MAX_VALUE;
	rAvgDepth = 0.f;
	rArea = 0.f;

	float [] stats = new float[4];	
	MapScale ms = _mapPanel.scale();

	// Convert pick region to world coordinates.
	WorldRegion wld_r = new WorldRegion();
	for (int i=0; i<selectRegion.pts.size(); i++) {
		wld_r.pts.addElement(ms.lp2wp((LocalPt)selectRegion.pts.elementAt(i)));
	}

	WorldPt nodePt[] = new WorldPt[3];
	nodePt[0] = new WorldPt();
	nodePt[1] = new WorldPt();
	nodePt[2] = new WorldPt();
	
	NetTinMap map = (NetTinMap)_map;
	if (map == null) {
		System.out.println("Error getting tin for depth interpolation");
		return;
	}
	NodeContainer nodes = map.getNodes();
	EdgeContainer edges = map.getEdges();
	TriangleContainer triangles = map.getTriangles();
	if (nodes == null || edges == null || triangles == null) {
		return;
	}

	int nSize = triangles.size();
	int nodeIds[] = new int[3];
	g.setPaintMode();
	g.setColor(Color.lightGray);
	for (int i = 0; i < triangles.size(); i++) {
			if (!triangles.getTriangleNodes(i, edges, nodeIds))
				continue;

			// Only triangles with all nodes on screen are considered.
			if (nodes.x[nodeIds[0]] == Integer.MIN_VALUE || nodes.x[nodeIds[1]] == Integer.MIN_VALUE ||
				nodes.x[nodeIds[2]] == Integer.MIN_VALUE) {
				continue;
			}

			for (int j = 0; j < 3; j++) {
				int k = nodeIds[j];
				nodePt[j].init(nodes.e[k], nodes.n[k]);
			}

			if (wld_r.contains(nodePt[0]) && wld_r.contains(nodePt[1]) && wld_r.contains(nodePt[2])) {
				g.drawLine(nodes.x[nodeIds[0]], nodes.y[nodeIds[0]], nodes.x[nodeIds[1]], nodes.y[nodeIds[1]]);
				g.drawLine(nodes.x[nodeIds[1]], nodes.y[nodeIds[1]], nodes.x[nodeIds[2]], nodes.y[nodeIds[2]]);
				g.drawLine(nodes.x[nodeIds[2]], nodes.y[nodeIds[2]], nodes.x[nodeIds[0]], nodes.y[nodeIds[0]]);
				if (triangles.calcElevStats(i, edges, nodes, stats)) {
					if (rMaxElev < stats[0]) rMaxElev = stats[0];
					if (rMinElev > stats[1]) rMinElev = stats[1];
					// stats[3] weights stats[2] into an area-weighted average and is summed as the
					// reported AREA. stats[0] and stats[1] are kept as the running max and min.
					rAvgDepth += stats[2] * stats[3];
					rArea += stats[3];
				}
			}
	}
	
	// If nothing qualifies, rArea stays 0 and the "NO POINTS SELECTED" box is drawn instead.
	if (rArea > 0) rAvgDepth /= rArea;

	// display results
	LocalPt pt = selectRegion.getCenterPt();
	g.setPaintMode();
	g.setFont(new Font("SansSerif", Font.PLAIN, 12));
	FontMetrics fm = g.getFontMetrics();

	if (rArea > 0.0) {
		String sMaxElev = "MAX: " + RMAIO.setPrecision2(rMaxElev, 0);
		String sMinElev = "MIN: " + RMAIO.setPrecision2(rMinElev, 0);
		String sAvgElev = "AVG: " + RMAIO.setPrecision2(rAvgDepth, 0);
		String sArea = "AREA: " + RMAIO.setPrecision2(rArea, 0);
		int overallHeight = fm.getHeight() * 4;
		int maxWidth = Math.max(Math.max(fm.stringWidth(sArea), fm.stringWidth(sMaxElev)),
				Math.max(fm.stringWidth(sMinElev), fm.stringWidth(sAvgElev)));
		// draw a solid white box for the background
		g.setColor(Color.white);
		// drawString puts text on its baseline, so the box starts max ascent above pt.y.
		g.fillRect(pt.x - 1, pt.y - fm.getMaxAscent() - 1, maxWidth + 2, overallHeight + 2);
		g.setColor(Color.black);
	
		// display text
		g.drawString(sMaxElev, pt.x, pt.y);
		pt.y += fm.getHeight();
		g.drawString(sMinElev, pt.x, pt.y);
		pt.y += fm.getHeight();
		g.drawString(sAvgElev, pt.x, pt.y);
		pt.y += fm.getHeight();
		g.drawString(sArea, pt.x, pt.y);
	} else {
		String sNoSelection = "NO POINTS SELECTED";
		int overallHeight = fm.getHeight();
		int maxWidth = fm.stringWidth(sNoSelection);
		// draw a solid white box for the background
		g.setColor(Color.white);
		g.fillRect(pt.x - 1, pt.y - fm.getMaxAscent() - 1, maxWidth + 2, overallHeight + 2);
		g.setColor(Color.black);
	
		// display text
		g.drawString(sNoSelection, pt.x, pt.y);
	
	}
}

@Override
public GlyphDataRecord getDefaultDataRecord () {
	NetTinGlyphDataRec rec = new NetTinGlyphDataRec ();
	rec.setGlyph (this);
	return rec;
}
}
