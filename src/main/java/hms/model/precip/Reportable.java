/*
 * Contract for objects that can be released, attached to a PrecipitationSource, asked for their
 * BasinComponent3, and write a report to a PrintWriter.
 */
package hms.model.precip;

import hms.model.basin.BasinComponent3;

import java.io.PrintWriter;

public interface Reportable {

    public void release();

    public int attach(PrecipitationSource source);

    public BasinComponent3 getBasin();

    public int writeReport(PrintWriter outFile);

}
