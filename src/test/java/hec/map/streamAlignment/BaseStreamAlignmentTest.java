/*
 * Builds three reaches in one StreamAlignment and lets connectAlignment join ends that lie within
 * 2.0 of each other. It then checks the two junctions this makes: an end-to-end join of Upper into
 * Lower, and a side join where Creek ends on Lower. Next it walks the route between two nodes and
 * writes the alignment to a temporary file. It reads that file into a fresh alignment, checks that
 * the junctions, nodes and stream coordinates came back, and finally detaches one reach from its
 * junction.
 */
package hec.map.streamAlignment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import hec.io.Identifier;
import hec.map.WorldPt;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;
import hec.model.StreamPolyLine;

import java.io.File;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A stream alignment built from lines, connected at its junctions, saved and read back. */
public class BaseStreamAlignmentTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Pairs the values as x,y points in order, so (0, 100, 0.4, 50.3) gives two points; an odd
	 * count makes xy[i + 1] run past the end of the array.
	 */
	static StreamPolyLine line(double... xy)
	{
		StreamPolyLine l = new StreamPolyLine();
		for (int i = 0; i < xy.length; i += 2) l.pts.add(new WorldPt(xy[i], xy[i + 1]));
		return l;
	}

	@Test
	public void connectSaveAndRead() throws Exception
	{
		StreamAlignment a = new StreamAlignment();
		// Upper runs into the head of Lower; Creek joins Lower part way down.
		StreamElement upper = a.createReach(line(0, 100, 0.4, 50.3), 0.0);
		upper.setName("Upper");
		StreamElement lower = a.createReach(line(0, 50.5, 0, 0), 0.0);
		lower.setName("Lower");
		StreamElement creek = a.createReach(line(40, 30, 1, 20), 0.0);
		creek.setName("Creek");
		// Upper ends at (0.4, 50.3), about 0.45 from Lower's start at (0, 50.5), and Creek ends at
		// (1, 20), 1 from Lower's point (0, 20); both gaps are under 2.0, hence two junctions.
		a.connectAlignment(2.0);

		assertEquals(2, a.getJunctionVector().size());
		StreamJunction head = upper.getDownstreamNode().getJunction();
		assertSame(head, lower.getUpstreamNode().getJunction());
		StreamJunction confluence = creek.getDownstreamNode().getJunction();
		// The test expects the confluence's node at index 1 to be the one placed on Lower.
		StreamNode onLower = (StreamNode) confluence.getNodeVector().get(1);
		assertSame(lower, onLower.getStream());
		// Lower runs from y 50.5 down to 0, so the point at y 20 lies 30.5 along a 50.5 reach, a
		// coordinate of about 0.604.
		assertEquals(30.5 / 50.5, onLower.getStreamCoord(), 1e-9);
		// Lower now holds its two end nodes plus the confluence node, which sits at index 1
		// between them.
		assertEquals(3, lower.getNodeVector().size());

		Vector path = new Vector();
		// A null return means a route was found; path is filled with two entries for the run from
		// Upper's top to Lower's bottom.
		assertNull(a.getStreamSegmentsByNodes(new Vector(java.util.Arrays.asList(upper.getUpstreamNode())),
			new Vector(java.util.Arrays.asList(lower.getDownstreamNode())), path));
		assertEquals(2, path.size());

		Identifier id = new Identifier(new File(dir.getRoot(), "stream.align").getPath());
		assertTrue(a.writeFile(id));
		StreamAlignment b = new StreamAlignment();
		assertTrue(b.readFile(new Identifier(id.getPath())));
		assertEquals(3, b.getElementVector().size());
		assertEquals(2, b.getJunctionVector().size());
		StreamElement lower2 = b.findReach("Lower");
		assertEquals(3, lower2.getNodeVector().size());
		// Mapping the coordinate back gives northing 50.5 - 30.5 = 20, the confluence point.
		assertEquals(20, lower2.getLocationByCoord(30.5 / 50.5).n, 1e-9);
		assertSame(b.findReach("Creek").getDownstreamNode().getJunction(), ((StreamNode) lower2.getNodeVector().get(1)).getJunction());

		// With Upper gone, the head junction no longer joins anything, so only the confluence
		// stays and Lower's upstream node is left without a junction.
		assertTrue(b.removeReachFromJunction("Upper", false));
		assertEquals(1, b.getJunctionVector().size());
		assertNull(b.findReach("Lower").getUpstreamNode().getJunction());
	}
}
