/*
 * When the owning NamedElement's validity changes, tells the BaseModel that the element with the
 * owner's name changed. After detach clears the model, the null check makes such events do
 * nothing.
 */
package hms.model.precip;

import hms.model.BaseModel;

public class ModelFlagAdapter extends ElementListener {

    protected BaseModel model;

    public ModelFlagAdapter(NamedElement owner, BaseModel adaptee) {
        super(owner);
        model = adaptee;
    }

    @Override
    public void detach() {
        super.detach();
        model = null;
    }

    @Override
    public void onValidChanged(boolean state) {
        if (model != null) {
            model.elementChanged(owner.getName());
        }
    }

}
