package hec.map.hms;

import hec.map.WorldRect;

import java.io.Serializable;

/** A line (or, closed, an outline) of an HMS background map: its points as easting and northing arrays. */
public class HmsMapLine implements Serializable
{
	private double[] easts;
	private double[] norths;
	private int points;
	private boolean closedFigure;

	public HmsMapLine(double[] easts, double[] norths, int points, boolean closedFigure)
	{
		this.easts = easts;
		this.norths = norths;
		this.points = points;
		this.closedFigure = closedFigure;
	}

	/** The bounds of the first points (as many as the point count) of the line. */
	public WorldRect getExtent()
	{
		WorldRect r = new WorldRect();
		for (int i = 0; i < points; i++)
		{
			hec.map.WorldPt p = new hec.map.WorldPt(easts[i], norths[i]);
			if (i == 0) r.initToPoint(p);
			else r.growToPoint(p);
		}
		return r;
	}
}
