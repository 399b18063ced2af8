package hec.io.dbf;

import codebase.Field4info;

import java.util.Vector;

/**
 * Field4infoContainer
 *
 * <p>Title: Field4infoContainer</p>
 *
 * <p>Description: Merges the functions of the class Field4info and the
 * class DBFFieldDescriptor.
 * Field4info describes the fields of a Dbf table. It is used by the C code.
 * DBFFieldDescriptor is an internal representation of the same information.
 * </p>
 *
 */
public class Field4infoContainer
    extends Field4info
    implements java.io.Serializable
{
  /**
   * The descriptors are the lasting record of the fields and are what gets serialized.
   */
  Vector descriptors = new Vector();

  /**
   * Transient, so it is null after deserialization and is rebuilt from descriptors on the next
   * call.
   */
  transient Field4info field4info;

  public Field4infoContainer()
  {
  }


  public Field4info getField4info()
  {
    if (field4info != null)
    {
      return field4info;
    }
    else
    {
      field4info = new Field4info();

      for (int i = 0; i < descriptors.size(); i++)
      {
        DBFFieldDescriptor field = (DBFFieldDescriptor)descriptors.get(i);
        // The searchable flag is not kept in descriptors, so a rebuilt Field4info marks every
        // field unsearchable.
        field4info.add(field.getFieldName(),field.getFieldType(),field.getFieldSize(),field.getNumDecimal(),false);
      }
    }
    return field4info;
  }



  /**
   * add
   *
   * @param name String
   * @param type char
   * @param fieldSize int
   * @param decimalCount int
   * @param searchable boolean
   */
  public synchronized void add(String name, char type, int fieldSize,
                               int decimalCount, boolean searchable)
  {
    DBFFieldDescriptor field = new DBFFieldDescriptor(name,type,fieldSize,decimalCount);
    descriptors.add(field);
    // Keeps an already built Field4info in step with the descriptors.
    if (field4info != null)
    {
      field4info.add(name,type,fieldSize,decimalCount,searchable);
    }
  }


  /**
   * Returns the internal Vector itself. Changes made through it are not applied to an already
   * built Field4info.
   */
  public Vector getFieldDescriptors()
  {
    return descriptors;
  }

}
