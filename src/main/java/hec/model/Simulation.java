package hec.model;

/**
 * A simulation of model alternatives over a time window.
 */
public interface Simulation
{
	public String getEndDateString();

	public String getLookbackDateString();
}
