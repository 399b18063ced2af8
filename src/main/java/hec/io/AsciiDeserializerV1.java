/*
 * Rebuilds object graphs from a line-oriented text format in which each line holds a type and,
 * after an "=" separator, a parameter. deserializeObject finds the BEGIN OBJECT line that names
 * the target's class and hands off to readObject2, which reads ID, FIELD, vector and hash sections
 * until END OBJECT. readField and the collection readers call readValue, which dispatches on the
 * next line's type and recurses into readObject2 for nested objects. All readers share the current
 * line, type and param fields, so each reader parses the line its caller just classified. Objects
 * and arrays announced with an ID are kept in references, so later REFERENCE lines return the same
 * instance.
 */
package hec.io;

import hec.appInterface.AppDaddy;
import hec.heclib.util.HecTime;
import hec.lang.DeserializeObjectException;

import java.io.BufferedReader;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import rma.util.RMAHashkey;
import rma.util.RMAIO;

/**
  * The AsciiDeserializerV1 class reads ASCII files to create objects. The files are parsed
  * and the necessary objects are created using reflection.
  *
  */
public class AsciiDeserializerV1
{
  BufferedReader reader = null;
  /**
   * Maps each ID number read from the file to the object or array it was attached to, and
   * REFERENCE lines look values up here; a repeated ID replaces the earlier entry.
   */
  Hashtable references = new Hashtable();
  Stack stack = new Stack();
  Object lastObject = null;
  /**
   * Parse cursor shared by every reader: line is the current raw line, and type and param are its
   * two parts. Readers such as readInteger never read a new line; they parse whatever line the
   * caller left here.
   */
  String line;
  String type;
  String param;
  /**
   * Text that splits a line's type from its parameter, passed to every RMAIO.getType and getParam
   * call.
   */
  String separator = "=";

  RMAHashkey hashKey = new RMAHashkey();


  /**
    * AsciiDeserialize constructor
    * @param reader BufferedReader for reading the file
    */
  public AsciiDeserializerV1(BufferedReader reader)
  {
    this.reader = reader;
  }

  /**
   * DeserializeObject method.
   * The top level method for reading object from the file.
   *
   * @param object Object to read the file contents into.
   * @return true if successful.
   */
  public boolean deserializeObject(Object object)
  {
    // A null target fails at once, without reading anything.
    if (object == null)
      return false;

    long start = System.currentTimeMillis();

    try
    {
      line = reader.readLine();
      // Lines before the matching BEGIN OBJECT, including other objects' bodies, are read past one
      // at a time, so the first BEGIN OBJECT that names the target's class is the one used.
      while (line != null)
      {
        if (line.length() == 0)
          {line = reader.readLine(); continue;}
        type = RMAIO.getType(line, separator);
        if (type.equals("BEGIN OBJECT"))
        {
          param = RMAIO.getParam(line, separator);
          // The names must match exactly, so a line naming a subclass or superclass of the target
          // is passed over.
          if (object.getClass().getName().equals(param))
          {
            try
            {
              // Because the class on this line equals the target's class, readObject2 fills the
              // passed object in place instead of creating a new one.
              if (readObject2(object) == null)
                return false;
            }
            catch (DeserializeObjectException e)
            {
              // Class lookup, instantiation and read failures anywhere below surface here as
              // DeserializeObjectException, and they are reported and turned into false.
              System.out.println("DeserializeObject error " + e);
              if (AppDaddy.getApp() != null)
                AppDaddy.getApp().postError("Load Error " + e, "Error");
              return false;
            }
            long end = System.currentTimeMillis();
            System.out.println("DeserializeObject " + object.getClass() + " took " + (end - start) + " ms");
            return true;
          }
        }
        line = reader.readLine();
      }
      // The file ended without a BEGIN OBJECT for the target's class.
      return false;
    }
    catch (IOException e)
    {
      System.out.println("Error reading file in AsciiDeserializer.");
      return false;
    }
  }

  /**
   * Reads forward to the next value line and returns its value, passing over blank lines and
   * unknown BEGIN blocks. It returns null both for a value that parses to null and when it meets
   * an ID, FIELD or END line, which it leaves in the cursor for the caller; nullElement tells
   * these cases apart. Reaching the end of the file also gives null.
   */
  private Object readValue()
  {
    Object ret = null;

    try
    {
      line = reader.readLine();
      while (line != null)
      {
        if (line.length() == 0)
          {line = reader.readLine(); continue;}
        type = RMAIO.getType(line, separator);
        if (type.equals("Integer"))       return readInteger();
        else if (type.equals("Byte"))     return readByte();
        else if (type.equals("Float"))    return readFloat();
        else if (type.equals("Double"))   return readDouble();
        else if (type.equals("Long"))     return readLong();
        else if (type.equals("Short"))    return readShort();
        else if (type.equals("Character")) return readCharacter();
        else if (type.equals("Boolean"))  return readBoolean();
        else if (type.equals("Class"))    return readClass();
        else if (type.equals("String"))   return readString();
        else if (type.equals("hec.heclib.util.HecTime"))   return readHecTime();
        else if (type.equals("REFERENCE"))   return readReference();
        else if (type.equals("BEGIN OBJECT")) return readObject2(null);
        else if (type.indexOf("BEGIN") == 0)
        {
          // Any other block, such as a vector or hash body met where a plain value is expected, is
          // consumed whole, and the search for a value goes on.
          skipBlock();
        }
        else if (type.equals("ID"))
          return null; // stop at ID fields
        else if (type.equals("FIELD"))
          return null; // stop at FIELD fields
        else if (type.indexOf("END") == 0) // stop at the end of the enclosing block
        {
          // This includes the enclosing object's END OBJECT, so a field with no value line stops
          // here without consuming that terminator.
          return null;
        }
        line = reader.readLine();
      }
      return ret;
    }
    catch (IOException e)
    {
      System.out.println("Error reading file in AsciiDeserializer." + e);
      // The IO failure is rethrown unchecked so it unwinds to deserializeObject's handler.
      throw new DeserializeObjectException("Error reading file in AsciiDeserializer." + e);
    }
  }

  /**
   * The numeric readers parse the current line's parameter and return null instead of throwing
   * when it is not a number: "42" gives 42, "abc" gives null.
   */
  private Integer readInteger()
  {
    param = RMAIO.getParam(line, separator);
    try {return new Integer(param);} catch (NumberFormatException e) {return null;}
  }
  private Byte readByte()
  {
    param = RMAIO.getParam(line, separator);
    try {return new Byte(param);} catch (NumberFormatException e) {return null;}
  }

  private Float readFloat()
  {
    param = RMAIO.getParam(line, separator);
    try {return new Float(param);} catch (NumberFormatException e) {return null;}
  }
  private Long readLong()
  {
    param = RMAIO.getParam(line, separator);
    try {return new Long(param);} catch (NumberFormatException e) {return null;}
  }
  private Double readDouble()
  {
    param = RMAIO.getParam(line, separator);
    try {return new Double(param);} catch (NumberFormatException e) {return null;}
  }
  private Short readShort()
  {
    param = RMAIO.getParam(line, separator);
    try {return new Short(param);} catch (NumberFormatException e) {return null;}
  }
  private Character readCharacter()
  {
    param = RMAIO.getParam(line, separator);
    // Only the first character is kept, and an empty parameter gives null.
    try {return new Character(param.charAt(0));} catch (NumberFormatException e) {return null;} catch (StringIndexOutOfBoundsException e) {return null;}
  }
  private Boolean readBoolean()
  {
    param = RMAIO.getParam(line, separator);
    // new Boolean(String) is true only for "true" in any letter case; any other text, including an
    // empty one, gives false.
    try {return new Boolean(param);} catch (NumberFormatException e) {return null;}
  }
  private String readString()
  {
    // Each \001 character becomes a newline, so a value with line breaks can be stored on a single
    // line of the file.
    return RMAIO.getParam(line, separator).replace('\001','\n');
  }
  private Class readClass()
  {
    param = RMAIO.getParam(line, separator);
    Class cls = null;
    try
    {
      // An unknown class is fatal, unlike a bad number, which only yields null.
      cls = Class.forName(param);
    }
    catch (ClassNotFoundException e)
    {
      System.out.println("Class not found " + param);
      throw new DeserializeObjectException("Error finding class for object " + param + " Error " + e.toString());
    }
    return cls;
  }
  private HecTime readHecTime()
  {
    param = RMAIO.getParam(line, separator);
    // The parameter holds two integers split at the first comma, so "20,30" gives date 20 and time
    // 30. A missing comma or a bad number throws an unchecked exception.
    int index = param.indexOf(",");
    int date = Integer.parseInt(param.substring(0, index));
    int time = Integer.parseInt(param.substring(index + 1));
    return new HecTime(date, time);
  }
  /**
   * Resolves an ID recorded earlier in the file. An unknown ID or an unparsable parameter gives
   * null.
   */
  private Object readReference()
  {
    param = RMAIO.getParam(line, separator);
    Integer ref;
    try {ref = new Integer(param);} catch (NumberFormatException e) {ref = null;}
    if (ref == null)
      return null;
    Object ret = references.get(ref);
    if (ret == null)
    {
      System.out.println("WARNING:readREFERENCE: ref " + ref + " is null");
    }
    return ret;
  }
  /**
   * Builds or fills the object named on the current BEGIN OBJECT line, then reads its body up to
   * END OBJECT. The class is loaded by name. Array classes go to readArray. A passed object of
   * exactly that class is reused; otherwise a new instance comes from the no-argument constructor.
   * The parameter "null" yields null, but the body is still read through.
   */
  private Object readObject2(Object object)
  {
    Object thisObject;
    param = RMAIO.getParam(line, separator);
    if (param.equals("null"))
    {
      thisObject = null;
    }
    else
    {
      Class cls = null;
      try
      {
        cls = Class.forName(param);
      }
      catch (ClassNotFoundException e)
      {
        System.out.println("Error finding class for object " + param + " Error " + e.toString());
        throw new DeserializeObjectException("Error finding class for object " + param + " Error " + e.toString());
      }
      catch (UnsatisfiedLinkError e)
      {
        System.out.println("Error finding class for object " + param + " Error " + e.toString());
        throw new DeserializeObjectException("Error finding class for object " + param + " Error " + e.toString());
      }
      if (cls.isArray())
      {
        // readArray parses the class name again from this same line.
        return readArray(object);
      }

      if (object != null && object.getClass() == cls) // if this object has already been allocated, don't allocate again
      {
        thisObject = object;
      }
      else
      {
        try
        {
          // This needs an accessible no-argument constructor; any failure to create the instance
          // is fatal.
          thisObject = cls.newInstance();
        }
        catch (UnsatisfiedLinkError e)
        {
          System.out.println("Error creating object " + cls.getName() + " Error " + e.toString());
          throw new DeserializeObjectException("Error creating object " + cls.getName() + " Error " + e.toString());
        }
        catch (NoSuchMethodError e)
        {
          System.out.println("Error creating object. (probably no default constructor) " + cls.getName() + " Error " + e.toString());
          throw new DeserializeObjectException("Error creating object. (probably no default constructor) " + cls.getName() + " Error " + e.toString());
        }
        catch (InstantiationException e)
        {
          System.out.println("Error creating object " + cls.getName() + " Error " + e.toString());
          throw new DeserializeObjectException("Error creating object " + cls.getName() + " Error " + e.toString());
        }
        catch (IllegalAccessException e)
        {
          System.out.println("Error creating object " + cls.getName() + " Error " + e.toString());
          throw new DeserializeObjectException("Error creating object " + cls.getName() + " Error " + e.toString());
        }
      }
    }

    try
    {
      line = reader.readLine();
      while (line != null)
      {
        if (line.length() == 0)
          {line = reader.readLine(); continue;}
        type = RMAIO.getType(line, separator);
        if (type.equals("ID"))
        {
          // The ID is stored as soon as it is read, before the fields that follow, so a REFERENCE
          // inside this object's own fields resolves to the object itself.
          Integer id = readInteger();
          if (id != null)
            references.put(id, thisObject);
        }
        else if (type.equals("FIELD"))
        {
          readField(thisObject);
        }
        else if (type.equals("BEGIN VECTOR"))
        {
          // Vector data is applied only when the object is a Vector; otherwise the block is
          // skipped.
          if (thisObject instanceof Vector)
            readVector((Vector)thisObject);
          else
          {
            System.out.println("incorrect vector data in AsciiDeserialize");
            skipBlock();
          }
        }
        else if (type.equals("BEGIN HASH"))
        {
          if (thisObject instanceof Hashtable)
            readHashtable((Hashtable)thisObject);
          else
          {
            System.out.println("incorrect vector data in AsciiDeserialize");
            skipBlock();
          }
        }
        else if (type.equals("END OBJECT"))
        {
          // Nested objects consume their own END OBJECT inside readValue, so the END OBJECT
          // reached here belongs to this object.
          return thisObject;
        }
        else if (type.indexOf("BEGIN") == 0)
        {
          skipBlock();
        }
        line = reader.readLine();
      }
      // If the file ends before END OBJECT, the partly filled object is returned.
      return thisObject;
    }
    catch (IOException e)
    {
      System.out.println("readObject():Error reading file in AsciiDeserializer. " + e.toString());
      throw new DeserializeObjectException("Error reading file in AsciiDeserializer. Error " + e.toString());
    }
  }
  /**
   * Reads an array whose class name is on the current line: an optional ID line, then BEGIN ARRAY
   * with the length as its parameter, then the elements, then END OBJECT. Only a one-dimensional
   * array is allocated here; elements that are themselves arrays arrive as nested objects.
   */
  private Object readArray(Object object)
  {
    param = RMAIO.getParam(line, separator);
    Class cls;
    Object thisObject = null;
    try
    {
      cls = Class.forName(param);
    }
    catch (ClassNotFoundException e){return null;}
    Integer id = null;
    try
    {
      line = reader.readLine();
      while (line != null)
      {
        if (line.length() == 0)
          {line = reader.readLine(); continue;}
        type = RMAIO.getType(line, separator);
        if (type.equals("ID"))
          {id = readInteger();}
        else if (type.equals("BEGIN ARRAY"))
        {
          param = RMAIO.getParam(line, separator);
          // The code treats Integer.MIN_VALUE from RMAIO.parseInt as an unreadable length and ends
          // the read with null.
          int len = RMAIO.parseInt(param);
          if (len == Integer.MIN_VALUE)
            return null;
          int[] lengths = new int[1];
          lengths[0] = len;

          // A reused array keeps its own length, not the length given in the file.
          if (object != null && object.getClass() == cls) // if this object has already been allocated, don't allocate again
          {
            thisObject = object;
          }
          else
          {
            try
            {
              // A negative length raises NegativeArraySizeException, which is caught below and
              // ends the read with null.
              thisObject = java.lang.reflect.Array.newInstance(cls.getComponentType(), lengths);
            }
            catch (NegativeArraySizeException e)
            {
              System.out.println("readArrayOBJECT() negative array error for " + cls.getName() + " error " + e.toString());
              return null;
            }
            catch (IllegalArgumentException e)
            {
              System.out.println("readArrayOBJECT() IllegalArgumentException error for " + cls.getName() + " error " + e.toString());
              return null;
            }
          }

          // The ID is registered before the elements are read, for the same self-reference reason
          // as in readObject2.
          if (id != null)
            references.put(id, thisObject);
          readArrayElements2(thisObject);
        }
        else if (type.equals("END OBJECT"))
        {
          return thisObject;
        }
        else if (type.indexOf("BEGIN") == 0)
        {
          skipBlock();
        }
        line = reader.readLine();
      }
      return thisObject;
    }
    catch (IOException e)
    {
      System.out.println("Error reading file in AsciiDeserializer. " + e.toString());
      throw new DeserializeObjectException("Error reading file in AsciiDeserializer. Error " + e.toString());
    }
  }
  /**
   * Finds the named field on the object's class, or on the nearest superclass that declares it,
   * then reads the field's value. Public fields are set directly; other fields go through
   * setFieldObject when the object is AsciiSerializable. A null value, an unknown name or a type
   * mismatch leaves the field as it was.
   */
  private void readField(Object object)
  {
    param = RMAIO.getParam(line, separator);
    String fieldName = param;
    Field field = null;
    Class cls = object.getClass();
    while (cls != null)
    {
      try
      {
        field = cls.getDeclaredField(fieldName);
        break;
      }
      catch (NoSuchFieldException e){}
      catch (SecurityException e)
      {
        System.out.println(e.toString());
        return;
      }
      cls = cls.getSuperclass();
    }
    if (field == null)
    {
      System.out.println("Error finding Field " + fieldName);
      return;
    }
    Object val = readValue();
    if (val != null)
    {
      try
      {
        if (Modifier.isPublic(field.getModifiers()))
          field.set(object, val);
        else
        {
          // A non-public field on an object that is not AsciiSerializable is left unset, and no
          // message is printed.
          if (object instanceof AsciiSerializable)
            ((AsciiSerializable)object).setFieldObject(field, val);
        }
      }
      catch (IllegalAccessException e)
      {
        System.out.println(e.toString());
      }
      catch (IllegalArgumentException e)
      {
        System.out.println(e.toString());
      }
    }
  }
  /**
   * Stores values at indexes 0, 1, 2 and onward until readValue stops at an ID, FIELD or END line
   * other than END OBJECT, or at the end of the file. A null element still takes its slot, so 5,
   * null, 7 fill indexes 0 to 2.
   */
  private void readArrayElements2(Object array)
  {
    int i = 0;
    Object val = readValue();
    while (val != null || nullElement())
    {
      try
      {
        Array.set(array, i, val);
      }
      catch (Exception e)
      {
        // A failed store, such as an index past the array's length or a wrong element type, is
        // printed, and the index still advances.
        System.out.println("readArrayElements() error " + e.toString());
      }
      i++;
      val = readValue();
    }
  }
  /**
   * Uses the same stopping rule as the array reader, so null elements are appended too.
   */
  private void readVector(Vector v)
  {
    Object val = readValue();
    while (val != null || nullElement())
    {
      v.addElement(val);
      val = readValue();
    }
  }
  /** After readValue gave null: whether it read a null or unreadable element, not the block's end. */
  private boolean nullElement()
  {
    // END OBJECT counts as an element because a nested object whose parameter is "null" returns
    // null with that line in the cursor.
    return line != null && !type.equals("ID") && !type.equals("FIELD") && (type.indexOf("END") != 0 || type.equals("END OBJECT"));
  }
  /**
   * Reads alternating key and value lines. The first null key or null value ends the table, so
   * null entries are never stored.
   */
  private void readHashtable(Hashtable h)
  {
    Object key = readValue();
    while (key != null)
    {
      Object val = readValue();
      if (val != null)
        h.put(key, val);
      else
        break;
      key = readValue();
    }
  }
  /**
   * Called with the cursor on a BEGIN line. It consumes lines up to and including the first END
   * line at this level, and nested BEGIN lines recurse so their END lines do not end the outer
   * skip.
   */
  private void skipBlock() throws IOException
  {
    line = reader.readLine();
    while (line != null)
    {
      if (line.length() == 0)
        {line = reader.readLine(); continue;}
      type = RMAIO.getType(line, separator);
      // Any type starting with END closes the block, whatever name follows it.
      if (type.indexOf("END") == 0)
        return;
      else if (type.indexOf("BEGIN") == 0)
      {
        skipBlock();
      }
      line = reader.readLine();
    }
  }
}
