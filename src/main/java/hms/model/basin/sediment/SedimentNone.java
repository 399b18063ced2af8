/*
 * Deposition limit that limits nothing: it reads no properties, validate always reports zero
 * errors, and computeLimit returns 1.0e20 whatever slope, fraction and width it gets.
 */
package hms.model.basin.sediment;

import java.util.List;

public class SedimentNone extends DepositionLimit {

	public SedimentNone() {
		super();
	}

	public SedimentNone(SedimentNone orig) {
		super(orig);
	}

	@Override
	public DepositionLimitMethod getLimitMethod() {
		return DepositionLimitMethod.NONE;
	}

	@Override
	public int validate() {
		return 0;
	}

	@Override
	public void readProperties(List recordList) {
	}

	@Override
	public double computeLimit(double slope, double fraction, double width) {
		return 1.0e20;
	}

}
