package hec.lang;

import hec.event.ModifiableListener;
import hec.io.AsciiSerializable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Stack;
import java.util.Vector;

import rma.lang.Modifiable;

/** Base type for many classes.<br>
 * This class is to provide uniform creation, clone and serialization
 * specifications for creating a variety of generic types dependent on only a few
 * elements as name, description and index.<p>
 *
 * NamedType also has the concept of valid and modified internal states.
 * Valid is used to internally signal whether the name of type is a valid instance of
 * this type.  Modified is used to internally signal whether this type has changed
 * since it was last saved.
 */
public abstract class NamedType extends Observable
  implements AsciiSerializable, Serializable, Cloneable, Comparable, Observer, rma.lang.Modifiable{


  public String      _name = "";
  public String      _description = "";
  /**
   * Integer.MIN_VALUE until setIndex, set or the copy constructor assigns an index.
   */
  public int         _index = Integer.MIN_VALUE;
  /**
   * These flags are transient and Java deserialization does not run field initializers, so a
   * deserialized object has all three false, including valid.
   */
  transient boolean     modified = false;
  transient boolean     ignoreModifiedEvents = false;
  transient boolean     valid = true;
  /**
   * Shared by all subclasses and keyed by class name; each list is built once and never rebuilt.
   */
  private static final Hashtable fieldCache = new Hashtable();
  private transient java.util.List modifiableListeners = new java.util.ArrayList();
  /**
   * NamedType constructor with elements and values set at default settings.
   * Sets ignoreModifiedEvents true so no modified events will be thrown.
   */
  public NamedType(){
    // Suppressing events keeps a new object unmodified and silent to listeners while defaults are
    // assigned.
    ignoreModifiedEvents = true;
    setName("Untitled");
    setDescription("");
    ignoreModifiedEvents = false;
  }

  /**
   * NamedType constructor with the name element set.
   * Sets ignoreModifiedEvents true so no modified events will be thrown. This
   * constructor is a convenience for typing.
   */
  public NamedType(String name){
    // this() first assigns "Untitled", which is then replaced; events stay suppressed throughout.
    this();
    ignoreModifiedEvents = true;
    setName(name);
    ignoreModifiedEvents = false;
  }

  /**
   * NamedType constructor with the name and description elements set.
   * Sets ignoreModifiedEvents true so no modified events will be thrown. This
   * constructor is a convenience for typing.
   */
  public NamedType(String name, String description){
    this();
    ignoreModifiedEvents = true;
    setName(name);
    setDescription(description);
    ignoreModifiedEvents = false;
  }

  /**
   * NamedType constructor to create an object from the values of another object
   * Sets ignoreModifiedEvents true so no modified events will be thrown.
   */
  public NamedType( NamedType object ){
    // this() is not called, so a null source leaves the field initializer values, an empty name
    // rather than "Untitled".
    if ( object == null )
      return;
    ignoreModifiedEvents = true;
    setName(          object.getName());
    setDescription(   object.getDescription());
    _index = object._index;
    valid = object.valid;
    ignoreModifiedEvents = false;
  }

  /**
   * getDisplayName()<br>
   * @return Returns the name of for display purposes.
   * Can be overridden so names displayed can be different than those used internally.
   */
  public String getDisplayName() { return getName(); }

  /**
   * setName( String ) <br>
   * This method MUST be used to set the Name of the type.
   */
  public void setName( String name )
  {
    // setModified marks the Observable changed, which notifyObservers needs; while events are
    // ignored, observers are reached only if the changed flag was already set.
    setModified(true);
    _name = name;
    notifyObservers("NAME_CHANGED");
  }

  /**
   * Rename object triggers observer to notify change to sybolic name.
   * @param newName new name for this symbolic name.
   */
  public void rename(String newName){
    // Unlike setName, a null name is ignored here.
    if ( newName == null )
      return;

    // The old name is kept before assignment so the event carries both, as RENAME_EVENT:old:new.
    String oldName = _name;
    _name = newName;

    setModified(true);
    notifyObservers("RENAME_EVENT:"+oldName+":"+_name);
  }

  /**
   * getName( )<br>
   * This method MUST be used to get Name from the type.
   */
  public String getName()
  {
    return _name;
  }

  /**
   * setDescription( String ) <br>
   * This method MUST be used to set the Descriptiom of the type.
   */
  public void setDescription( String description )
  {
    setModified(true);
    _description = description;
    notifyObservers("DESCRIPTION_CHANGED");
  }

  /**
   * getDescription() <br>
   * This method MUST be used to get the Descriptiom of the type.
   */
  public String getDescription() { return _description; }

  /**
   * getIndex() <br>
   * This method MUST be used to get the index.
   */
  public int getIndex() { return _index; }

  /**
   * setIndex( int ) <br>
   * This method MUST be used to set the index.
   * This method should seldom be used.
   */
  public void setIndex( int index ) { _index = index; }

  /**
   * Return modified status of this object with modified test for children.
   * @see useRecursiveModifiedTest
   */
  public boolean isModified(){
    // The object's own flag wins; children are scanned only when a subclass enables the recursive
    // test.
    if ( modified )
      return modified;
    if ( this.useRecursiveModifiedTest() )
      return hasModifiedChild();
    return false;
  }

  /**
   * Set modified state of this object and notify observers of state change.
   */
  public void setModified(boolean state){
    // While ignoring, the flag, Observable's changed state and listeners are all left as they are.
    if ( ignoreModifiedEvents )
      return;

    // Keeps Observable's changed flag in step with modified, so a later notifyObservers reaches
    // observers only after a modification.
    if ( state && !super.hasChanged() )
      super.setChanged();
    if ( !state && super.hasChanged() )
      super.clearChanged();

    modified = state;
    fireModifiedStateChanged();
    // Only clearing cascades to children; setting true marks this object alone, and isModified
    // picks up modified children through the recursive test.
    if ( !state && this.useRecursiveModifiedTest() )
      propagateModified(state);
  }

  /**
   * Set whether calls to setModified are ignored.
   */
  public void setIgnoreModifiedEvents(boolean state){
    ignoreModifiedEvents = state;
  }

  /**
   * Get whether calls to setModified are ignored.
   */
  public boolean getIgnoreModifiedEvents(){
    return ignoreModifiedEvents;
  }

  /**
   * Return valid status of this object. <br>
   * Valid status generally indicates whether the object name is a named object from the current environment.
   */
  public boolean isValid(){ return valid; }

  /**
   * Set valid status of this object. <br>
   * Valid status generally indicates whether the object name is a named object from the current environment.
   */
  public void setValid(boolean state){ valid = state; }

  /**
   * Return whether object should use recursive test for modified.<br>
   * If subclasses can have children types which are modifiable and should act as
   * a group, i.e. modification of the group causes modification of the object,
   * then this method should return true.
   */
  public boolean useRecursiveModifiedTest(){ return false; }

  /**
   * Return true if any of the (possibly recursive) child fields of this
   * object is modified.
   */
  private boolean hasModifiedChild(){
    Object    obj = null;

    Vector fields = getModifiableFields();

    if ( fields == null )
      return false;

    // Always true for a NamedType, so non-public fields are read through getFieldObject, which
    // subclasses can override to reach fields reflection refuses.
    boolean asciiSer = this instanceof AsciiSerializable;
    Enumeration ef = fields.elements();
    while( ef.hasMoreElements() ){
      obj = null;
      Field f = (Field)ef.nextElement();
      if( Modifier.isPublic(f.getModifiers())){
        try{
          obj = f.get(this);
        }catch( IllegalAccessException ex ){
          obj = null;
        }
      }else if (asciiSer ){
        // ascii classes must add getFieldObject
        obj = getFieldObject(f);
      }
      if( obj == null )
        continue;

      // Plain fields and collection elements count if they are any Modifiable; the array branches
      // below accept only arrays of NamedTypes or of Collections.
      if( obj instanceof Modifiable ){
        if( ((Modifiable)obj).isModified() )
          return true;
      }else if( obj instanceof Collection ){
        Iterator iterator = ((Collection)obj).iterator();
        while( iterator.hasNext() ){
          Object element = iterator.next();
          if( element instanceof Modifiable && ((Modifiable)element).isModified() )
            return true;
        }
      }else if( obj.getClass().isArray() ){
        if( isSubclassOf(obj.getClass().getComponentType(), NamedType.class) ){
          NamedType[] namedTypes = (NamedType[])obj;
          for( int i=0; i<namedTypes.length; i++ ){
            if( namedTypes[i].isModified() )
              return true;
          }
        }else if( Collection.class.isAssignableFrom(obj.getClass().getComponentType()) ){
          Collection[] collections = (Collection[])obj;
          for( int i=0; i<collections.length; i++ ){
            Iterator iterator = collections[i].iterator();
            while( iterator.hasNext() ){
              Object element = iterator.next();
              // Inside arrays of collections only NamedType elements are checked, not other
              // Modifiable ones.
              if( element instanceof NamedType && ((NamedType)element).isModified() )
                return true;
            }
          }

        }
      }
    }
    return false;
  }

  /**
   * Set state of all modifiable children of this object to a state.
   * @param state boolean value to set of all modifiable children of this object.
   */
  private void propagateModified( boolean state ){
    Object    obj = null;

    Vector fields = getModifiableFields();

    if ( fields == null )
      return;

    boolean asciiSer = this instanceof AsciiSerializable;
    Enumeration ef = fields.elements();
    while( ef.hasMoreElements() ){
      obj = null;
      Field f = (Field)ef.nextElement();
      if( Modifier.isPublic(f.getModifiers())){
        try{
          obj = f.get(this);
        }catch( IllegalAccessException ex ){
          obj = null;
        }
      }else if (asciiSer ){
        // ascii classes must add getFieldObject
        obj = getFieldObject(f);
      }
      if( obj == null )
        continue;

      // Propagation reaches only NamedType children; other Modifiable objects keep their own
      // state.
      if( obj instanceof NamedType ){
        ((NamedType)obj).setModified(state);

      }else if( obj instanceof java.util.Collection ){
        java.util.Iterator iterator = ((java.util.Collection)obj).iterator();
        while( iterator.hasNext() ){
          Object element = iterator.next( );
          if( element instanceof NamedType )
            ((NamedType)element).setModified(state);
        }

      }else if( obj.getClass().isArray() ){
        if( isSubclassOf(obj.getClass().getComponentType(), NamedType.class) ){
          NamedType[] namedTypes = (NamedType[])obj;
          for( int i=0; i<namedTypes.length; i++ ){
            namedTypes[i].setModified(state);
          }
        }else if( Collection.class.isAssignableFrom(obj.getClass().getComponentType()) ){
          Collection[] collections = (Collection[])obj;
          for( int i=0; i<collections.length; i++ ){
            java.util.Iterator iterator = collections[i].iterator();
            while( iterator.hasNext() ){
              Object element = iterator.next( );
              if( element instanceof NamedType )
                ((NamedType)element).setModified(state);
            }
          }

        }
      }
    }
  }

  /** Cache Vector of modifiable fields.
   *
   *  Find and return the cached fields that are NamedType or collections
   *  of NamedTypes.
   */
  private Vector getModifiableFields(){
    Class c = getClass();

    // check for cached fields.
    Vector fields = (Vector)fieldCache.get(c.getName());
    if ( fields != null )
      return fields;

    fields = new Vector();

    // Classes are stacked from the concrete class up to Object and popped in reverse, so
    // superclass fields come first in the list.
    Stack classStack = new Stack();
    classStack.push(c);

    while( true ){
      Class superClass = c.getSuperclass();
      if ( superClass == null)
        break;
      classStack.push(superClass);
      c = superClass;
    }

    while (!classStack.empty() ){
      c = (Class)classStack.pop();
      Field[] fs = c.getDeclaredFields();
      for ( int i = 0; i < fs.length; i++ ){
        int modifier = fs[i].getModifiers();

        // Transient and static fields never take part, which keeps the listener list and this
        // cache out of the scan.
        if( Modifier.isTransient(modifier) || Modifier.isStatic(modifier) )
          continue;

        Class fieldClass = fs[i].getType();

        // The declared field type is tested, so a field typed Object that holds a NamedType is not
        // included.
        if( isSubclassOf(fieldClass, NamedType.class)
            || Collection.class.isAssignableFrom(fieldClass) )
          // if field is a NamedType or a Collection, add it to the list.
          fields.addElement(fs[i]);
        else if( fieldClass.isArray() ){
          // if field is an array of NamedTypes or Collections, add it to the list.
          if( isSubclassOf(fieldClass.getComponentType(), NamedType.class)
              || Collection.class.isAssignableFrom(fieldClass.getComponentType()) )
            fields.addElement(fs[i]);
        }

      }
    }

    // After the loop c is again the concrete class, popped last, so the list is stored under the
    // same key used for lookup; concurrent first calls may each build an identical list.
    fieldCache.put(c.getName(), fields );
    return fields;
  }

  /** Check for subclass.
   *
   * Returns true if fieldClass is a match, or if it's superclasses include supercls.
   */
  private boolean isSubclassOf( Class fieldClass, Class superClass ){
    // Only the class itself and its superclass chain are compared; implemented interfaces are not
    // followed.
    if ( fieldClass == superClass )
      return true;
    while (true){
      Class klass = fieldClass.getSuperclass();
      if (klass == null)
        return false;
      if (klass == superClass)
        return true;
      fieldClass = klass;
    }
  }

  /**
   * Return a copy of this object with name, description and index copied.
   * Type casting is always required for this clone method.
   */
  public synchronized Object clone(){
    try
    {
      // super.clone already copies every field; the copy then gets its own empty listener list.
      NamedType obj = (NamedType) super.clone();
      obj.modifiableListeners = new java.util.ArrayList();

      obj._name = _name;
      obj._description = _description;
      obj._index = _index;
      return obj;
    }
    catch (CloneNotSupportedException e)
    {
      System.out.println( "Exception: "+e.getMessage());
    }
    // Reached only if cloning is refused, which implementing Cloneable rules out.
    return null;
  }


  /**
   * Compare this object to another by name.
   */
  public int compareTo(Object obj){
    // Orders by name with String.compareTo, so case matters; a non-NamedType argument throws
    // ClassCastException.
    return _name.compareTo(((NamedType)obj).getName());
  }

  /** Get object reference for serialization.
   */
  public Object getFieldObject(Field f ){
    try{
      return f.get(this);
    }catch( java.lang.IllegalAccessException ex ){/*ignore*/}
    // Refused access yields null; subclasses override this to expose fields reflection cannot
    // read.
    return null;
  }

  /** Set object reference from serialization.
   */
  public boolean setFieldObject( Field f, Object obj ){
    try{
      f.set(this,obj);
      return true;
    }catch( java.lang.IllegalAccessException ex ){/*ignore*/
    }catch( java.lang.IllegalArgumentException ex ){ /* ignore*/}
    // False on refused access or on a value whose type does not fit the field.
    return false;
  }

  /** Handle Observable events.
   */
  public void update(Observable o, Object arg) {
  }

  /**
   * Add object as modifiable listener.
   */
  public void addModifiableListener(ModifiableListener ml ){
    // Null is ignored; a listener added twice is notified twice, and one remove call drops one
    // entry.
    if (ml == null)
      return;
    modifiableListeners.add(ml);
  }

  /** Remove object as modifiable listener.
   *
   */
  public void removeModifiableListener(ModifiableListener ml){
    modifiableListeners.remove(ml);
  }

  /** Generate modifiable state changes to registered ModifiableListener's.
   *
   */
  protected void fireModifiedStateChanged(){
    // Listeners receive isModified(), which includes modified children when the recursive test is
    // on.
    for( int i=0; i < modifiableListeners.size(); i++ )
      ((ModifiableListener)modifiableListeners.get(i)).modifiedStateChanged(this,isModified());
  }

  /** Comply to serializable readResolve method.
   *
   */
  protected Object readResolve(){
    // Without this the transient list would be null after Java deserialization; listeners
    // registered before serialization are not restored.
    this.modifiableListeners = new java.util.ArrayList();
    return this;
  }

  /** Method to set values of this type to type provided.
   * Derived classes must override this method for more complete type setting.
   */
  public void set(NamedType namedType){
    // Unlike the copy constructor, this fires modified and observer events; a null argument throws
    // NullPointerException.
    setName(namedType.getName());
    setDescription(namedType.getDescription());
    _index = namedType._index;
    valid = namedType.valid;
  }

}
