package com.ixnebex.factories;

import com.ixnebex.ui.RmaMapPanel;

/**
 * This class creates the map panel.
 *
 * @see com.ixnebex.ui.RmaMapPanel
 */
public class MapPanelFactory {

    /* Class to instantiate */
    private static Class panelClass = RmaMapPanel.class;


    private MapPanelFactory() {
        super();
    }

    /**
     * Creates an instance of the panel panelClass.
     *
     * @see #panelClass for the panel instantiated.
     */
    public static RmaMapPanel createMapPanel() {
        try {
            // panelClass needs an accessible no-argument constructor.
            return (RmaMapPanel)panelClass.newInstance();
        } catch (InstantiationException e) {
            System.out.println("InstantiationException creating MapPanel from "+  //$NON-NLS-1$
                "class "+panelClass+" Error:"+e.getCause()); //$NON-NLS-1$ //$NON-NLS-2$
            e.getCause().printStackTrace();
            // On either failure a plain RmaMapPanel is returned instead of null.
            return new RmaMapPanel();
        } catch (IllegalAccessException e) {
            System.out.println("IllegalAccessException creating "+ //$NON-NLS-1$
                "MapPanel from class "+panelClass+" Error:"+e); //$NON-NLS-1$ //$NON-NLS-2$
            e.printStackTrace();
        } 
        return new RmaMapPanel();
    }
}
