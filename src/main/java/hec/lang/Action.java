package hec.lang;

/**
 * Marks an instance as an operation object to be executed.  It therefore
 * knows nothing about what the operation does.
 */
public interface Action extends java.io.Serializable
{
}
