package hms.model.optimization;

/**
 * Base observer of an Analysis with no-op callbacks; subclasses override only the events they
 * need.
 */
public class ModelObserver2 {
  protected Analysis source;
  
  public ModelObserver2(Analysis paramAnalysis) {
    this.source = paramAnalysis;
    // Registration happens in the constructor, so the source must not be null.
    this.source.addListener(this);
  }
  
  public void detach() {
    // A NullPointerException is swallowed so a second detach, after source was cleared, does
    // nothing.
    try {
      this.source.removeListener(this);
      this.source = null;
    } catch (NullPointerException nullPointerException) {}
  }
  
  public void onTitleChanged(String paramString) {}
  
  public void onLabelChanged(String paramString) {}
  
  public void onValueChanged(double paramDouble, int paramInt) {}
  
  public void onEnabledChanged(boolean paramBoolean) {}
  
  public void onTextChanged(String paramString, boolean paramBoolean) {}
  
  public void onItemAdded(AnalysisComponent paramAnalysisComponent) {}
  
  public void onItemRemoved(AnalysisComponent paramAnalysisComponent) {}
}
