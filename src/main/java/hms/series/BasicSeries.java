package hms.series;

import hms.model.basin.BasinElement2;

/**
 * DataSource without type-specific behaviour; SeriesAccess.createSeries builds it for any element
 * type.
 */
public class BasicSeries extends DataSource
{
	public BasicSeries(String baisinE, BasinElement2 baisinM, String fPart)
	{
		super(baisinE, baisinM, fPart);
	}

	/**
	 * Creates a new {@link SeriesStats SeriesStats} and fills it.
	 *
	 * @return the filled record.
	 * @see #fillRecord
	 */
	@Override
	public SeriesStats createRecord()
	{
		SeriesStats stats = new SeriesStats();
		this.fillRecord(stats);
		return stats;
	}
}
