/*
 * Adds saving to a path, per-type DataList access, adding lists from RmiDataList arrays, closing,
 * container linking and a read-only flag.
 */
package hec.model;

import hec.csinterface.RmiDataList;

public interface DataListContainer extends CommonDataListContainer{

  public boolean saveAll( String path );

  public DataList getDataList( String type );
  
  public void addDataLists(final RmiDataList[] data, final String modelName);
  
  public void workspaceClosing();
  
  public void setContainer(ManagerProxyListContainer container);
  
  public void setReadOnly(boolean b);
  
  public boolean isReadOnly();
  
}
