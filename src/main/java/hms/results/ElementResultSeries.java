package hms.results;

import hms.model.basin.BasinElement2;
import hms.model.data.HmsTimeSeries;

/**
 * The computed outflow of a basin element in a run (its records under the run's F part) and the
 * observed flow of its gage.
 */
public class ElementResultSeries extends ResultSeries
{
	public ElementResultSeries(String runName, BasinElement2 element, String fPart)
	{
		simulated = new HmsTimeSeries(element.getSeries());
		simulated.setFPart(fPart);
		observed = element.getObservedFlow();
		area = element.getTotalArea().getValue().value();
		unitSystem = element.getUnitSystem();
	}
}
