/*
 * Serializable value object pairing a name and a kind string with an easting/northing position;
 * the no-argument constructor leaves both strings null and both coordinates zero.
 */
package hec.map.icon;

import java.io.Serializable;

public class Icon implements Serializable
{
  private double easting;
  private double northing;
  private String name;
  private String kind;

  public Icon(){}

  public Icon(String name, double e, double n, String kind)
  {
    easting = e;
    northing = n;
    this.name = name;
    this.kind = kind;
  }

  public String getName() { return name;}

  public String getKind() {return kind;}

  public double getE() {return easting;}

  public double getN() {return northing;}
}
