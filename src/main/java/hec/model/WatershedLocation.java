package hec.model;

import hec.lang.NamedType;

import java.awt.Color;
import java.io.Serializable;

import rma.awt.RmaColor;

/**
 * This class stores a location of a watershed for the map location,
 * together with its shapefile directory and the color it is drawn in.
 */
public class WatershedLocation extends NamedType implements Serializable, Cloneable
{
  /**
   * The color is not serialized. getColor rebuilds it from colorString on first use.
   */
  private transient Color color;
  private String colorString;
  private boolean directory = true;

  /**
   * Creates a WatershedLocation.
   */
  public WatershedLocation()
  {
  }
  
  /**
   * Creates a WatershedLocation with 
   * default shapefile location
   * @param watershedLocation the name of this Ws Location
   * @param shapefileDirectory the shapefile directory this Ws Location
   */
  public WatershedLocation(String watershedLocation,String shapefileDirectory)
  {
    // The default is black, and the path is flagged as a directory.
    this(watershedLocation,shapefileDirectory,"black",true);
  }

  /**
   * Creates a WatershedLocation from the specified values.
   * @param watershedLocation the name of this Ws Location
   * @param shapefileDirectory the shapefile directory this Ws Location
   * @param colorString the color this location is drawn
   */
  public WatershedLocation(String watershedLocation, String shapefileDirectory,String colorString,boolean directory)
  {
    // The shapefile directory is kept as the NamedType description, which getDirectory reads back.
    super(watershedLocation, shapefileDirectory);
    this.colorString = colorString;
    this.directory = directory;
  }

  /**
   * Returns the location of the shapefile directory.
   * @return the location of the shapefile directory.
   */
  public String getDirectory()
  {
    return getDescription();
  }
  
  public boolean isDirectory()
  {
    return this.directory;
  }
    /**
     * Returns the rendered color of this location.
     * @return the color that represents this location
     */
  public Color getColor()
  {
    if(color == null)
        color = RmaColor.parseColorString(colorString);
    return color;
  }
  /**
   * Sets the color of this location.
   * @param colorString the new color string
   */
  public void setColor(String colorString)
  {
    this.colorString = colorString;
    // The string is parsed again at once, so the cached color always follows the string.
    color = RmaColor.parseColorString(this.colorString);
  }

  public String getColorString()
  {
    // make sure the color has been parsed from the stored string
    if (colorString != null)
      getColor();
    // The result is built from the parsed Color, so its text can differ from the string that was
    // stored.
    return RmaColor.color2String(color);
  }

  /**
   * The string representation of this object.
   * @return the string representation of this object
   */
  public String toString()
  {
    return getName();
  }

  /**
   * Returns true of the values of these objects are the same otherwise false.
   * @param obj the object to compare with
   * @return true of the values of these objects are the same otherwise false
   */
  public boolean equals(Object obj)
  {
    // Equality uses the name and directory only. Color and the directory flag are ignored.
    if (obj instanceof WatershedLocation)
      return equals((WatershedLocation) obj);
    return false;
  }

  /**
   * Returns true of the values of these objects are the same otherwise false.
   * @param link the link to compare with
   * @return true of the values of these objects are the same otherwise false
   */
  public boolean equals(WatershedLocation link)
  {
    if (link == null)
      return false;
    if (link == this)
      return true;
    if (link.getName().equals(this.getName()) &&
        link.getDirectory().equals(getDirectory()))
      return true;
    return false;
  }

  /**
   * Returns this hashCode of this object.
   * @return this hashCode of this object.
   */
  public int hashCode()
  {
    // The hash uses the directory alone. This stays consistent with equals, since equal objects
    // share a directory.
    return getDirectory().hashCode();
  }

  /**
   * Return a clone of this object.
   * @return a clone of this object
   */
  public Object clone()
  {
    // The clone shares the Color object, which is immutable.
    return (WatershedLocation)super.clone();
  }


}
