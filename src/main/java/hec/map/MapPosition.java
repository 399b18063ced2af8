/*
 * Pairs an integer position with a map class name, and reads and writes the text form
 * "position:class". Equality and hashing use only the class name.
 */
package hec.map;

import java.io.Serializable;

import rma.util.RMAIO;

/**
 * Class contains the array index of the specific MapObject
 * and the class name of that MapObject.
 */
public class MapPosition implements Serializable{
    
  public int     position;
  public String  mapClass;


  /**
   * Null or empty text leaves position at 0 and mapClass null. Otherwise the text is split at ":",
   * and 0 is passed to parseInt as the fallback for the position part.
   */
  public MapPosition(String oIn){
    if (oIn == null || oIn.length() < 1) return;

    String oPart1 = RMAIO.getType(oIn,":");
    String oPart2 = RMAIO.getParam(oIn,":");

    this.position = RMAIO.parseInt(oPart1, 0);
    this.mapClass = oPart2;
  }
          
  public MapPosition(int n, String oClass){
    position = n;
    mapClass = oClass;
  }

  @Override
  public String toString(){
    return position+":"+mapClass;
  }

  @Override
  public int hashCode(){
    return this.mapClass == null ? 0 : this.mapClass.hashCode();
  }

  /**
   * Positions with the same class name but different indexes compare equal, which matches
   * hashCode.
   */
  @Override
  public boolean equals(Object oObj){
    if ((oObj == null) || !(oObj instanceof MapPosition)) return false;
    MapPosition oMI = (MapPosition) oObj;
    if (oMI.mapClass == null ? this.mapClass == null : oMI.mapClass.equals(this.mapClass)) return true;
    return false;
  }

}
