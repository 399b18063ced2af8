package hec.model;

import hec.map.WorldLine;
import hec.map.WorldPt;

import java.util.Collections;

/**
 * A stream's line pieced together from lines that meet end to end.
 */
public class StreamPolyLine extends WorldLine
{
	public StreamPolyLine()
	{
	}

	/**
	 * Joins the line on at whichever end it meets, turning it round when needed; false when it
	 * meets neither end.
	 */
	public boolean add(WorldLine line)
	{
		if (line == null || line.pts.isEmpty()) return false;
		if (pts.isEmpty())
		{
			pts.addAll(line.pts);
			return true;
		}
		int n = line.pts.size();
		WorldPt first = getFirstPt(), last = getLastPt();
		if (last.equals(line.getFirstPt()))
			for (int i = 1; i < n; i++) pts.add(line.pts.get(i));
		else if (last.equals(line.getLastPt()))
			for (int i = n - 2; i >= 0; i--) pts.add(line.pts.get(i));
		else if (first.equals(line.getLastPt()))
			for (int i = n - 2; i >= 0; i--) pts.add(0, line.pts.get(i));
		else if (first.equals(line.getFirstPt()))
			for (int i = 1; i < n; i++) pts.add(0, line.pts.get(i));
		else
			return false;
		return true;
	}

	/** Drops repeated points; true when at least two points are left. */
	public boolean validate()
	{
		for (int i = pts.size() - 1; i > 0; i--)
		{
			if (pts.get(i).equals(pts.get(i - 1))) pts.removeElementAt(i);
		}
		return pts.size() > 1;
	}

	public void reverseDirection()
	{
		Collections.reverse(pts);
	}
}
