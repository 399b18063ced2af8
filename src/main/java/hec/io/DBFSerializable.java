package hec.io;

/**
 * Implementers supply their own mapping; DBFMappingClass returns field descriptors in the order
 * entries were added to it.
 */
public interface DBFSerializable extends FieldAccessor {
	/**
	 * Returns the DBFMappingClass object containing information which defines the storage mapping between
	 * a java class and instance fields and a DBFFile record.  The Mapping Information is variable based
 	 * and contained in an instance of a DBFMappingClass.
	 *
	 * @return	This objects map object
	 *
	 */
	abstract public DBFMappingClass getMappingInformation() ;
	
	/**
	 *      Gets the name of the dbf tag supporting field tag
	 * @return The nameTag value
	 */
	abstract public String getNameTag();
	
	/**
	 *      Gets the name of the dbf id supporting field
	 * @return The name of the dbf id supporting field
	 */
	abstract public String getIDTag();
}
