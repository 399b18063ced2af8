/*
 * Keeps a named list of HmsMapLine shapes and a running bounding box that covers all of them. Each
 * addLine call builds a line from coordinate arrays, appends it and widens the box; getExtent
 * reports the box as a WorldRect. Before the first line is added, all four box edges are zero.
 */
package hec.map.hms;

import hec.map.WorldRect;

import java.io.Serializable;
import java.util.Vector;

public class HmsMapObject implements Serializable
{
  private double east;
  private double west;
  private double north;
  private double south;
  private String name = "";
  private Vector lines = new Vector();

  public HmsMapObject()
  {
    super();
  }

  public HmsMapObject(String name)
  {
    super();

    this.name = name;
  }

  public WorldRect getExtent()
  {
    return new WorldRect(west, north, east, south);
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void addLine(double[] easts, double[] norths, int points, boolean closedFigure)
  {
    HmsMapLine l = new HmsMapLine( easts, norths,points,closedFigure);

    lines.addElement(l);

    // The first line's extent is copied as is, so the initial zeros never leak into the box. After
    // that, max/min only push edges outward: with a box of e=10, w=0, adding a line with e=5, w=-3
    // gives e=10, w=-3. The box never shrinks.
    if( lines.size()==1)
    {
      east = l.getExtent().e;
      west = l.getExtent().w;
      south = l.getExtent().s;
      north = l.getExtent().n;
    }
    else
    {
      east = Math.max( l.getExtent().e, east);
      west = Math.min( l.getExtent().w, west);
      south = Math.min( l.getExtent().s, south);
      north = Math.max( l.getExtent().n, north);
    }
  }

  //-------------------------------------------------------------------------
  //trimLine: Call this to trim the size of the internal lines vector
  //-------------------------------------------------------------------------
  public void trimLine()
  {
    lines.trimToSize();
  }

  public int getNumberOfLines()
  {
    return lines.size();
  }

  public String getName()
  {
    return name;
  }

  /**
   * Vector.elementAt throws ArrayIndexOutOfBoundsException for n outside 0..getNumberOfLines()-1,
   * and the cast fails if anything other than an HmsMapLine was stored.
   */
  public HmsMapLine getLine(int n)
  {
    return (HmsMapLine)(lines.elementAt(n));
  }
}
