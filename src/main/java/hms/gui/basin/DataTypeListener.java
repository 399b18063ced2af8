package hms.gui.basin;

import hms.model.data.EventDataSet;
import hms.model.data.Gage;
import hms.model.data.GageManager;
import hms.model.data.SeriesCategory;

/**
 * Incrementally tracks changes to contained records.
 * <p/>
 */
class DataTypeListener
  extends EventDataSet
{
  private GageChoicePanel target;

  final GageChoicePanel outer;

  public DataTypeListener(GageChoicePanel aThis,
                          GageChoicePanel _target,
                          GageManager manager)
  {
    // The superclass is given the gage manager to listen to.
    super(manager);
    outer =
      aThis;

    target =
      _target;
  }

  /**
   * Stop listening and release the target.
   */
  @Override
  public void reload()
  {
    super.reload();
    // After reload, events hit a null target. The handlers catch the NullPointerException and drop
    // them.
    target =
      null;
  }

  /**
   * When a new gage is added to the container, update available choices.
   */
  @Override
  public void addItem(Gage record)
  {
    try
    {
      // Only temperature gages change the choices, so the gage list is rebuilt only for them.
      if (record.getGageType().equals(SeriesCategory.TEMPERATURE))
      {
        target.refreshGageList();
      }
    }
    catch (NullPointerException e)
    {
      ; // component has been detached
    }
  }

  /**
   * When a gage is removed from the container, update available choices.
   */
  @Override
  public void removeItem(Gage record)
  {
    try
    {
      if (record.getGageType().equals(SeriesCategory.TEMPERATURE))
      {
        target.refreshGageList();
      }
    }
    catch (NullPointerException e)
    {
      ; // component has been detached
    }
  }

  /**
   * On a named change of a gage in the container, update available choices.
   */
  @Override
  public void addNamedItem(String item, Gage record)
  {
    try
    {
      // A named change of a temperature gage rebuilds the list the same way an add or remove does.
      if (record.getGageType().equals(SeriesCategory.TEMPERATURE))
      {
        target.refreshGageList();
      }
    }
    catch (NullPointerException e)
    {
      ; // component has been detached
    }
  }
}
