/*
 * Defines an unchecked exception with no fields or custom constructors.
 */
package hec.lang;

public class NoSuchObjectException extends RuntimeException{

}
