package hms.gui.results;

import hms.model.data.ModelSettings;
import hms.model.optimization.ModelContext;
import hms.model.optimization.ModelListenerBase;

/** Notifier that handles selecting new panels, or panel results. */
class SelectionNotifier extends ModelListenerBase
{
  final SummaryPanel owner;
  private SummaryPanel target;

  /** Standard constructor.
   * @param owner the calling object
   * @param target who will be notified
   * @param context HMS context
   */
  public SelectionNotifier(SummaryPanel owner, SummaryPanel target,
      ModelContext context)
  {
    super(context);

    this.owner = owner;
    this.target = target;
  }

  /** Release data. */
  @Override
  public void release()
  {
    super.release();
    this.target = null;
  }

  /** This method is triggered when a notification arrives.
   * @param selectedElementName name of the selected element
   * @param isRunning the flag passed with the notification
   */
  @Override
  public void notifyChanged(String selectedElementName, boolean isRunning)
  {
    try
    {
      // When a run starts, the results panel is removed. A null or empty name matches every
      // element, and any other name is compared with the owner's element through the configured
      // name matcher.
      if (isRunning)
      {
        // An empty name applies to every element.
        if ((selectedElementName == null) || (selectedElementName.length() < 1))
        {
          target.clear();
        } else
        {
          if (ModelSettings.getNameMatcher().equals(owner.elementName,
              selectedElementName)) target.clear();
        }
      } else
      {
        // Any notification that is not a run start removes the progress panel, whatever the name.
        target.refresh();
      }
    } catch (NullPointerException npe)
    {}
  }
}
