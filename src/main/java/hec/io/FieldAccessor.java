package hec.io;

import java.lang.reflect.Field;

/**
 * Gives a serializer access to fields that it can't reach itself (non-public fields); the
 * implementing class reads and sets them in its own scope.
 */
public interface FieldAccessor {
	/** The value of one of this object's fields, or null if it can't be read. */
	public Object getFieldObject(Field field);

	/** Sets one of this object's fields; false if it can't. */
	public boolean setFieldObject(Field field, Object value);
}
