package com.ixnebex.factories;

/**
 * A property page factory for the project extents panel.
 */
public class ProjectExtentsPanelPageFactory 
    extends PropertyPageFactory 
    {

}
