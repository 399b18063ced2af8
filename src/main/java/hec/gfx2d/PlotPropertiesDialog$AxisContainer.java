/*
 * Pairs one axis slot's label and tics for the axis picker; toString turns index 0 to 3 into X1,
 * X2, Y1 or Y2 as the shown text.
 */
package hec.gfx2d;

class PlotPropertiesDialog$AxisContainer {
  private String[] labels;
  AxisLabel label;
  AxisTics tics;
  int index;
  final PlotPropertiesDialog owner;

  PlotPropertiesDialog$AxisContainer(PlotPropertiesDialog owner, int index) {
    this.owner = owner;
    this.labels = new String[]{"X1", "X2", "Y1", "Y2"};
    this.index = index;
  }

  @Override
  public String toString() {
    return this.labels[this.index];
  }
}
