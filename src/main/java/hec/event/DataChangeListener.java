package hec.event;

/**
 * DataChangeListener.java
 *
 * Interface to be used by objects interested in changes to data lists
 */

public interface DataChangeListener extends AbstractDataListener {
}
