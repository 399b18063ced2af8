/*
 * A grade scale that supplies indexed grades and their type, keeps counts, updates, prints
 * parameters, and loads records.
 */
package hms.model.basin.sediment;

import java.io.PrintWriter;
import java.util.List;

public interface SedimentSegmentSource {
    SedimentGradeScaleType getGradeScaleType();
    SedimentGrade[] getGrainTypes();
    SedimentGrade getElement(int i);
    int getElementCount();
    void update();
    int getTotalCount();
    void printParameters(PrintWriter out);
    void loadRecords(List entries);
}
