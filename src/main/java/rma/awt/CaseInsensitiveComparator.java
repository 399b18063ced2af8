package rma.awt;

import java.util.Comparator;

/**
 * Orders list elements by their text, ignoring case.
 */
final class CaseInsensitiveComparator implements Comparator
{
	final RMAListModel model;

	CaseInsensitiveComparator(RMAListModel model)
	{
		this.model = model;
	}

	@Override
	public int compare(Object a, Object b)
	{
		return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
	}
}
