/*
 * Holds the subbasin summary that ConvertedSeries.createRecord fills. valueA to valueH come in
 * pairs, one pair per series. valueI to valueL come from volume computations. valueM, time4,
 * valueO and valueP are set only for the kinematic wave transform.
 */
package hms.series;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

public class StatisticValues extends SeriesStats {
	public HecDouble valueA = new HecDouble();
	public HecDouble valueB = new HecDouble();
	public HecDouble valueC = new HecDouble();
	public HecDouble valueD = new HecDouble();
	public HecDouble valueE = new HecDouble();
	public HecDouble valueF = new HecDouble();
	public HecDouble valueG = new HecDouble();
	public HecDouble valueH = new HecDouble();
	public HecDouble valueI = new HecDouble();
	public HecDouble valueJ = new HecDouble();
	public HecDouble valueK = new HecDouble();
	public HecDouble valueL = new HecDouble();
	public HecDouble valueM = new HecDouble();
	/**
	 * Unlike the time fields in the sibling records, time4 uses the no-argument HecTime
	 * constructor.
	 */
	public HecTime time4 = new HecTime();
	public HecDouble valueO = new HecDouble();
	public HecDouble valueP = new HecDouble();
}
