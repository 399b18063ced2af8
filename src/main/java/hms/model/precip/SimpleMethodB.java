/*
 * Adds pause and resume callbacks to SimpleMethodA; both do nothing.
 */
package hms.model.precip;

public class SimpleMethodB extends SimpleMethodA
{
    public SimpleMethodB(final AbstractDssSeriesComponent seriesComponent) {
        super(seriesComponent);
    }
    
    public void onPause() {
    }
    
    public void onResume() {
    }
}
