package hec.io;

import java.io.Serializable;

/**
 *    Objects that maybe persisted to disk using {@link AsciiSerializer AsciiSerializer} must implement this interface. All
 *    fields of objects implementing this interface maybe referenced via a <code>FieldAccessor</code> instance.
 *
 *  @see AsciiSerializer
 */
public interface AsciiSerializable extends FieldAccessor, Serializable {
}
