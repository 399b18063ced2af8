/*
 * Declares the operations a basin component offers: naming, time window and index setup,
 * initialization and record reading, validation, per-step computation with storage and outflow
 * queries, summary output, and save, restore and commit of its state.
 */
package hms.model.basin;

import hec.heclib.util.HecTime;

import java.io.PrintWriter;
import java.util.List;

public interface BasinComponent3 {
    void setNames(String basinName, String parentName);
    void setTimeWindow(HecTime start, HecTime end, int interval);
    void setIndex(int index);
    void resetState();
    int initialize(boolean resetData);
    int readRecords(List lines);

    void writeSummary(PrintWriter pw);
    void release();
    void validate();
    void update();
    boolean isValid();
    void setEnabled(boolean enabled);
    void setValue(double value);
    int computeStep(HecTime time, double inPrecip, double pe, double outAET);
    double getStorage();
    double getOutflow();
    void save();
    void restore();
    void commit();
}
