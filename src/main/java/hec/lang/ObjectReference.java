package hec.lang;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;

/**
 * Title:        ObjectReference.java<p>
 * Description:  Service class to hold a reference to an object.<p>
 */
public class ObjectReference implements AsciiSerializable{

  /**
   * Integer.MIN_VALUE until an id is assigned.
   */
  public int id = Integer.MIN_VALUE;
  /**
   * Held only in memory; the transient modifier keeps it out of field scans and serialization that
   * honor the modifier.
   */
  transient Object object = null;
//************************************************************************
// public methods
//************************************************************************

  /**
   * Get the currrent associated object for this object reference.
   * This object can be used for serialization.  If no object is
   * associated with this ObjectReference, returns null.
   */
  public Object getObject(){
    return object;
  }

  /**
   * Set the object for this ObjectReference.
   */
  public void setObject(Object object){
    this.object = object;
  }


  /** Get object reference for serialization.
   */
  public Object getFieldObject(Field f ){
    try{
      return f.get(this);
    }catch( java.lang.IllegalAccessException ex ){/*ignore*/}
    // Refused access yields null rather than an exception.
    return null;
  }

  /** Set object reference from serialization.
   */
  public boolean setFieldObject( Field f, Object obj ){
    try{
      f.set(this,obj);
      return true;
    }catch( java.lang.IllegalAccessException ex ){
    }catch( java.lang.IllegalArgumentException ex ){}
    // False when access is refused or the value does not fit the field type.
    return false;
  }

}
