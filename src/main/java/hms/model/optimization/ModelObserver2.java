/*
 * Base observer with empty callbacks for Analysis events; the constructor registers it with its
 * source, and detach unregisters it and clears the source.
 */
package hms.model.optimization;

public class ModelObserver2 {
  protected Analysis source;
  
  public ModelObserver2(Analysis source) {
    this.source = source;
    this.source.addListener(this);
  }
  
  public void detach() {
    try {
      // A second detach finds source null, and the resulting exception is swallowed.
      this.source.removeListener(this);
      this.source = null;
    } catch (NullPointerException e) {}
  }
  
  public void onTitleChanged(String name) {}
  
  public void onLabelChanged(String sourceName) {}
  
  public void onValueChanged(double percent, int current) {}
  
  public void onEnabledChanged(boolean upToDate) {}
  
  public void onTextChanged(String title, boolean computed) {}
  
  public void onItemAdded(AnalysisComponent child) {}
  
  public void onItemRemoved(AnalysisComponent child) {}
}
