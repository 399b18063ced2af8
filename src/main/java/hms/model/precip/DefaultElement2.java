/*
 * A ValueHolder subclass that adds no members of its own.
 */
package hms.model.precip;

public class DefaultElement2 extends ValueHolder {
}
