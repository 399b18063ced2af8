package hec.event;

/**
 * Common type of the listeners a data object keeps as observers.
 */
public interface AbstractDataListener
{
}
