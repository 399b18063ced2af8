package hec.model;

import java.io.BufferedReader;
import java.io.BufferedWriter;

/**
 * A time-series record of a data set: a named variable (id and parameter name) with the data
 * file and path it is stored under, read and written as "TSRecord key=value" lines.
 */
public interface TSRecord
{
	public String getName();

	public int getIndex();

	public void setIndex(int index);

	public int getVariableId();

	public String getParamName();

	public boolean readData(BufferedReader reader);

	public boolean writeData(BufferedWriter writer);
}
