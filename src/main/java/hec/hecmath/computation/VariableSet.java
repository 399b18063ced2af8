package hec.hecmath.computation;

import hec.io.TimeSeriesContainer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**	This class represents a set of Variables contained in an infix mathematical expression.
	Currently the various context objects use the VariableSet to remember the instances of Variable
	being used in mathematical expressions so they can be updated with the correct data. It is
	preferable to use a VariableSet instance that was returned by a creating MathExpression
	or Condition instance, to avoid inconsistency in Variable references.
	
	@see Value
	@see MathExpression
	@see Condition
*/
public class VariableSet
{
	/**	The Variables in this Set, stored in a set for uniqueness testing.
	*/
	protected Set variables;
	
	/**	Maps Variable names to Variables for lookup.
	*/
	protected Map varByName;
	
	/**	Maps TimeSeriesContainers to their Variables.
	*/
	protected Map varByTsc;
	
	/**	Maps Variable names to TimeSeriesContainers.
	*/
	protected Map tscByName;
	
	/**	Maps Variable names to boolean values which represent whether the Variable
		requires a TimeSeriesContainer.
	*/
	protected Map requiresTscByName;
	
	/**	Constructs an empty VariableSet.
	*/
	public VariableSet()
	{
		this.variables = new HashSet();
		this.varByName = new HashMap();
		this.varByTsc = new HashMap();
		this.tscByName = new HashMap();
		this.requiresTscByName = new HashMap();
		return;
	}
	
	/**	Add a Variable to this VariableSet by reference. Has no effect if Variable already exists
		in this VariableSet.
		@param variable The Variable to add.
	*/
	public synchronized void addVariable(Variable variable)
	{
		String name = variable.getName();
		// Uniqueness follows the Variable's equals, so a second, distinct Variable with the same
		// name is also kept and takes over the varByName entry. Adding the same Variable again
		// leaves its requiresTsc flag as it was.
		if(this.variables.add(variable))
		{
			this.varByName.put(name, variable);
			this.requiresTscByName.put(name, Boolean.valueOf(false));
		}
		
		return;
	}
	
	/**	Convenience method for adding a new Variable to this VariableSet by name. The new
		Variable is only added if no Variable with that name exists in this VariableSet.
		@param name The name of the Variable to add.
		@return The newly created Variable.
	*/
	public synchronized Variable addVariable(String name)
	throws ComputationException
	{
		// Created before the check, so when the name already exists the returned Variable is not
		// in this set. getVariable only reaches here when the name was absent.
		Variable var = new Variable(name);
		if(!this.varByName.containsKey(name))
		{ this.addVariable(var); }
		return var;
	}
	
	/**	Look up a Variable by name, returning it if it exists in this VariableSet. Otherwise,
		optionally add a new Variable and return it.
		@param name The name of the Variable to search for.
		@param addIfNotFound Whether to add the Variable to this VariableSet if it does not exist.
		@return A Variable with the given name, or null if not found and not added.
	*/
	public synchronized Variable getVariable(String name, boolean addIfNotFound)
	throws ComputationException
	{
		Variable var = (Variable) this.varByName.get(name);
		if((var == null) && (addIfNotFound))
		{ var = this.addVariable(name); }
		return var;
	}
	
	/**	Mark the named Variable as requiring a TimeSeriesContainer.
		@param name The name of the Variable to mark.
		@throws ComputationException If no Variable with the name given exists in this VariableSet.
	*/
	public synchronized void setRequiresTsc(String name)
	throws ComputationException
	{
		// Only names already added can be marked. The mark is kept until the same name is added
		// again through a different Variable.
		if(this.varByName.containsKey(name))
		{ this.requiresTscByName.put(name, Boolean.valueOf(true)); return; }
		
		throw new ComputationException("Variable \"" + name + "\" does not exist in variable set.");
	}
	
	/**	Set the TimeSeriesContainer operand that will be used to update the Variable
		given by name. Makes a reference to the given TimeSeriesContainer.
		@param name The name of the Variable to bind to the TimeSeriesContainer.
		@param tsc The TimeSeriesContainer to pass into the Variable.
		@throws ComputationException If no Variable with the name given exists in this VariableSet.
	*/
	public synchronized void setTimeSeriesContainer(String name, TimeSeriesContainer tsc)
	throws ComputationException
	{
		Variable var = (Variable) this.varByName.get(name);
		if(var == null)
		{ throw new ComputationException("Variable \"" + name + "\" does not exist in variable set."); }
		
		// If one container is bound to two names, the later binding wins in varByTsc, so setData
		// on that container updates only that Variable.
		this.varByTsc.put(tsc, var);
		this.tscByName.put(name, tsc);
		
		return;
	}
	
	/** Set the value and quality of the Variable mapped to the given TimeSeriesContainer at the
		given index. A quality of 0 is used if the TimeSeriesContainer has no quality.
		
		@param tsc The TimeSeriesContainer to update its Variable with.
		@param index The index to update the Variable with.
		@throws ComputationException If no Variable is associated with the TimeSeries Container.
	*/
	public synchronized void setData(TimeSeriesContainer tsc, int index)
	throws ComputationException
	{
		Variable var = (Variable) this.varByTsc.get(tsc);
		if(var == null)
		{ throw new ComputationException("No variable is associated with the TimeSeriesContainer"); }
		
		// index must be within values, and within quality when present, or
		// ArrayIndexOutOfBoundsException follows. Variable.setData may throw when the value is
		// undefined and that Variable has exceptionOnUndefined set.
		var.setData(tsc.values[index], tsc.quality == null ? 0 : tsc.quality[index]);
		
		return;
	}
	
	/**	Convenience method for setting the value of a Variable in this VariableSet using a
		TimeSeriesContainerAligner at a given index in the TimeSeriesContainerAligner.
		
		@param tsca The TimeSeriesContainerAligner to set the values from.
		@param index The index in the TimeSeriesContainerAligner to set the values from.
		@throws ComputationException If no Variable is associated with the aligned TimeSeriesContainer.
	*/
	public synchronized void setData(TimeSeriesContainerAligner tsca, int index)
	throws ComputationException
	{ this.setData(tsca.getContainer(index), tsca.getIndex(index)); }
}
