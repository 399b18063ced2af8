/*
 * Listens to one subbasin and passes its transform changes to a KWaveTransformEditor: a Transform
 * visit refreshes that subbasin's rows by name, and a TransformMethod visit refreshes the editor's
 * tables. dispose and detach both end with the editor reference set to null.
 */
package hms.gui.basin2;

import hms.model.basin.BasinElementListener;
import hms.model.basin.Subbasin2;
import hms.model.basin.transform.Transform;
import hms.model.basin.transform.TransformMethod;

/**
 * Data change listener for model changes.
 */
class ElementRowEditor extends BasinElementListener {

  // Data members
  protected KWaveTransformEditor editor;
  private final Subbasin2 subbasin;


  // Constructor
  public ElementRowEditor(KWaveTransformEditor owner, KWaveTransformEditor modelEditor, Subbasin2 subbasin) {
    super(subbasin);
    editor = modelEditor;
    this.subbasin = subbasin;
  }

  public Subbasin2 getSubbasin() {
    return subbasin;
  }

  public void dispose() {
    detach();
  }


  // detach()
  @Override
  public void detach() {
    super.detach();
    // After this, each visit throws NullPointerException inside its try and is ignored, so nothing
    // reaches a closed editor.
    editor = null;
  }

  // visit(Transform)
  @Override
  public void visit(Transform method) {
    try {
      editor.refreshSubbasinRows(subbasin.getName());
    }
    catch (NullPointerException exc) {
      // Window has been deallocated
    }
  }

  // visit(TransformMethod)
  @Override
  public void visit(TransformMethod method) {
    try {
      editor.refreshTables((Subbasin2)subbasin);
    }
    catch (NullPointerException exc) {
      // Window has been deallocated
    }
  }

}
