package hms.model.basin;

import hms.model.basin.hydraulics.HydraulicStructure;

/**
 * Provides empty implementations of the notification methods for a
 * {@link Diverter}, so that subclasses only override the events they are
 * interested in.
 */
public class HydraulicsListener extends BasinListener
{
    /**
     * Constructor
     * 
     * @param newComponent The component to which this listener listens.
     */
    public HydraulicsListener(Diverter newComponent)
    {
        // The handlers below are empty, so a subclass overrides only the events it needs and the
        // others are ignored.
        super(newComponent);
    }
    
    /**
     * Called when the hydraulic structure changes.
     * 
     * @param structure  the new hydraulic structure.
     */
    public void onHydraulicsChanged(HydraulicStructure structure)
    {
        //Nothing to do
    }
    
    /**
     * Dispatched when the text of a diverter is changed.
     *
     * @param name    The name of interest.
     */
    public void onTextChanged(String name)
    {
        //Nothing to do
    }

    /**
     * Dispatched when the title of a diverter is changed.
     *
     * @param name    The name of interest.
     */
    public void onTitleChanged(String name)
    {
        //Nothing to do
    }
    
}
