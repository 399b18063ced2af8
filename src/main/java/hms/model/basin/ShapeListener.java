/*
 * Base listener whose onShapeChanged does nothing until it is overridden.
 */
package hms.model.basin;

import hec.map.aishape.AiShapeObject;

public class ShapeListener {
  public void onShapeChanged(AiShapeObject shape) {}
}
