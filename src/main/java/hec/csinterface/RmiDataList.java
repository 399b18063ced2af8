package hec.csinterface;

import java.rmi.Remote;

public interface RmiDataList extends Remote {
  public Object[] getObjects() ;

  public boolean saveObject(Object obj, String descrip) ;

  public boolean save(String descrip) ;

  /**
   * Adding and removing report the outcome as a boolean.
   */
  public boolean addListener(RmiDataCallback listener) ;

  public boolean removeListener(RmiDataCallback listener) ;

  public String getDataListType();

  public RmiWorkspace getWorkspace();

  public boolean isShown() ;

  public boolean reload(String descrip) ;

}
