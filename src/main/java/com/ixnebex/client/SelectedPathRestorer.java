/*
 * Restores selections in the project tree from numbered attributes of a stored element when run.
 */
package com.ixnebex.client;

import org.jdom.Element;

final class SelectedPathRestorer implements Runnable
{
    SelectedPathRestorer(BrowserFrame browserframe, Element element)
    {
        frame = browserframe;
        elementParam = element;
    }

    @Override
    public void run()
    {
        int i = 0;
        do
        {
            String selectedPath;
            // Reads SelectedPath0, SelectedPath1 and so on in order, stopping at the first missing
            // index. If SelectedPath1 is absent, SelectedPath2 is never read.
            if((selectedPath = elementParam.getAttributeValue((new StringBuilder()).append("SelectedPath").append(i).toString())) == null)
                return;
            String pathNames[];
            // Each value is a comma-separated list of names. For example, "Root,Maps,River"
            // becomes three names passed together to addSelection.
            if((pathNames = selectedPath.split(",")) != null)
                frame.getProjectTree().addSelection(pathNames);
            i++;
        } while(true);
    }

    final BrowserFrame frame;
    private final Element elementParam;
}
