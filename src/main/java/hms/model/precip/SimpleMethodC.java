/*
 * ElementListener bound to an AbstractSeriesComponent; its start and stop callbacks do nothing.
 */
package hms.model.precip;

public class SimpleMethodC extends ElementListener
{
    public SimpleMethodC(final AbstractSeriesComponent abstractSeriesComponent) {
        super(abstractSeriesComponent);
    }
    
    public void onStart() {
    }
    
    public void onStop() {
    }
}
