/*
 * ElementListener for an AbstractSeriesMethod with empty prepare and execute hooks; getComponent
 * casts the inherited owner back to that type.
 */
package hms.model.precip;

public class ElementBase extends ElementListener {

    public ElementBase(AbstractSeriesMethod element) {
        super(element);
    }

    public AbstractSeriesMethod getComponent() {
        return (AbstractSeriesMethod) owner;
    }

    public void prepare() {
    }

    public void execute() {
    }

}
