package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;

import java.io.Serializable;
import java.util.Vector;

/**
 * The records of one time series stored in several blocks, named by a nominal pathname whose
 * D part spans the first and the last block date ("01JAN2000 - 01DEC2000").
 */
public class CondensedReference implements Serializable
{
	protected String nominalPathname;
	protected Vector<String> pathnames = new Vector<String>();

	public CondensedReference(String inNominalPathname)
	{
		nominalPathname = inNominalPathname;
	}

	public CondensedReference(String inNominalPathname, Vector<String> inPathnames)
	{
		nominalPathname = inNominalPathname;
		pathnames.addAll(inPathnames);
	}

	public String getNominalPathname()
	{
		return nominalPathname;
	}

	/** The first block's pathname; before the list is generated, the nominal one at the first date. */
	public String getFirstPathname()
	{
		if (pathnames.size() > 0)
			return pathnames.firstElement();
		DSSPathname p = new DSSPathname(nominalPathname);
		p.setDPart(firstDate());
		return p.pathname();
	}

	public String getPathname(int number)
	{
		if (number < 0 || number >= pathnames.size())
			return null;
		return pathnames.elementAt(number);
	}

	public boolean removePathname(int number)
	{
		if (number < 0 || number >= pathnames.size())
			return false;
		pathnames.removeElementAt(number);
		return true;
	}

	public int size()
	{
		return pathnames.size();
	}

	public Vector<String> getPathnameVector()
	{
		return new Vector<String>(pathnames);
	}

	protected String firstDate()
	{
		return new DSSPathname(nominalPathname).dPart().substring(0, 9);
	}

	protected String lastDate()
	{
		String d = new DSSPathname(nominalPathname).dPart();
		return d.substring(d.length() - 9);
	}

	/**
	 * The time window the blocks cover: from just after the start of the first block to the end
	 * of the last one.
	 */
	public void getPathnameTimes(Object hecDataManager, HecTime startTime, HecTime endTime)
	{
		String first = pathnames.size() > 0 ? new DSSPathname(pathnames.firstElement()).dPart() : firstDate();
		String last = pathnames.size() > 0 ? pathnames.lastElement() : null;
		if (last == null)
		{
			DSSPathname p = new DSSPathname(nominalPathname);
			p.setDPart(lastDate());
			last = p.pathname();
		}
		HecDataManager dm = hecDataManager instanceof HecDataManager ? (HecDataManager) hecDataManager
				: new HecDataManager();
		String next = dm.nextTimeSeriesPathname(last);
		if (startTime.set(first, "0001") != 0 || next == null || next.length() == 0
				|| endTime.set(new DSSPathname(next).dPart(), "0000") != 0)
		{
			startTime.setUndefined();
			endTime.setUndefined();
		}
	}

	/**
	 * Lists the blocks between the first and the last date: in fast mode by stepping from block
	 * to block, otherwise by the records the file holds.
	 */
	public void generatePathnameList(HecDataManager hecDataManager, boolean fastMode)
	{
		pathnames.removeAllElements();
		DSSPathname nominal = new DSSPathname(nominalPathname);
		HecTime firstTime = new HecTime(firstDate(), "0001");
		HecTime lastTime = new HecTime(lastDate(), "0001");
		if (fastMode)
		{
			nominal.setDPart(firstDate());
			String path = nominal.pathname();
			for (int i = 0; i < 100000 && path.length() > 0; i++)
			{
				HecTime t = new HecTime(new DSSPathname(path).dPart(), "0001");
				if (!t.isDefined() || t.greaterThan(lastTime))
					break;
				pathnames.addElement(path);
				path = hecDataManager.nextTimeSeriesPathname(path);
			}
			return;
		}
		Vector found = new Vector();
		hecDataManager.searchDSSPaths(nominal.aPart(), nominal.bPart(), nominal.cPart(), "",
				nominal.ePart(), nominal.fPart(), found);
		Vector<HecTime> times = new Vector<HecTime>();
		for (int i = 0; i < found.size(); i++)
		{
			String path = (String) found.elementAt(i);
			DSSPathname p = new DSSPathname(path);
			HecTime t = new HecTime(p.dPart(), "0001");
			if (!t.isDefined() || t.lessThan(firstTime) || t.greaterThan(lastTime)
					|| !p.aPart().equalsIgnoreCase(nominal.aPart()) || !p.bPart().equalsIgnoreCase(nominal.bPart())
					|| !p.cPart().equalsIgnoreCase(nominal.cPart()) || !p.fPart().equalsIgnoreCase(nominal.fPart()))
				continue;
			int k = times.size();
			while (k > 0 && times.elementAt(k - 1).greaterThan(t))
				k--;
			times.insertElementAt(t, k);
			pathnames.insertElementAt(path, k);
		}
	}
}
