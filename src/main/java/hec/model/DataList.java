package hec.model;

import java.io.Serializable;

/**
 * Being Serializable, implementations need serializable or transient fields.
 */
public interface DataList extends CommonDataList, Serializable{
  /**
    Returns a pointer to the object having the specified id.  
    @param id Unique identifier of the object to return.
    @return The object having the specified id.
  **/
  public DataObject getObject( long id );

  /**
   * Writes every object in the list under the given path.
   */
  public boolean saveAll( String path );

  public boolean hasBeenInitd();
  public boolean init();
  public boolean workspaceClosing();
  public String getObjectClass();
  public void setModelName( String modelName );
  public boolean isModified();
  
}
