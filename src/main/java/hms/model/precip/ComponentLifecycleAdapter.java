/*
 * Forwards the prepare and execute callbacks it gets as an ElementBase to the held Subbasin's
 * notifyPrepare and notifyExecute. Once detach has cleared that reference, the caught
 * NullPointerException makes both callbacks do nothing.
 */
package hms.model.precip;

class ComponentLifecycleAdapter extends ElementBase {

    private Subbasin subbasin;
    final Subbasin outer;

    public ComponentLifecycleAdapter(Subbasin owner, Subbasin adaptee, AbstractSeriesMethod element) {
        super(element);
        outer = owner;
        subbasin = adaptee;
    }

    @Override
    public void detach() {
        super.detach();
        subbasin = null;
    }

    @Override
    public void prepare() {
        try {
            subbasin.notifyPrepare();
        } catch (NullPointerException exc) {
        }
    }

    @Override
    public void execute() {
        try {
            subbasin.notifyExecute();
        } catch (NullPointerException exc) {
        }
    }

}
