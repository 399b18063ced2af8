/*
 * Edits soil moisture accounting loss parameters for a basin's subbasins in one table, with one
 * row per subbasin and a Plane1/Plane2 pair of rows for each kinematic wave subbasin. getRows
 * reads each subbasin's DeficitConstantLoss3 object into strings. The user edits them, and save
 * parses each row label back to a subbasin and plane and passes the 18 strings through the loss
 * object's setters. beforeRefresh sets per-cell editability and locks the Plane2 row of a
 * kinematic wave subbasin whose second plane has no positive area. save sets the suspended flag so
 * that row selections made while it writes start no graph updates, and showFrame, onSelect,
 * onRowSelected and onLossChanged queue their work on the Swing event thread with invokeLater
 * rather than running it inline.
 */
package hms.gui.basin2;

import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import hms.Messages;
import hms.gui.table.EditableTableModel2;
import hms.model.ModelManager;
import hms.model.basin.ElementComparator;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.loss.DeficitConstantLoss3;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.sediment.SedimentMethod2;
import hms.model.basin.transform.KinematicWaveReach;
import hms.model.basin.transform.TransformMethod;

/**
 * Table editor for soil moisture accounting loss parameters: one row per subbasin, but two rows
 * (Plane1 and Plane2) for a kinematic wave subbasin. Column 0 holds the row label and columns 1 to
 * 18 the parameters. getRows, save, getColumnNames and beforeRefresh must all keep
 * this same column order.
 */
public class SmaParameterDialog extends BasinTableEditor
{
	/* Initializer */
	public SmaParameterDialog(ModelManager manager, List aSeries)
	{
		// The title below reads basin right after this call, so basin must already be assigned
		// once the base constructor returns.
		super(manager, aSeries);

		// The title is the looked-up SMA title text followed by the basin name in brackets; for a
		// basin named B it ends in " [B] ", with a space on each side.
		setTitle(Messages.getMessage("Global_Sma_Title").concat(" [" + basin.getName() + "] "));
	}

	@Override
	public int getMode()
	{
		return 2;
	}

	/**
	 * Of the four method getters, only getLossModel names a real method; this one and the
	 * transform and baseflow getters return their unspecified values.
	 */
	@Override
	public SedimentMethod2 getSedimentModel()
	{
		return SedimentMethod2.UNSPECIFIED;
	}

	@Override
	public LossMethod2 getLossModel()
	{
		return LossMethod2.SOIL_MOISTURE_ACCOUNT;
	}

	@Override
	public TransformMethod getTransformModel()
	{
		return TransformMethod.unspecified;
	}

	@Override
	public BaseflowMethod getBaseflowModel()
	{
		return BaseflowMethod.UNSPECIFIED;
	}

	/*---------------------------------------------------------------------------------*/
	@Override
	public void showFrame()
	{
		// The task runs later on the event thread, so showFrame returns before the table exists;
		// this dialog is passed as both arguments of the task.
		SwingUtilities.invokeLater(new TableSetupTask3(this, this));
	}

	/*---------------------------------------------------------------------------------*/
	@Override
	public boolean save (boolean autoRefresh)
	{
		// subbasin and currentLoss are reassigned for each row from that row's parsed label.
		Subbasin2 subbasin;
		DeficitConstantLoss3 currentLoss;
		boolean valid = true;

		// While suspended is set, onRowSelected ignores selection events, so writing values back
		// does not trigger graph updates.
		table.stopEditing (true);
		suspended = true;

		// cnt is the row count when save starts; rows are written one after another, so a bad row
		// does not stop later rows from being saved.
		int cnt = table.getRowCount ();
		int i, error;

		for (i = 0; i < cnt; i++)
		{
			// error is reset for each row, so one row's codes never carry into the next row's
			// check.
			error = 0;

			String eName = (String) table.getValueAt (i, 0);

			// indexOf > 0 requires the plane text to appear after the start of the label, as in
			// the "<name> <plane label>" form built by getRows; a bare subbasin name falls through
			// to the last branch. Plane1 is tested before Plane2.
			if (eName.indexOf (Messages.getMessage("Global_Plane1")) > 0)
			{
				// The name is cut off before the plane text and its separating space: for a label
				// of length 12 whose plane text has length 6, the substring keeps 12 - 6 - 1 = 5
				// characters.
				String name = eName.substring (0, eName.length ()- Messages.getMessage("Global_Plane1").length () -1);

				subbasin = (Subbasin2) basin.getElement (name);
				// Plane1 rows and single-row subbasins both write to the object from
				// setLossRate1Method; only Plane2 rows use setLossRate2Method. The cast assumes
				// the object returned for soil moisture accounting is a DeficitConstantLoss3.
				currentLoss = (DeficitConstantLoss3) subbasin.setLossRate1Method (LossMethod2.SOIL_MOISTURE_ACCOUNT);
			}

			else if (eName.indexOf (Messages.getMessage("Global_Plane2")) > 0)
			{
				// Same suffix stripping as the Plane1 branch, using the length of the Plane2 text.
				String name = eName.substring (0, eName.length ()- Messages.getMessage("Global_Plane2").length () -1);

				subbasin = (Subbasin2) basin.getElement (name);
				currentLoss = (DeficitConstantLoss3) subbasin.setLossRate2Method (LossMethod2.SOIL_MOISTURE_ACCOUNT);
			}
			else
			{
				// A label without either plane text is taken as the subbasin name itself; it must
				// name an existing element of basin, since the result is dereferenced directly.
				subbasin = (Subbasin2) basin.getElement (eName);
				currentLoss = (DeficitConstantLoss3) subbasin.setLossRate1Method (LossMethod2.SOIL_MOISTURE_ACCOUNT);
			}

			// Each setter returns a code, and the codes are summed. Columns 1 to 18 are written in
			// the same order getRows filled them.
			error += currentLoss.infiltrationIndexOf ((String)table.getValueAt (i, 1));
			error += currentLoss.percolationIndexOf ((String)table.getValueAt (i, 2));
			error += currentLoss.setInitialSoilStorage ((String)table.getValueAt (i, 3));
			error += currentLoss.setInitialGw1Storage ((String)table.getValueAt (i, 4));
			error += currentLoss.setInitialGw2Storage ((String)table.getValueAt (i, 5));

			error += currentLoss.infiltrationParamIndexOf ((String)table.getValueAt (i, 6));
			error += currentLoss.percolationParamIndexOf ((String)table.getValueAt (i, 7));
			error += currentLoss.setSoilMaxInfiltration ((String)table.getValueAt (i, 8));
			error += currentLoss.setStateName ((String)table.getValueAt (i, 9));
			error += currentLoss.setSoilMaxStorage ((String)table.getValueAt (i, 10));
			error += currentLoss.setSoilTensionStorage ((String)table.getValueAt (i, 11));
			error += currentLoss.setSoilMaxPercolation ((String)table.getValueAt (i, 12));
			error += currentLoss.setGw1MaxStorage ((String)table.getValueAt (i, 13));
			error += currentLoss.setGw1MaxPercolation ((String)table.getValueAt (i, 14));
			error += currentLoss.setGw1StorageCoefficient ((String)table.getValueAt (i, 15));
			error += currentLoss.setGw2MaxStorage ((String)table.getValueAt (i, 16));
			error += currentLoss.setGw2MaxPercolation ((String)table.getValueAt (i, 17));
			error += currentLoss.setGw2StorageCoefficient ((String)table.getValueAt (i, 18));

			// Only the sum is tested, after the setters for all 18 columns have been called, so
			// one failing column does not stop the other columns of the same row from being passed
			// on.
			if (error != 0)
			{
				valid = false;
			}
		}

		suspended = false;

		if (autoRefresh)
		{
			// The refresh runs after suspended has been cleared, so selection events during the
			// refresh are handled again.
			refreshTable ();
		}

		// valid is false if any row's summed code was nonzero, and true for an empty table, where
		// the loop never runs.
		return valid;
	}

	/*---------------------------------------------------------------------------------*/
	@Override
	protected Object[][] getRows()
	{
		List elements = null;
		LossMethod2 lm = LossMethod2.SOIL_MOISTURE_ACCOUNT;

		// Group mode lists only the listed subbasins; single mode lists every
		// subbasin in the basin that uses soil moisture accounting.
		if (filtered)
		{
			elements = basin.getSubbasinsByLoss(this.elements, lm);
		}
		else
		{
			elements = basin.getSubbasinsByLoss(lm);
		}

		// With no matching subbasins a caller gets null, not a zero-row array.
		if (elements == null || elements.size () < 1)
		{
			return null;
		}

		Subbasin2 element;
		DeficitConstantLoss3 currentLoss;
		int rowCount;

		int i, k, size = elements.size();

		/* First test for contents */
		if (size < 1)
		{
			return null;
		}

		// ElementComparator fixes the row order; Collections.sort reorders the list returned by
		// getSubbasinsByLoss in place.
		Collections.sort (elements, new ElementComparator ());
		KinematicWaveReach reach = null;

		// countRows sizes the array and must allow two rows for each kinematic wave subbasin and
		// one for any other, because k below advances that way; a smaller count makes data[k]
		// overrun. Example: three subbasins, one of them kinematic wave, need 4 rows.
		rowCount = countRows (elements);
		// Width 19 is the label column plus 18 parameter columns, matching getColumnNames and the
		// columns save reads.
		Object[][] data = new Object[rowCount][19];

		// i walks the sorted subbasins while k is the next output row; k runs one ahead of i for
		// each kinematic wave subbasin already handled.
		for (i = k = 0; i < size; i++)
		{
			element = (Subbasin2)elements.get(i);

			// The transform method decides the row layout: kinematic wave gives a Plane1 row and a
			// Plane2 row, any other method a single row labelled with the bare name.
			if (element.getTransformMethod().equals (TransformMethod.kinematicWave))
			{
				// The label format "<name> <plane label>" is what save and beforeRefresh
				// parse back, so it must keep the single space.
				data[k][0] = element.getName() + " " + (Messages.getMessage("Global_Plane1"));
				// Plane1 values come from the first loss rate object, the same one save writes for
				// Plane1 rows.
				currentLoss = (DeficitConstantLoss3) element.setLossRate1Method (LossMethod2.SOIL_MOISTURE_ACCOUNT);

				// Each cell holds the value's toString when it has a value and an empty string
				// otherwise, so columns 1 to 18 never hold null, and save passes the empty string
				// back to the matching setter.
				if (currentLoss.getInfiltrationState ().hasValue ())
				{
					data[k][1] = currentLoss.getInfiltrationState ().toString ();
				}
				else
				{
					data[k][1] = new String ();
				}
				if (currentLoss.getPercolationState ().hasValue ())
				{
					data[k][2] = currentLoss.getPercolationState ().toString ();
				}
				else
				{
					data[k][2] = new String ();
				}
				if (currentLoss.getInitialSoilStorage ().hasValue ())
				{
					data[k][3] = currentLoss.getInitialSoilStorage ().toString ();
				}
				else
				{
					data[k][3] = new String ();
				}
				if (currentLoss.getInitialGw1Storage ().hasValue ())
				{
					data[k][4] = currentLoss.getInitialGw1Storage ().toString ();
				}
				else
				{
					data[k][4] = new String ();
				}
				if (currentLoss.getInitialGw2Storage ().hasValue ())
				{
					data[k][5] = currentLoss.getInitialGw2Storage ().toString ();
				}
				else
				{
					data[k][5] = new String ();
				}
				if (currentLoss.getInfiltrationCapacity ().hasValue ())
				{
					data[k][6] = currentLoss.getInfiltrationCapacity ().toString ();
				}
				else
				{
					data[k][6] = new String ();
				}
				if (currentLoss.getSurfaceMaxStorage ().hasValue ())
				{
					data[k][7] = currentLoss.getSurfaceMaxStorage ().toString ();
				}
				else
				{
					data[k][7] = new String ();
				}
				if (currentLoss.getSoilMaxInfiltration ().hasValue ())
				{
					data[k][8] = currentLoss.getSoilMaxInfiltration ().toString ();
				}
				else
				{
					data[k][8] = new String ();
				}
				if (currentLoss.getState ().hasValue ())
				{
					data[k][9] = currentLoss.getState ().toString ();
				}
				else
				{
					data[k][9] = new String ();
				}
				if (currentLoss.getSoilMaxStorage ().hasValue ())
				{
					data[k][10] = currentLoss.getSoilMaxStorage ().toString ();
				}
				else
				{
					data[k][10] = new String ();
				}
				if (currentLoss.getSoilTensionStorage ().hasValue ())
				{
					data[k][11] = currentLoss.getSoilTensionStorage ().toString ();
				}
				else
				{
					data[k][11] = new String ();
				}
				if (currentLoss.getSoilMaxPercolation ().hasValue ())
				{
					data[k][12] = currentLoss.getSoilMaxPercolation ().toString ();
				}
				else
				{
					data[k][12] = new String ();
				}
				if (currentLoss.getGw1MaxStorage ().hasValue ())
				{
					data[k][13] = currentLoss.getGw1MaxStorage ().toString ();
				}
				else
				{
					data[k][13] = new String ();
				}
				if (currentLoss.getGw1MaxPercolation ().hasValue ())
				{
					data[k][14] = currentLoss.getGw1MaxPercolation ().toString ();
				}
				else
				{
					data[k][14] = new String ();
				}
				if (currentLoss.getGw1StorageCoefficient ().hasValue ())
				{
					data[k][15] = currentLoss.getGw1StorageCoefficient ().toString ();
				}
				else
				{
					data[k][15] = new String ();
				}
				if (currentLoss.getGw2MaxStorage ().hasValue ())
				{
					data[k][16] = currentLoss.getGw2MaxStorage ().toString ();
				}
				else
				{
					data[k][16] = new String ();
				}
				if (currentLoss.getGw2MaxPercolation ().hasValue ())
				{
					data[k][17] = currentLoss.getGw2MaxPercolation ().toString ();
				}
				else
				{
					data[k][17] = new String ();
				}
				if (currentLoss.getGw2StorageCoefficient ().hasValue ())
				{
					data[k][18] = currentLoss.getGw2StorageCoefficient ().toString ();
				}
				else
				{
					data[k][18] = new String ();
				}
				// Moves to the Plane2 row of the same subbasin; its label is written whether or
				// not the second plane has area.
				k++;
				data[k][0] = element.getName() + " " + (Messages.getMessage("Global_Plane2"));
				// The second loss rate object is fetched before the area test, so it is requested
				// even for a Plane2 row that stays blank.
				currentLoss = (DeficitConstantLoss3) element.setLossRate2Method (LossMethod2.SOIL_MOISTURE_ACCOUNT);

				// The cast relies on the kinematic wave test above; only such subbasins reach this
				// line.
				reach = (KinematicWaveReach) element.getTransform ();
				// A strictly positive area percent on plane 2 fills the row from the second loss
				// object; 0.0 or less leaves all 18 parameter cells empty, and beforeRefresh then
				// makes them non-editable.
				if (reach.getPlane (2).getAreaPercent ().getDoubleValue () > 0.0)
				{
					if (currentLoss.getInfiltrationState ().hasValue ())
					{
						data[k][1] = currentLoss.getInfiltrationState ().toString ();
					}
					else
					{
						data[k][1] = new String ();
					}
					if (currentLoss.getPercolationState ().hasValue ())
					{
						data[k][2] = currentLoss.getPercolationState ().toString ();
					}
					else
					{
						data[k][2] = new String ();
					}
					if (currentLoss.getInitialSoilStorage ().hasValue ())
					{
						data[k][3] = currentLoss.getInitialSoilStorage ().toString ();
					}
					else
					{
						data[k][3] = new String ();
					}
					if (currentLoss.getInitialGw1Storage ().hasValue ())
					{
						data[k][4] = currentLoss.getInitialGw1Storage ().toString ();
					}
					else
					{
						data[k][4] = new String ();
					}
					if (currentLoss.getInitialGw2Storage ().hasValue ())
					{
						data[k][5] = currentLoss.getInitialGw2Storage ().toString ();
					}
					else
					{
						data[k][5] = new String ();
					}
					if (currentLoss.getInfiltrationCapacity ().hasValue ())
					{
						data[k][6] = currentLoss.getInfiltrationCapacity ().toString ();
					}
					else
					{
						data[k][6] = new String ();
					}
					if (currentLoss.getSurfaceMaxStorage ().hasValue ())
					{
						data[k][7] = currentLoss.getSurfaceMaxStorage ().toString ();
					}
					else
					{
						data[k][7] = new String ();
					}
					if (currentLoss.getSoilMaxInfiltration ().hasValue ())
					{
						data[k][8] = currentLoss.getSoilMaxInfiltration ().toString ();
					}
					else
					{
						data[k][8] = new String ();
					}
					if (currentLoss.getState ().hasValue ())
					{
						data[k][9] = currentLoss.getState ().toString ();
					}
					else
					{
						data[k][9] = new String ();
					}
					if (currentLoss.getSoilMaxStorage ().hasValue ())
					{
						data[k][10] = currentLoss.getSoilMaxStorage ().toString ();
					}
					else
					{
						data[k][10] = new String ();
					}
					if (currentLoss.getSoilTensionStorage ().hasValue ())
					{
						data[k][11] = currentLoss.getSoilTensionStorage ().toString ();
					}
					else
					{
						data[k][11] = new String ();
					}
					if (currentLoss.getSoilMaxPercolation ().hasValue ())
					{
						data[k][12] = currentLoss.getSoilMaxPercolation ().toString ();
					}
					else
					{
						data[k][12] = new String ();
					}
					if (currentLoss.getGw1MaxStorage ().hasValue ())
					{
						data[k][13] = currentLoss.getGw1MaxStorage ().toString ();
					}
					else
					{
						data[k][13] = new String ();
					}
					if (currentLoss.getGw1MaxPercolation ().hasValue ())
					{
						data[k][14] = currentLoss.getGw1MaxPercolation ().toString ();
					}
					else
					{
						data[k][14] = new String ();
					}
					if (currentLoss.getGw1StorageCoefficient ().hasValue ())
					{
						data[k][15] = currentLoss.getGw1StorageCoefficient ().toString ();
					}
					else
					{
						data[k][15] = new String ();
					}
					if (currentLoss.getGw2MaxStorage ().hasValue ())
					{
						data[k][16] = currentLoss.getGw2MaxStorage ().toString ();
					}
					else
					{
						data[k][16] = new String ();
					}
					if (currentLoss.getGw2MaxPercolation ().hasValue ())
					{
						data[k][17] = currentLoss.getGw2MaxPercolation ().toString ();
					}
					else
					{
						data[k][17] = new String ();
					}
					if (currentLoss.getGw2StorageCoefficient ().hasValue ())
					{
						data[k][18] = currentLoss.getGw2StorageCoefficient ().toString ();
					}
					else
					{
						data[k][18] = new String ();
					}
					k++;
				}
				else
				{
					// Empty strings keep this row the same shape as a filled one; save does not
					// skip such a row and passes these empty strings to the second loss object's
					// setters.
					data[k][1] = new String ();
					data[k][2] = new String ();
					data[k][3] = new String ();
					data[k][4] = new String ();
					data[k][5] = new String ();
					data[k][6] = new String ();
					data[k][7] = new String ();
					data[k][8] = new String ();
					data[k][9] = new String ();
					data[k][10] = new String ();
					data[k][11] = new String ();
					data[k][12] = new String ();
					data[k][13] = new String ();
					data[k][14] = new String ();
					data[k][15] = new String ();
					data[k][16] = new String ();
					data[k][17] = new String ();
					data[k][18] = new String ();
					// Both branches advance k once, so the Plane2 row always takes its slot
					// whether filled or blank.
					k++;
				}
			}
			else
			{
				// A non-kinematic subbasin gets its bare name as label, which save and
				// beforeRefresh recognise because neither plane text appears after position 0.
				data[k][0] = element.getName();
				currentLoss = (DeficitConstantLoss3) element.setLossRate1Method (LossMethod2.SOIL_MOISTURE_ACCOUNT);

				if (currentLoss.getInfiltrationState ().hasValue ())
				{
					data[k][1] = currentLoss.getInfiltrationState ().toString ();
				}
				else
				{
					data[k][1] = new String ();
				}
				if (currentLoss.getPercolationState ().hasValue ())
				{
					data[k][2] = currentLoss.getPercolationState ().toString ();
				}
				else
				{
					data[k][2] = new String ();
				}
				if (currentLoss.getInitialSoilStorage ().hasValue ())
				{
					data[k][3] = currentLoss.getInitialSoilStorage ().toString ();
				}
				else
				{
					data[k][3] = new String ();
				}
				if (currentLoss.getInitialGw1Storage ().hasValue ())
				{
					data[k][4] = currentLoss.getInitialGw1Storage ().toString ();
				}
				else
				{
					data[k][4] = new String ();
				}
				if (currentLoss.getInitialGw2Storage ().hasValue ())
				{
					data[k][5] = currentLoss.getInitialGw2Storage ().toString ();
				}
				else
				{
					data[k][5] = new String ();
				}
				if (currentLoss.getInfiltrationCapacity ().hasValue ())
				{
					data[k][6] = currentLoss.getInfiltrationCapacity ().toString ();
				}
				else
				{
					data[k][6] = new String ();
				}
				if (currentLoss.getSurfaceMaxStorage ().hasValue ())
				{
					data[k][7] = currentLoss.getSurfaceMaxStorage ().toString ();
				}
				else
				{
					data[k][7] = new String ();
				}
				if (currentLoss.getSoilMaxInfiltration ().hasValue ())
				{
					data[k][8] = currentLoss.getSoilMaxInfiltration ().toString ();
				}
				else
				{
					data[k][8] = new String ();
				}
				if (currentLoss.getState ().hasValue ())
				{
					data[k][9] = currentLoss.getState ().toString ();
				}
				else
				{
					data[k][9] = new String ();
				}
				if (currentLoss.getSoilMaxStorage ().hasValue ())
				{
					data[k][10] = currentLoss.getSoilMaxStorage ().toString ();
				}
				else
				{
					data[k][10] = new String ();
				}
				if (currentLoss.getSoilTensionStorage ().hasValue ())
				{
					data[k][11] = currentLoss.getSoilTensionStorage ().toString ();
				}
				else
				{
					data[k][11] = new String ();
				}
				if (currentLoss.getSoilMaxPercolation ().hasValue ())
				{
					data[k][12] = currentLoss.getSoilMaxPercolation ().toString ();
				}
				else
				{
					data[k][12] = new String ();
				}
				if (currentLoss.getGw1MaxStorage ().hasValue ())
				{
					data[k][13] = currentLoss.getGw1MaxStorage ().toString ();
				}
				else
				{
					data[k][13] = new String ();
				}
				if (currentLoss.getGw1MaxPercolation ().hasValue ())
				{
					data[k][14] = currentLoss.getGw1MaxPercolation ().toString ();
				}
				else
				{
					data[k][14] = new String ();
				}
				if (currentLoss.getGw1StorageCoefficient ().hasValue ())
				{
					data[k][15] = currentLoss.getGw1StorageCoefficient ().toString ();
				}
				else
				{
					data[k][15] = new String ();
				}
				if (currentLoss.getGw2MaxStorage ().hasValue ())
				{
					data[k][16] = currentLoss.getGw2MaxStorage ().toString ();
				}
				else
				{
					data[k][16] = new String ();
				}
				if (currentLoss.getGw2MaxPercolation ().hasValue ())
				{
					data[k][17] = currentLoss.getGw2MaxPercolation ().toString ();
				}
				else
				{
					data[k][17] = new String ();
				}
				if (currentLoss.getGw2StorageCoefficient ().hasValue ())
				{
					data[k][18] = currentLoss.getGw2StorageCoefficient ().toString ();
				}
				else
				{
					data[k][18] = new String ();
				}
				k++;
			}
		}
		// Rows come out in sorted subbasin order, with Plane1 before Plane2 within a kinematic
		// wave subbasin.
		return data;
	}

	/*---------------------------------------------------------------------------------*/
	@Override
	protected void onSelect (int unitSystem)
	{
		// The header update is deferred to the Swing event thread.
		SwingUtilities.invokeLater (new RowUpdateTask (this, unitSystem));
	}

	/*---------------------------------------------------------------------------------*/
	@Override
	protected void onRowSelected (String selected)
	{
		// While save is writing values, selections are dropped rather than queued, so no graph
		// view is opened for them.
		if (suspended)
		{
			return;
		}
		// The selected row label is handed to GraphViewListener, which runs on the event thread.
		SwingUtilities.invokeLater (new GraphViewListener (this, selected));
	}

	/*---------------------------------------------------------------------------------*/
	Object[] getColumnNames (int unitSystem)
	{
		// Length 19 matches the data width from getRows; entry i is the header of column i in that
		// layout.
		Object[] names = new String[19];

		names[0] = Messages.getMessage("Global_Sma_Subbasin");
		names[1] = Messages.getMessage("Global_Sma_InitialCanopy");
		names[2] = Messages.getMessage("Global_Sma_InitialSurface");
		names[3] = Messages.getMessage("Global_Sma_InitialSoil");
		names[4] = Messages.getMessage("Global_Sma_InitialGW1");
		names[5] = Messages.getMessage("Global_Sma_InitialGW2");
		// The unit-bearing headers use the _En keys when basin.getUnitSystem() returns 1 and the
		// _SI keys for any other value.
		if (basin.getUnitSystem () == 1)
		{
			names[6] = Messages.getMessage("Global_Sma_CanopyStore_En");
			names[7] = Messages.getMessage("Global_Sma_SurfaceStore_En");
			names[8] = Messages.getMessage("Global_Sma_Infiltration_En");
			names[10] = Messages.getMessage("Global_Sma_SoilStore_En");
			names[11] = Messages.getMessage("Global_Sma_TensionStore_En");
			names[12] = Messages.getMessage("Global_Sma_SoilPerc_En");
			names[13] = Messages.getMessage("Global_Sma_GW1Store_En");
			names[14] = Messages.getMessage("Global_Sma_GW1Perc_En");
			names[16] = Messages.getMessage("Global_Sma_GW2Store_En");
			names[17] = Messages.getMessage("Global_Sma_GW2Perc_En");
		}
		else
		{
			names[6] = Messages.getMessage("Global_Sma_CanopyStore_SI");
			names[7] = Messages.getMessage("Global_Sma_SurfaceStore_SI");
			names[8] = Messages.getMessage("Global_Sma_Infiltration_SI");
			names[10] = Messages.getMessage("Global_Sma_SoilStore_SI");
			names[11] = Messages.getMessage("Global_Sma_TensionStore_SI");
			names[12] = Messages.getMessage("Global_Sma_SoilPerc_SI");
			names[13] = Messages.getMessage("Global_Sma_GW1Store_SI");
			names[14] = Messages.getMessage("Global_Sma_GW1Perc_SI");
			names[16] = Messages.getMessage("Global_Sma_GW2Store_SI");
			names[17] = Messages.getMessage("Global_Sma_GW2Perc_SI");
		}
		// Columns 9, 15 and 18 have one header for both unit systems, so they are set after the
		// branch.
		names[9] = Messages.getMessage("Global_Sma_Impervious");
		names[15] = Messages.getMessage("Global_Sma_GW1Coeff");
		names[18] = Messages.getMessage("Global_Sma_GW2Coeff");
		return names;
	}

	/*---------------------------------------------------------------------------------*/
	@Override
	protected void reset ()
	{
		// Adds nothing to the base reset.
		super.reset ();
	}

	/*---------------------------------------------------------------------------------*/
	@Override
	protected void onLossChanged (Subbasin2 subbasin)
	{
		// The base handling runs first, then a SelectionUpdateTask is queued so it runs on the
		// event thread after the current event completes.
		super.onLossChanged (subbasin);

		SwingUtilities.invokeLater(new SelectionUpdateTask (this));
	}

	/*---------------------------------------------------------------------------------*/
	@Override
	protected void showAll ()
	{
		super.showAll ();

		// Editability is recomputed after the base call returns, so the Plane2 locks match the
		// rows the model then holds.
		beforeRefresh ();
	}

	/*---------------------------------------------------------------------------------*/
	@Override
	protected void showInitial ()
	{
		super.showInitial ();

		// As in showAll, the per-cell editable flags are reapplied once the base call has
		// returned.
		beforeRefresh ();
	}

	/*---------------------------------------------------------------------------------*/
	/* Set the editable state of the parameter cells in every row */
	@Override
	protected void beforeRefresh ()
	{
		// Works on the model, so row indexes here are model rows; the cast assumes the table's
		// model is an EditableTableModel2.
		EditableTableModel2 model = (EditableTableModel2) table.getModel ();
		int row, rows = model.getRowCount ();
		Subbasin2 subbasin;
		String name;

		for (row = 0; row < rows; row++)
		{
			// Labels follow the getRows format, so the plane test and the name stripping below
			// match save.
			String eName = (String) model.getValueAt (row, 0);

			// Only Plane2 rows can be locked; Plane1 rows and single-row subbasins take the else
			// branch and are always made editable.
			if (eName.indexOf (Messages.getMessage("Global_Plane2")) > 0)
			{
				// Same stripping as save: label length minus plane text length minus the
				// separating space.
				name = eName.substring (0, eName.length ()- Messages.getMessage("Global_Plane2").length () -1);

				subbasin = (Subbasin2) basin.getElement (name);
				// If the stripped name matches no element, this row's editable flags are left as
				// they were.
				if (subbasin != null)
				{
					// A Plane2 row whose subbasin no longer uses kinematic wave is also left
					// unchanged.
					if (subbasin.getTransformMethod().equals (TransformMethod.kinematicWave))
					{
						KinematicWaveReach reach = (KinematicWaveReach) subbasin.getTransform ();
						// Same rule as getRows: columns 1 to 18 open only when plane 2's area
						// percent is above 0.0, so the blank row of a zero-area plane cannot be
						// edited.
						if (reach.getPlane (2).getAreaPercent ().getDoubleValue () > 0.0)
						{
							model.setCellEditable (true, row, 1);
							model.setCellEditable (true, row, 2);
							model.setCellEditable (true, row, 3);
							model.setCellEditable (true, row, 4);
							model.setCellEditable (true, row, 5);
							model.setCellEditable (true, row, 6);
							model.setCellEditable (true, row, 7);
							model.setCellEditable (true, row, 8);
							model.setCellEditable (true, row, 9);
							model.setCellEditable (true, row, 10);
							model.setCellEditable (true, row, 11);
							model.setCellEditable (true, row, 12);
							model.setCellEditable (true, row, 13);
							model.setCellEditable (true, row, 14);
							model.setCellEditable (true, row, 15);
							model.setCellEditable (true, row, 16);
							model.setCellEditable (true, row, 17);
							model.setCellEditable (true, row, 18);
						}
						else
						{
							model.setCellEditable (false, row, 1);
							model.setCellEditable (false, row, 2);
							model.setCellEditable (false, row, 3);
							model.setCellEditable (false, row, 4);
							model.setCellEditable (false, row, 5);
							model.setCellEditable (false, row, 6);
							model.setCellEditable (false, row, 7);
							model.setCellEditable (false, row, 8);
							model.setCellEditable (false, row, 9);
							model.setCellEditable (false, row, 10);
							model.setCellEditable (false, row, 11);
							model.setCellEditable (false, row, 12);
							model.setCellEditable (false, row, 13);
							model.setCellEditable (false, row, 14);
							model.setCellEditable (false, row, 15);
							model.setCellEditable (false, row, 16);
							model.setCellEditable (false, row, 17);
							model.setCellEditable (false, row, 18);
						}
					}
				}
			}
			else
			{
				// Column 0 is not touched here; whatever editability it was given when the table
				// was set up stays in place.
				model.setCellEditable (true, row, 1);
				model.setCellEditable (true, row, 2);
				model.setCellEditable (true, row, 3);
				model.setCellEditable (true, row, 4);
				model.setCellEditable (true, row, 5);
				model.setCellEditable (true, row, 6);
				model.setCellEditable (true, row, 7);
				model.setCellEditable (true, row, 8);
				model.setCellEditable (true, row, 9);
				model.setCellEditable (true, row, 10);
				model.setCellEditable (true, row, 11);
				model.setCellEditable (true, row, 12);
				model.setCellEditable (true, row, 13);
				model.setCellEditable (true, row, 14);
				model.setCellEditable (true, row, 15);
				model.setCellEditable (true, row, 16);
				model.setCellEditable (true, row, 17);
				model.setCellEditable (true, row, 18);
			}
		}
	}
}
