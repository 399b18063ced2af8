package com.ixnebex.client;

import com.ixnebex.factories.PropertyPageFactory;

/**
 * Extension of {@link PropertyPageFactory} for general options.
 */
public class GeneralOptionsFactory extends PropertyPageFactory 
{
}
