package hms.model;

/**
 * A part of the program that follows a model; it registers itself on the model when made.
 */
public class ModelComponent
{
	protected BaseModel model;

	public ModelComponent(BaseModel model)
	{
		this.model = model;
		if (model != null) model.addListener(this);
	}

	/** Stops following the model; may be called more than once. */
	public void detach()
	{
		if (model != null) {
			model.removeListener(this);
			model = null;
		}
	}

	public void dispose()
	{
		detach();
	}

	/** Called when the model asks its displays to refresh. */
	public void update()
	{
	}

	/** Lets go of the model (subclasses also drop what they forward to). */
	public void reload()
	{
		detach();
	}
}
