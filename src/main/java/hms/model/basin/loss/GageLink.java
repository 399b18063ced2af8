package hms.model.basin.loss;

import hms.model.data.ElementObserver;
import hms.model.data.Gage;
import hms.model.precip.PrecipType;

/**
 * Links a loss method to a gage it reads: any change of the gage's data is reported to the loss
 * method's listeners as a change of the method.
 */
class GageLink extends ElementObserver
{
    private LossMethod loss;
    final LossMethod owner;

    public GageLink(LossMethod owner, LossMethod loss, Gage gage)
    {
        super(gage);
        this.owner = owner;
        this.loss = loss;
    }

    public void detach()
    {
        super.detach();
        loss = null;
    }

    public void onDataChanged(PrecipType type)
    {
        loss.notifyListeners();
    }

    public void onPathChanged(String oldPath)
    {
        loss.notifyListeners();
    }
}
