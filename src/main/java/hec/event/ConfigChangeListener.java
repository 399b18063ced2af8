package hec.event;

/**
 * <p>Title: ConfigChangeListener.java</p>
 * <p>Description: Implemented by any class interested in changes in the configuration
 * of another</p>
 */

public interface ConfigChangeListener {

}
