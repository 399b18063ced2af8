/*
 * Supplies empty bodies for every parameter-change and name callback, so a subclass can override
 * only the events it needs while the LossHandler base receives the infiltration object.
 */
package hms.model.basin.loss;

public class LossListenerAdapter extends LossHandler
{
	/**
	 * The constructor only forwards the loss object to the base; this class holds no state of its
	 * own.
	 */
	public LossListenerAdapter(GreenAmptInfiltration loss)
	{
		super(loss);
	}

	public void onInitialContentChanged(hms.ParamValue value)
	{
	}

	public void onSaturatedContentChanged(hms.ParamValue value)
	{
	}

	public void onSuctionChanged(hms.ParamValue value)
	{
	}

	public void onConductivityChanged(hms.ParamValue value)
	{
	}

	public void onMoistureDeficitChanged(hms.ParamValue value)
	{
	}

	public void onInitialLossChanged(hms.ParamValue value)
	{
	}

	public void onName(String value)
	{
	}

	public void onStorageChanged(hms.ParamValue value)
	{
	}
	public void onResidualContentChanged(hms.ParamValue value)
	{
	}

	public void onPoreDistributionChanged(hms.ParamValue value)
	{
	}

	public void onBetaZeroChanged(hms.ParamValue value)
	{
	}
}
