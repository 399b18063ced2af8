package com.ixnebex.factories;

/**
 * A property page factory for the compute message colors.
 */
public class ComputeMessageColorPageFactory extends PropertyPageFactory {

}
