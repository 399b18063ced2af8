package hec.gfx2d;

/**
 * This interface defines a mechanism for better communication between a
 * G2dPanel and the toolbar that corresponds to that panel.
 *
 */
public interface G2dToolbarListener {

/** 
 * Called when the client selects a new mouse adapter. 
 */
public void setMouseAdapter(java.lang.String newMode);
}
