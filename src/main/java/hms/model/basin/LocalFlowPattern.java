package hms.model.basin;

import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The ungaged local flow of a reach optimized against its observed flow: the volume the observed
 * flow holds beyond the computed outflow is added to the outflow, spread in time as the pattern
 * source says (the reach inflow, the observed flow, or evenly).
 */
public class LocalFlowPattern
{
	private static final double MISSING = -3.4028234663852886E38;

	private final SedimentReach reach;
	private PatternSourceType type = PatternSourceType.noPattern;
	private List seriesList = new ArrayList();

	public LocalFlowPattern(SedimentReach reach)
	{
		this.reach = reach;
	}

	public LocalFlowPattern(LocalFlowPattern source)
	{
		this.reach = source.reach;
		this.type = source.type;
	}

	public PatternSourceType getType()
	{
		return type;
	}

	public void setType(PatternSourceType type)
	{
		this.type = (type == null) ? PatternSourceType.noPattern : type;
	}

	/** The reach's series with the computed outflow, first, raised by the local flow. */
	public List getSeriesList()
	{
		return seriesList;
	}

	/** Computes the local flow from the reach's last compute. */
	public void update()
	{
		List list = new ArrayList(reach.getSeriesList());
		HmsTimeSeries observed = reach.getObservedFlow();
		if (list.isEmpty() || observed == null)
		{
			seriesList = list;
			return;
		}
		HmsTimeSeries local = new HmsTimeSeries((HmsTimeSeries) list.get(0));
		local.setType(DataDescriptor.fromCode(18));
		double[] flow = local.getValues();
		double[] obs = observed.getValues();
		double[] weight = patternValues(flow.length, obs);
		int n = Math.min(flow.length, obs.length);
		double excess = 0.0;
		double total = 0.0;
		for (int i = 0; i < n; i++)
		{
			if (flow[i] != MISSING && obs[i] != MISSING)
			{
				excess += obs[i] - flow[i];
				total += weight[i];
			}
		}
		for (int i = 0; i < n && total > 0.0; i++)
		{
			if (flow[i] != MISSING && obs[i] != MISSING)
			{
				flow[i] += excess * weight[i] / total;
			}
		}
		list.set(0, local);
		seriesList = list;
	}

	private double[] patternValues(int count, double[] observed)
	{
		double[] weight = new double[count];
		double[] source = null;
		if (type.equals(PatternSourceType.useObserved))
		{
			source = observed;
		}
		else if (type.equals(PatternSourceType.useInflow))
		{
			source = new double[count];
			for (Iterator it = reach.getUpstreamElements().iterator(); it.hasNext(); )
			{
				double[] inflow = ((BasinElement2) it.next()).getSeries().getValues();
				for (int i = 0; i < Math.min(count, inflow.length); i++)
				{
					if (inflow[i] != MISSING)
					{
						source[i] += inflow[i];
					}
				}
			}
		}
		for (int i = 0; i < count; i++)
		{
			weight[i] = (source == null) ? 1.0 : (i < source.length && source[i] != MISSING ? Math.max(0.0, source[i]) : 0.0);
		}
		return weight;
	}

	/** Writes the pattern's lines of the optimization report; returns 0. */
	public int writeReport(PrintWriter writer)
	{
		writer.println("     Local Flow Pattern Type: " + type);
		return 0;
	}
}
