package hec.heclib.util;

import java.util.Comparator;

/**
 * Orders HecTime objects from earliest to latest; undefined times come last.
 */
public class HecTimeComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		HecTime t1 = (HecTime)o1;
		HecTime t2 = (HecTime)o2;
		if (!t1.isDefined() || !t2.isDefined())
			return (t1.isDefined() ? 0 : 1) - (t2.isDefined() ? 0 : 1);
		return t1.compareTimes(t2);
	}
}
