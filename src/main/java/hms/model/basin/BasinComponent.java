package hms.model.basin;

public class BasinComponent
{
	protected ComponentRegistry manager;

	/**
	 * Registers with the registry as soon as it is constructed.
	 */
	public BasinComponent(ComponentRegistry componentRegistry)
	{
		manager = componentRegistry;
		manager.register(this);
	}
	
	public void release()
	{
		// A repeated release finds manager null, and the caught exception makes that call a no-op.
		try
		{
			manager.unregister(this);
			manager = null;
		} catch (NullPointerException ex)
		{
		}
	}
	
	/**
	 * Handle a change in the soil moisture unit.
	 * @param unit soilmoisture unit object
	 */
	public void handleChange(SoilMoistureUnit unit)
	{
	}
	
	public void handleStep(int step)
	{
	}
}
