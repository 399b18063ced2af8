package hec.map.inundation;

/** The group editor's table: the map file of each parameter at each exceedence probability. */
public class EditingInundationGroupPanel extends InundationGroupPanel
{
	public EditingInundationGroupPanel(String tabName)
	{
		super(tabName);
	}

	public void fillPanel(Object o)
	{
		if (!(o instanceof InundationGroup)) return;
		_inundationTableModel = new EditingInundationGroupTableModel(_inundationTable, (InundationGroup) o);
		setModified(false);
	}

	EditingInundationGroupTableModel model()
	{
		return (EditingInundationGroupTableModel) _inundationTableModel;
	}

	public boolean addExceedenceProbability(Double probability)
	{
		boolean added = model() != null && model().addExceedenceProbability(probability);
		if (added) setModified(true);
		return added;
	}

	/** Removes the probability of the selected row. */
	public boolean removeExceedenceProbability()
	{
		boolean removed = model() != null && model().removeExceedenceProbability(_inundationTable.getSelectedRow());
		if (removed) setModified(true);
		return removed;
	}
}
