package rma.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorting of lists and arrays in place. Elements are compared by their natural order when they
 * are Comparable and of one class, else by their text.
 */
public class RMASort
{
	private static final Comparator NATURAL = new Comparator()
	{
		@Override
		public int compare(Object a, Object b)
		{
			if(a == null || b == null)
				return a == null ? (b == null ? 0 : -1) : 1;
			if(a instanceof Comparable && a.getClass() == b.getClass())
				return ((Comparable)a).compareTo(b);
			return a.toString().compareTo(b.toString());
		}
	};

	private RMASort()
	{
	}

	public static void quickSort(List list)
	{
		quickSort(list, true);
	}

	public static void quickSort(List list, boolean ascending)
	{
		quickSort(list, ascending, NATURAL);
	}

	public static void quickSort(List list, boolean ascending, Comparator comp)
	{
		Collections.sort(list, ascending ? comp : Collections.reverseOrder(comp));
	}

	public static void quickSort(Object[] array)
	{
		Arrays.sort(array, NATURAL);
	}

	/** Sorts objects of the given class (their natural order when it is Comparable). */
	public static void quickSort(Class elementClass, Object[] array, boolean ascending)
	{
		Arrays.sort(array, ascending ? NATURAL : Collections.reverseOrder(NATURAL));
	}

	/** Sorts the keys and moves the items with them, so items[i] stays paired with keys[i]. */
	public static void quickSort(final double[] keys, Object[] items, boolean ascending)
	{
		Integer[] order = new Integer[keys.length];
		for(int i = 0; i < order.length; i++)
			order[i] = Integer.valueOf(i);
		final int sign = ascending ? 1 : -1;
		Arrays.sort(order, new Comparator()
		{
			@Override
			public int compare(Object a, Object b)
			{
				return sign * Double.compare(keys[((Integer)a).intValue()], keys[((Integer)b).intValue()]);
			}
		});
		double[] k = keys.clone();
		Object[] it = items.clone();
		for(int i = 0; i < order.length; i++)
		{
			keys[i] = k[order[i].intValue()];
			items[i] = it[order[i].intValue()];
		}
	}
}
