package hms.model.precip;

/**
 * Forwards start and stop to the owning subbasin. After detach the owner is null, and both calls
 * do nothing.
 */
class NullSafeHandler extends SimpleMethodC {
	private Subbasin owner;
	public NullSafeHandler(Subbasin owner, AbstractSeriesComponent timeSeries) {
		super(timeSeries);
		this.owner = owner;
	}

	@Override
	public void detach() {
		super.detach();
		owner = null;
	}
	
	@Override
	public void onStart() {
		try {
			owner.notifyRefresh();
		} catch (NullPointerException excpt) {
			//	ignore it
		}
	}

	@Override
	public void onStop() {
		try {
			owner.notifyExecute();
		} catch (NullPointerException excpt) {
			//	ignore it
		}
	}
}
