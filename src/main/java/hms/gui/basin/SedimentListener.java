package hms.gui.basin;

import hms.model.basin.sediment.GradationCurve;
import hms.model.basin.sediment.ParameterListener;

class SedimentListener
  extends ParameterListener
{
  /** 
   * The target sediment editor form to use.
   */
  protected SedimentEditorPanel target;

  /**
   * The owning editor form.
   */
  final SedimentEditorPanel owner7;

  /**
   * Constructor which needs a sediment editor form
   */
  public SedimentListener(SedimentEditorPanel owner,
                          SedimentEditorPanel editor,
                          GradationCurve curve)
  {
    // The superclass is given the gradation curve to watch.
    super(curve);
    this.owner7 =
      owner;

    this.target =
      editor;
  }

  /**
   * Clean up so gc can grab this object.
   */
  @Override
  public void detach()
  {
    super.detach();
    // After detach, name events throw NullPointerException on the null target and are ignored.
    this.target =
      null;
  }

 /**
   * When the name changes, refresh the sediment editor form.
   */
  @Override
  public void onNameChanged(String newName)
  {
    try
    {
      // Any name change refreshes the whole form, called with false.
      this.target.refreshForm(false);
    }
    catch (NullPointerException e)
    {
      ; // Might be detached.
    }
  }
}
