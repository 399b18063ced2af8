/*
 * Empty visitor; its constructor and visit(SedimentGrade) do nothing.
 */
package hms.model.basin.sediment;

public class LinearUnitsListener {

  public LinearUnitsListener() {
  }

  public void visit(SedimentGrade grade) {
  }

}
