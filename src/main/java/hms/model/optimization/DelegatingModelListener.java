/*
 * Passes ModelManager basin notifications on to a DataFile. basinUpdated calls onBasinChanged, and
 * basinToggled calls onBasinUpdated and ignores isParams. detach unregisters the listener and then
 * clears the delegate.
 */
package hms.model.optimization;

import hms.model.ModelListener;
import hms.model.ModelManager;
import hms.model.basin.BasinModel;

class DelegatingModelListener extends ModelListener {
  protected DataFile delegate;

    public DelegatingModelListener(ModelManager watched,
                          DataFile delegate) {
      super(watched);
      this.delegate = delegate;
    }

  @Override
  public void detach() {
    super.detach();
    delegate = null;
  }

    @Override
    public void basinUpdated(BasinModel basin) {
      delegate.onBasinChanged(basin);
    }

    @Override
    public void basinToggled(BasinModel model, boolean isParams) {
      delegate.onBasinUpdated(model);
    }

}
