package hms.model.precip;

/**
 * State component whose change notifications do nothing.
 */
public class SnowStateComponent extends ElementListener2
{  

  public SnowStateComponent(SpecifiedAverageMethod method) {
    super(method);
  }

  /**
   * Both notifications are ignored, so state changes trigger no refresh.
   */
  public void notifyStructureChanged(boolean thaw) {}

  public void notifyDataChanged(boolean thaw) {}

}
