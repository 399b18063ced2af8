/*
 * Declares id-and-type lookup, the object class name and a modified-flag setter.
 */
package hec.model;

public interface CommonDataList {
  public DataObject findObjectById( long id, String type );
  public String getObjectClass();
  public void setModified(boolean flag);
  
}
