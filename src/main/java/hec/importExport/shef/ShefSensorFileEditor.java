/*
 * Shows a SHEF sensor file for editing, with rows of gage ID, PE code, an optional interval in
 * minutes and optional parts A, B and F, read and written with one fixed-column layout. readFile
 * stores _file and turns each non-comment line into a row for the inherited table. saveData backs
 * up the file and then rewrites it from the table rows. Before each row is formatted, a plain
 * minute count in the interval column is recast into the four-character form the file holds.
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
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ShefSensorFileEditor extends GeneralTableEditor
{
    /**
     * The interval takes columns 12 to 15, which is why saveData pads it to four characters.
     */
    FortranField[] formatFields = {
	new FortranField(1, 8), // gage
	new FortranField(9, 10), // sensor
	new FortranField(12, 15), // time
	new FortranField(17, 32), // a-string
	new FortranField(34, 49), // b-string
	new FortranField(51, 66)}; // f-string

    String[] headers = {"SHEF\nGage ID", "SHEF\nPE Code", "Interval\n(mins, optional)", "Part A\n(optional)", "Part B\n(optional)", "Part F\n(optional)"};

    public ShefSensorFileEditor(File file)
    {
	Vector data = readFile(file);

	initialize(headers, data);

	_table.setEditable(true);

	setSize(800, 300);

	setLocation(200, 200);
    }

    protected Vector readFile(File file)
    {
	_file = file;

	Vector data = new Vector();
	if(_file == null) return data;

	String fileName = _file.getAbsolutePath();

	try
	{
	    BufferedReader in = new BufferedReader(new FileReader(fileName));
	    try
	    {

	    String line;
	    while((line = in.readLine()) != null)
	    {
		line = line.trim();
		
		if(line.startsWith("*")) continue; // ignore comment lines
		
		String[] fields = FortranField.parseFixedFormat(line, formatFields);
		data.add(fields);
	    }

	    }
	    finally
	    {
	    // The inner finally closes the reader whether the loop ends or throws; a missing file
	    // never gets here, because opening the reader throws first.
	    in.close();
	    }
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
										
						// support a 4 character interval field
						if(fields[2].trim().length()>0)
						{
						int time = -1;
						try
						{
							// parseInt sees the untrimmed text, so "15 " or a value already like
							// "15M" fails here, and time stays -1, which skips the suffix.
							time = Integer.parseInt(fields[2]);
						}
						catch(Exception e)
						{
							time = -1;
						}
						
						// Only positive counts get the "M"; "0" or "-5" are just padded.
						if(time > 0)
							fields[2] = fields[2] + "M";
						
						int len = fields[2].length();
						// Values of four or more characters pass through unpadded; for example,
						// "120" becomes "120M" and stays that way.
						if(len<4)
						{
							String append = "";
							int numSpaces = 4-len;
							for(int x=0;x<numSpaces;x++)
								append = append + " ";
							append = append + fields[2];
							fields[2]=append;
						}
						}
							
						out.println(FortranField.toFixedFormat(fields, formatFields).trim());
			    }

			    out.close();
			    if(out.checkError())
			    {
				JOptionPane.showMessageDialog(this, "Unable to write to file " + fileName, "SHEF", JOptionPane.WARNING_MESSAGE);
				return false;
			    }
			}
			catch(Exception e)
			{
			    JOptionPane.showMessageDialog(this, "Unable to write to file " + fileName + "\n" + e.toString(), "SHEF", JOptionPane.WARNING_MESSAGE); 
			    return false;		
			}

			return true;
    }


}
