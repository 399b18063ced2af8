/*
 * Reference to a DataObject, identified by id and class name, that is resolved on demand through
 * the data list of the object that holds it.
 */
package hec.lang;

import hec.model.DataObject;

public class DataObjectReference
   extends ObjectReference
   implements java.io.Serializable
{
   public String _myObjClass;

   //flag that indicates when it is OK to auto-load
   transient boolean loadableFlag = true;

   public DataObjectReference() { super(); }

   public boolean loadObjectRef(DataObject objectToAddObserver)
    {
      // An already resolved reference returns true without being looked up or counted again.
      if( getObject() != null ) return true;
      DataObject obj = objectToAddObserver.getDataList().
              findObjectById(this.id, _myObjClass);
      if( obj != null )
      {
          // On a match the found object is parented to the caller, its reference count goes up,
          // its data is loaded, and the caller is added as its observer.
          setObject(obj);
          obj.setParent(objectToAddObserver);
          obj.incrementRefCnt();
          
         ((DataObject)getObject()).loadData();
        ( (DataObject) getObject()).addObserver(objectToAddObserver);
        return true;
      }
      // False means no object with this id and class was found, and nothing was changed.
      return false;
    }

    public boolean isLoadable()
    {
      return loadableFlag;
    }

    public void setLoadable( boolean loadable )
    {
      loadableFlag = loadable;
    }

    public String toString()
    {
       return new String(id+";"+_myObjClass);
    }

}
