package rma.awt;

import java.util.Comparator;

/**
 * Orders Comparable list elements in the list model's direction, Strings ignoring case when the
 * model sorts without case.
 */
final class ListElementComparator implements Comparator
{
	final RMAListModel model;

	ListElementComparator(RMAListModel model)
	{
		this.model = model;
	}

	@Override
	public int compare(Object a, Object b)
	{
		int c;
		if(a instanceof String && b instanceof String && model._caseInsensitiveSort)
			c = ((String)a).compareToIgnoreCase((String)b);
		else if(a.getClass() == b.getClass())
			c = ((Comparable)a).compareTo(b);
		else
			c = a.toString().compareTo(b.toString());
		return model._ascendingSort ? c : -c;
	}
}
