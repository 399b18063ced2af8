/*
 * Shows a SHEF parameter file for editing, with rows of PE code, part C, units, type and an
 * optional factor, and uses one fixed-column layout for both reading and writing. readFile stores
 * _file and parses every non-comment line into a row, and the constructor passes these rows to the
 * inherited table setup. saveData copies the file to a ".bak" backup and then rewrites it from the
 * table rows.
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

public class ShefParameterFileEditor extends GeneralTableEditor
{
    /**
     * Column ranges shared by reading and writing, in the same order as headers.
     */
    FortranField[] formatFields = {
	new FortranField(1, 2), // pe-string
	new FortranField(4, 28), // c-string
	new FortranField(30, 37), // units-string
	new FortranField(39, 46), // type-code
	new FortranField(48, 57)}; // conv-string

    String[] headers = {"SHEF\nPE Code", "Part C", "Units", "Type", "Factor\n(optional)"};

    public ShefParameterFileEditor(File file)
    {
	Vector data = readFile(file);

	initialize(headers, data);

	_table.setEditable(true);

	setSize(600, 300);

	setLocation(200, 200);
    }

    protected Vector readFile(File file)
    {
	_file = file;

	Vector data = new Vector();
	if(_file == null) return data;

	String fileName = _file.getAbsolutePath();

	try(BufferedReader in = new BufferedReader(new FileReader(fileName)))
	{

	    String line;
	    while((line = in.readLine()) != null)
	    {
				line = line.trim();

				// Lines are trimmed first, so a "*" after leading spaces also marks a comment;
				// these lines never become rows, so a later save leaves them out.
				if(line.startsWith("*")) continue; // ignore comment lines

				String[] fields = FortranField.parseFixedFormat(line, formatFields); 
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

			    Vector data = getRows();
			    for(int i = 0; i < data.size(); i++)
			    {
					String[] fields = (String[])data.elementAt(i);
					out.println(FortranField.toFixedFormat(fields, formatFields).trim());
			    }

			    out.close();
			    // checkError after close reports failures that the PrintWriter swallowed, and
			    // these end in a warning and a false result.
			    if(out.checkError()) throw new IOException("Error writing file");
			}
			catch(Exception e)
			{
			    JOptionPane.showMessageDialog(this, "Unable to write to file " + fileName + "\n" + e.toString(), "SHEF", JOptionPane.WARNING_MESSAGE); 
			    return false;		
			}

			return true;
    }
}
