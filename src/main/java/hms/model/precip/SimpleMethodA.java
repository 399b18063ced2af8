/*
 * ElementListener bound to an AbstractDssSeriesComponent; its start and stop callbacks do nothing.
 */
package hms.model.precip;

public class SimpleMethodA extends ElementListener
{
    public SimpleMethodA(final AbstractDssSeriesComponent abstractDssSeriesComponent) {
        super(abstractDssSeriesComponent);
    }
    
    public void onStart() {
    }
    
    public void onStop() {
    }
}
