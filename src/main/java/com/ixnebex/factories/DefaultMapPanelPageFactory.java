package com.ixnebex.factories;

/**
 * A property page factory for the default map panel.
 */
public class DefaultMapPanelPageFactory extends PropertyPageFactory {

}
