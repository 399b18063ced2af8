/*
 * Loads a triangulated network from a fixed-column text file, opened through the map identifier,
 * into parallel stores indexed by node number. `load` reads a triangle section first and a node
 * section second. Each section ends at a 9999 or Integer.MIN_VALUE node field. Each node record
 * gives a point and five values, and the points also grow the bounding box. `unload` empties every
 * store and clears the loaded flag, so the next `load` reads the file again.
 */
package hec.map.tin;

import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * Title:        TinMap
 * Description:  Represents a TIN model map.
 */
public class TinMap extends MapObject implements MapObjectInterface {
  /**
   * Points indexed by node number; slots for numbers that had no node record stay null.
   */
  Vector nodes = new Vector();
  /**
   * Holds five Vectors, each sized like nodes and indexed by node number, filled in order from
   * columns 30-40, 40-50, 50-60, 60-70 and 70-80 of a node record.
   */
  Vector nodeValues = new Vector();
  Vector triangles = new Vector();
  WorldRect bounds = new WorldRect();

  public TinMap(String filename) {
    super(filename);
  }

	public TinMap(MapIdentifier mapId) {
		super(mapId);
	}

  public TinMap() {
  }

  public int getNodeCount() {
    return (nodes.size());
  }

  public WorldPt getNode(int num) {
    return ((WorldPt) (nodes.elementAt(num)));
  }

  public int getTriCount() {
    return (triangles.size());
  }

  public WorldRect getExtent() {
    // Builds a new WorldRect from the fields of bounds rather than handing out bounds itself.
    return (new WorldRect(bounds.w, bounds.n, bounds.e, bounds.s));
  }

	public void unload() {
		nodes.removeAllElements();
		nodeValues.removeAllElements();
		triangles.removeAllElements();
  		bounds=new WorldRect();
		// Clearing the flag lets load run its parse again instead of returning early.
		_loaded = false;
	}

  /*
   * Reads the triangle records first, then the node records with their
   * five value columns.
   */
  public void load() throws IOException {
    double c5, c6;
    int com1, node, counter;
    String line;
    WorldPt pt;
    BufferedReader inFile = null;
    int numNodes = 0;
    Vector s = new Vector();
    int tn[] = new int[4];
    double elevMin, elevMax, z1, ptn, pte;
		if (!_loaded) {
	    try {
	      new Date().getTime();
	      inFile = _mapId.getFile().getBufferedReader();
	      // skip the three header lines
	      inFile.readLine();
	      inFile.readLine();
	      inFile.readLine();
	      // The first triangle record follows the three header lines.
	      line = inFile.readLine();
	      while (line != null) {
	        int line_length = line.length();
	        // A line too short for the 5-column node field is skipped rather than ending the
	        // section.
	        if (line_length < 5) {
	          line = inFile.readLine();
	          continue;
	        }
	        //parse the first 5 spaces of line
		node = RMAIO.parseInt(line.substring(0, 5));
	        if (node == 9999)
	          break;
	        if (node == Integer.MIN_VALUE)
	          break;
	        // Column 45-50 is read below, so shorter lines are skipped.
	        if (line_length < 50) {
	          line = inFile.readLine();
	          continue;
	        }
	        // Reads node numbers from columns 5-10, 15-20, 25-30 and 35-40 (i=2 gives com1=30,
	        // substring 25-30); numNodes keeps the largest one to size the node stores.
	        for (int i = 0; i < 4; i++) {
	          tn[i] = Integer.MIN_VALUE;
		  com1 = (i + 1) * 10;
		  tn[i] = RMAIO.parseInt(line.substring(com1-5, com1));
	          if (numNodes < tn[i]) {
	            numNodes = tn[i];
	          }
	        }
	        //parse out com1
		com1 = RMAIO.parseInt(line.substring(45, 50));
	        // Outside 1..900 the line adds no triangles, though its node numbers have already
	        // raised numNodes.
	        if (com1 == Integer.MIN_VALUE || com1 < 1 || com1 > 900) {
	          line = inFile.readLine();
	          continue;
	        }
	        // A record splits into triangles (tn0,tn1,tn2) and (tn2,tn3,tn0), sharing the tn0-tn2
	        // edge; nodes 1,2,3,4 give (1,2,3) and (3,4,1).
	        if (tn[2] != Integer.MIN_VALUE && tn[2] > 0) {
	          TinTriangle newTri = new TinTriangle();
		  newTri.node[0] = tn[0];
	          newTri.node[1] = tn[1];
	          newTri.node[2] = tn[2];
                  
	          triangles.addElement(newTri);
	        }
	        if (tn[3] != Integer.MIN_VALUE && tn[3] > 0) {
	          TinTriangle newTri = new TinTriangle();
		  newTri.node[0] = tn[2];
	          newTri.node[1] = tn[3];
	          newTri.node[2] = tn[0];
	          triangles.addElement(newTri);
	        }
	        line = inFile.readLine();
	      } //end of while loop on line
	      // Size numNodes+1 makes the largest node number a valid index.
	      nodes.setSize(numNodes + 1);
	
	      Vector e = new Vector();
	      Vector w = new Vector();
	      Vector n = new Vector();
	      Vector s2 = new Vector();
	      Vector z = new Vector();
	      e.setSize(numNodes + 1);
	
	      w.setSize(numNodes + 1);
	
	      n.setSize(numNodes + 1);
	
	      s2.setSize(numNodes + 1);
	
	      z.setSize(numNodes + 1);
	
		  nodeValues.addElement(e);
		  nodeValues.addElement(w);
		  nodeValues.addElement(n);
		  nodeValues.addElement(s2);
		  nodeValues.addElement(z);
	
	      // The node section starts on the line right after the triangle terminator, with no
	      // header to skip.
	      line = inFile.readLine();
	      counter = 0;
	      while (line != null) {
	        int line_length = line.length();
	        if (line_length < 10) {
	          line = inFile.readLine();
	          continue;
	        }
		node = RMAIO.parseInt(line.substring(0, 10));
	        if (node == 9999)
	          break;
	        if (node == Integer.MIN_VALUE)
	          break;
	        // All seven value fields end at column 80, so shorter lines are skipped.
	        if (line_length < 80) {
	          line = inFile.readLine();
	          continue;
	        }
		c5 = RMAIO.parseDouble(line.substring(10, 20));
	        c6 = RMAIO.parseDouble(line.substring(20, 30));
		// Columns 10-20 and 20-30 become the node's point.
		ptn = c5;
		pte = c6;
	        c5 = RMAIO.parseDouble(line.substring(30, 40));
	        c6 = RMAIO.parseDouble(line.substring(40, 50));
	        elevMin = RMAIO.parseDouble(line.substring(50, 60));
	        elevMax = RMAIO.parseDouble(line.substring(60, 70));
	        z1 = RMAIO.parseDouble(line.substring(70, 80));
		pt = new WorldPt(ptn, pte);

	        // Grows every store with 100 spare slots; node 150 with size 120 resizes all to 250,
	        // keeping indexes parallel.
	        if (node >= nodes.size()) {
	          nodes.setSize(node + 100);
	          e.setSize(node + 100);
	
	          w.setSize(node + 100);
	          n.setSize(node + 100);
	          s2.setSize(node + 100);
	
	          z.setSize(node + 100);
	        }
	        if (node >= numNodes) {
	          numNodes = node;
	        }
	        nodes.setElementAt(pt, node);
	
			e.setElementAt(new Double(c5), node);
			w.setElementAt(new Double(c6), node);
			n.setElementAt(new Double(elevMin), node);
			s2.setElementAt(new Double(elevMax), node);
			z.setElementAt(new Double(z1), node);
	
	        // The first accepted node starts the box and every later one widens it.
	        if (counter == 0) {
		  bounds.initToPoint(pt);
	        } else {
		  bounds.growToPoint(pt);
	        }
	
	        counter++;
	        line = inFile.readLine();
	      } //end while loop on line
	
	      inFile.close();
	      //Now set the size of the vector objects
	      nodes.setSize(numNodes + 1);
	      nodes.trimToSize();
	
	      // Each value store is cut to the same numNodes+1 length as nodes, dropping spare slots
	      // left from the +100 growth.
	      e.setSize(numNodes + 1);
	      e.trimToSize();
		
	      w.setSize(numNodes + 1);
	      w.trimToSize();
	
	      n.setSize(numNodes + 1);
	      n.trimToSize();
	
	      s2.setSize(numNodes + 1);
	      s2.trimToSize();
	
	      z.setSize(numNodes + 1);
	      z.trimToSize();
	
	      // Passes a copy of the grown box to MapObject as the map's extent.
	      setExtent(new WorldRect(bounds.w, bounds.n, bounds.e, bounds.s));
	    } catch (EOFException eofe) {
	      inFile.close();
	    } finally {
	      if (inFile != null) {
	        inFile.close();
	      }
	    }
	
			// Also reached after an EOFException, so a truncated file leaves the map loaded with
			// what was read; any other IOException propagates and leaves it unloaded.
			_loaded = true;
		}
	}

	/**
	 * Returns the internal Vector itself, so caller changes show in this map.
	 */
	Vector getNodes() {
		return nodes;
	}

	Vector getTriangles() {
		return triangles;
	}

	/**
	 * This is not implemented in TinMap.
	 */
	public Vector getElements() {
		return null;
	}

	/**
	 * This is not implemented in TinMap.
	 */
	public void loadedStoreAsBin() {}

}
