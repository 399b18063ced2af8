package hec.dssgui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Item listener of the check box menu items of the main window: the catalog views, the search
 * methods and the plot options.
 */
class ListSelection$SymItem implements ItemListener
{
	final ListSelection ls;

	ListSelection$SymItem(ListSelection ls)
	{
		this.ls = ls;
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		Object s = e.getSource();
		if (s == ls.pathnamePartsCheckBox) ls.pathnamePartsCheckBox_ItemStateChanged(e);
		else if (s == ls.pathnameListCheckBox) ls.pathnameListCheckBox_ItemStateChanged(e);
		else if (s == ls.condensedCatalogCheckBox) ls.condensedCatalogCheckBox_ItemStateChanged(e);
		else if (s == ls.noPathnamesCheckBox) ls.noPathnamesCheckBox_ItemStateChanged(e);
		else if (s == ls.pathnameStringSearch) ls.pathnameStringSearch_ItemStateChanged(e);
		else if (s == ls.pathnamePartsSearch) ls.pathnamePartsSearch_ItemStateChanged(e);
		else if (s == ls.miNormalizePlot) ls.normalizePlotChange(e);
		else if (s == ls.miSynchTimePlot) ls.synchTimePlotChange(e);
	}
}
