/*
 * Forwards a component's start to the subbasin's notifyComplete and its stop to the subbasin's
 * notifyExecute. After detach clears the target, the caught NullPointerException makes both
 * callbacks do nothing.
 */
package hms.model.precip;

/**
 * Component observer that forwards its notifications to a subbasin.
 */
class ResetHandler extends SimpleMethodA {

	private Subbasin target;

	final Subbasin owner;

	public ResetHandler(Subbasin subbasin, Subbasin target, AbstractDssSeriesComponent data) {
		super(data);
		owner = subbasin;
		this.target = target;
	}

	public void detach() {
		super.detach();

		target = null;
	}

	public void onStart() {
		try {
			target.notifyComplete();
		} catch (NullPointerException npe) {
		}
	}

	public void onStop() {
		try {
			target.notifyExecute();
		} catch (NullPointerException npe) {
		}
	}
}
