/*
 * Restores the secondary split pane's divider from a stored numeric attribute when run, then
 * revalidates that pane so the new location is laid out.
 */
package com.ixnebex.client;

import org.jdom.Attribute;
import org.jdom.DataConversionException;

final class SecondaryDividerRestorer implements Runnable
{
    SecondaryDividerRestorer(BrowserFrame browserframe, Attribute attribute)
    {
        frame = browserframe;
        attributeAttribute = attribute;
    }

    @Override
    public void run()
    {
        try
        {
            double d = attributeAttribute.getDoubleValue();
            // From 0 to 1 the value is a proportion, so 0.5 centres the divider. Above 1 it is
            // truncated to a pixel position, so 300.9 gives 300. Negative values change nothing.
            if(d >= 0.0D && d <= 1.0D)
            {
                frame.secondarySplitPane.setDividerLocation(d);
                frame.secondarySplitPane.revalidate();
            } else
            if(d > 1.0D)
            {
                frame.secondarySplitPane.setDividerLocation((int)d);
                frame.secondarySplitPane.revalidate();
            }
        }
        catch(DataConversionException dataconversionexception)
        {
            // An attribute that cannot be read as a double is printed to standard output, and the
            // divider stays where it was.
            System.out.println((new StringBuilder()).append("DataConversionException occurred ").append(dataconversionexception).toString());
        }
    }

    final BrowserFrame frame;
    private final Attribute attributeAttribute;
}
