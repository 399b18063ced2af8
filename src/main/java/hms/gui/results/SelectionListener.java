package hms.gui.results;

import hms.model.data.ModelSettings;
import hms.model.optimization.DataSetListener;
import hms.model.optimization.FilteredListenerBase;

/**
 * Forwards data set name changes to a SummaryPanel. After release the panel is null, and the
 * NullPointerException is caught, so callbacks then do nothing.
 */
class SelectionListener extends FilteredListenerBase
{
    public SelectionListener(SummaryPanel p, SummaryPanel l, DataSetListener listener)
    {
        super(listener);
        outerPanel = p;
        panel = l;
    }

    @Override
    public void release()
    {
        super.release();
        panel = null;
    }

    @Override
    public void onNamesChanged(String groupName, String elementName, boolean summaryExists)
    {
    	try
    	{
	        if (summaryExists)
	        {
	            // An empty group name triggers a refresh. So does a group and element pair
	            // matching outerPanel under the settings collator. An empty element name only
	            // triggers refresh.
	            if (groupName == null || groupName.length() < 1)
	            	panel.refresh();
	            else if (elementName == null || elementName.length() < 1)
	            	panel.refresh();
	            else if (ModelSettings.getCollator().equals(outerPanel.analysisName, groupName) && 
	                     ModelSettings.getCollator().equals(outerPanel.elementName, elementName))
	            	panel.refresh();
	        }
	        else
	        	panel.clear();
    	}
    	catch (NullPointerException npe)
    	{
    	}
    }

    @Override
    public void onGroupChanged(String groupName, boolean summaryExists)
    {
    	try
    	{
    		if (summaryExists)
    			panel.refresh();
    		else
    			panel.clear();
    	}
    	catch (NullPointerException npe)
    	{
    	}
    }

    // Reference to the outer class
    final SummaryPanel outerPanel;
	private SummaryPanel panel;
}
