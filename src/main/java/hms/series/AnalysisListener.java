/*
 * Notifies a target data source when an analysis is added whose name matches the watched source
 * under the model's name comparator, whose watched source has a run code beginning with "DAA", and
 * whose output is the basin kind. In that case the target is reset and then updated.
 */
package hms.series;

import hms.model.data.ModelSettings;
import hms.model.optimization.Analysis;
import hms.model.optimization.AnalysisAdapter;
import hms.model.optimization.DailyRegistry;
import hms.model.optimization.ElementKind;

class AnalysisListener extends AnalysisAdapter {
   private DataSource target;
   final DataSource elements;
   public AnalysisListener(DataSource elements, DailyRegistry reg, DataSource target) {
      super(reg);
      this.elements = elements;
      this.target = target;
   }
   @Override
   public void detach() {
      super.detach();
      // After detach the target is null, so a later event raises a NullPointerException that the
      // handler swallows and ignores.
      target = null;
   }
   @Override
   public void analysisAdded(Analysis a) {
      try {
         if (ModelSettings.nameComparator().equals(elements.name, a.getName()) &&
               elements.runCode.startsWith("DAA") &&
               a.getOutput().equals(ElementKind.BASIN)) {
            target.notifyReset();
            target.update();
         }
      }
      catch (NullPointerException e) {}
   }
}
