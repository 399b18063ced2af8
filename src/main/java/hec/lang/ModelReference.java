package hec.lang;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;

/**
 * Title:        ModelReference.java<p>
 * Description:  Top level model field reference class.<p>
 */
public class ModelReference extends ObjectReference implements AsciiSerializable{

  /**
   * Full class name of the source object; compared with equals, so it must be non-null whenever
   * equality is tested.
   */
  public String className; //this is the full classname of the source object
  public String wkspName; //use to identify workspace if must, normally not used
  /**
   * Starts at -1 until the new object's id is assigned; equality includes it.
   */
  public int newId = -1; //this id is the id of the this newly created object
//************************************************************************
// public methods
//************************************************************************

  public String toString(){
    StringBuffer buf = new StringBuffer("ModelReference: wksp=");
    buf.append(this.wkspName);
    buf.append(" Class=");
    buf.append(this.className);
    buf.append(" id=");
    buf.append(this.id);
    buf.append(" newId=");
    buf.append(this.newId);
    return buf.toString();
  }

  public boolean equals(Object obj){
    if ( obj instanceof ModelReference )
      return equals((ModelReference)obj);
    return false;
  }

  public boolean equals(ModelReference ref){
    if ( ref == null )
      return false;

    // Equal only when workspace, class name, id and newId all match, so two references to one
    // source differ once one of them has a newId.
    if ( (this.wkspName == null ? ref.wkspName == null : this.wkspName.equals(ref.wkspName)) &&
         this.className.equals(ref.className) &&
         this.id == ref.id &&
         this.newId == ref.newId )
      return true;
    return false;
  }

  /**
   * Get object reference for serialization.
   */
  public Object getFieldObject(Field f ){
    try{
      return f.get(this);
    }catch( java.lang.IllegalAccessException ex ){/*ignore*/}
    // Reflection is tried first; on refused access the superclass repeats the read and returns
    // null.
    return super.getFieldObject(f);
  }

  /** Set object reference from serialization.
   */
  public boolean setFieldObject( Field f, Object obj ){
    try{
      f.set(this,obj);
      return true;
    }catch( java.lang.IllegalAccessException ex ){/*ignore*/
    }catch( java.lang.IllegalArgumentException ex ){ /* ignore*/}

    // Refused access or a value of the wrong type falls through to the superclass, which retries
    // and returns false if that fails too.
    return super.setFieldObject(f,obj);
  }

}
