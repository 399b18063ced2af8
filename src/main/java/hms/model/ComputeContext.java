package hms.model;

/**
 * Progress and job control of one compute: while it lives the compute counts as busy, and each
 * step the computed model reports moves the project's progress on.
 */
public class ComputeContext extends ModelComponent
{
	protected ModelManager project;

	/** The model is followed when it is a BaseModel; progress goes to the given project. */
	public ComputeContext(ModelManager owner, Object model, ModelManager progress)
	{
		super(model instanceof BaseModel ? (BaseModel) model : null);
		project = (progress != null) ? progress : owner;
		ComputeControl.resetState(true);
	}

	@Override
	public void update()
	{
		project.fireProgress();
	}

	/** Ends the compute: the model is no longer followed and the compute is no longer busy. */
	public void release()
	{
		detach();
		ComputeControl.resetState(false);
	}
}
