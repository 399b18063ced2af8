/*
 * Shows a SHEF parameter table of PE codes, metric-to-English conversion factors and section names
 * for editing. The constructor loads rows from a fixed-column text file through readFile, passes
 * them with the headers to the inherited table setup, and sizes the columns. saveData writes the
 * edited rows back to the _file that readFile stored. One header line comes before the data rows
 * both when reading and when writing.
 */
package hec.importExport.shef;

import hec.util.FileUtilities;
import hec.util.FortranField;
import hec.util.GeneralTableEditor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ShefParamEditor extends GeneralTableEditor
{
    /**
     * Column ranges used to parse each data line, one per table column in header order.
     */
    FortranField[] inputFields = {
	new FortranField(1, 2), // pe-string
	new FortranField(3, 24), // conv-string
	new FortranField(25, 80)}; // section-name-string

    /**
     * Layout used when writing; it differs from inputFields only in that the factor field starts
     * at column 4 instead of 3.
     */
    FortranField[] outputFields = {
	new FortranField(1, 2), // pe-string
	new FortranField(4, 24), // conv-string
	new FortranField(25, 80)}; // section-name-string

    String[] headers = {"SHEF\nPE Code", "Metric to English\nConversion Factor", "Section Name"};

    protected int[] colWidths = {80, 140, 300};
    
    public ShefParamEditor(File file)
    {
	Vector data = readFile(file);

	initialize(headers, data);

	_table.setEditable(true);

	// The window width is the sum of the preferred column widths, 80 + 140 + 300 = 520 pixels.
	int width = 0;
	for(int i = 0; i < colWidths.length; i++)
	{
	    width += colWidths[i];
	    _table.getColumnModel().getColumn(i).setPreferredWidth(colWidths[i]);
	}
	
	setSize(width, 600);
	setLocation(100, 100);
    }

    protected Vector readFile(File file)
    {
	_file = file;

	Vector data = new Vector();
	if(_file == null) return data;

	String fileName = _file.getAbsolutePath();

	BufferedReader in = null;
	try
	{
	    in = new BufferedReader(new FileReader(fileName));

	    // throw out first header line
	    String line = in.readLine();
	    
	    while((line = in.readLine()) != null)
	    {
		line = line.trim();

		String[] fields = FortranField.parseFixedFormat(line, inputFields); 
		// Rows keep the file order, and if a read error happens after some lines, those rows stay
		// in the returned table.
		data.add(fields);
	    }

	    in.close();
	}
	catch(FileNotFoundException e)
	{
	    //be quiet, a new file starts empty
	}
	catch(Exception e)
	{
	    //warn that the table may be incomplete
	    JOptionPane.showMessageDialog(this, "Unable to read all of file " + fileName + "\n" + e.toString(), "SHEF", JOptionPane.WARNING_MESSAGE);
	}
	finally
	{
	    // Also closes the reader when an exception cut the read short.
	    if(in != null) try { in.close(); } catch(Exception e) {}
	}
	
	return data;
    }

    @Override
    public boolean saveData()
    {
    	String fileName = _file.getAbsolutePath();

	// start by making a backup of current file
	try
	{
	    // A failed backup is only printed, and the file is still overwritten below.
	    FileUtilities.copyFile(fileName, fileName + ".bak");
	}
	catch(Exception e)
	{
	    System.out.println("Unable to make backup file (" + fileName + ".bak) ");
	}

	try
	{
	    PrintWriter out = new PrintWriter(new FileWriter(fileName));

	    // readFile discards this header line on the next load.
	    out.println("SHEFPARM");

	    Vector data = getRows();
	    for(int i = 0; i < data.size(); i++)
	    {
		String[] fields = (String[])data.elementAt(i);
		out.println(FortranField.toFixedFormat(fields, outputFields).trim());
	    }

	    out.close();
	    // PrintWriter hides write errors, so checkError after close is what turns a failed write
	    // into the warning and a false result.
	    if(out.checkError()) throw new IOException("Error writing " + fileName);
	}
	catch(Exception e)
	{
	    JOptionPane.showMessageDialog(this, "Unable to write to file " + fileName + "\n" + e.toString(), "SHEF", JOptionPane.WARNING_MESSAGE); 
	    return false;		
	}

	return true;
    }
    
}
