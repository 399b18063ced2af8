/*
 * Restores the main split pane's divider from a stored numeric attribute when run, then
 * revalidates the pane so the new location takes effect.
 */
package com.ixnebex.client;

import org.jdom.Attribute;
import org.jdom.DataConversionException;

final class MainDividerRestorer implements Runnable
{
    MainDividerRestorer(BrowserFrame browserframe, Attribute attribute)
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
            // Values from 0 to 1 are a proportion of the pane, so 0.25 puts the divider a quarter
            // of the way along. Larger values are truncated to pixels, so 250.7 becomes 250.
            // Negative values leave the divider alone.
            if(d >= 0.0D && d <= 1.0D)
            {
                frame.mainSplitPane.setDividerLocation(d);
                frame.mainSplitPane.revalidate();
            } else
            if(d > 1.0D)
            {
                frame.mainSplitPane.setDividerLocation((int)d);
                frame.mainSplitPane.revalidate();
            }
        }
        catch(DataConversionException dataconversionexception)
        {
            // A non-numeric attribute is only printed, and the divider keeps its current location.
            System.out.println((new StringBuilder()).append("DataConversionException occurred ").append(dataconversionexception).toString());
        }
    }

    final BrowserFrame frame;
    private final Attribute attributeAttribute;
}
