/*
 * Declares lookup of a DataObject by numeric id and type string.
 */
package hec.model;

public interface CommonDataListContainer {
  public DataObject findObjectById( long id, String type );  

}
