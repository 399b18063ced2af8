package hec.hecmath.computation;

import hec.hecmath.computation.Constants.ValueTestOperator;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/** A predicate testing a property of one value, or comparing two values, given as
	Evaluable operands. This predicate implements the Updatable interface, and so will
	become stale and propagate updates to all of its listeners when any of its operands
	change. Operator names are not case-sensitive.
	@see Constants.ValueTestOperator
*/
public class ValueTest implements Testable, Updatable, UpdatableListener
{
	protected boolean state;

	protected ValueTestOperator op;

	/**
	 * Always length 2. Unary tests leave val[1] null, so only binary operators may read it.
	 */
	protected Evaluable val[];

	protected boolean stale;
	protected Set listeners;
	protected Set updateSources;
	protected VariableSet variables;

	/**	The threshold value below which a value or expression's absolute value is considered
		to be "near zero" by the IsNearZero operator.
	*/
	protected static double near_zero_value = 1.401298464324817e-45;

	/**
	 * Filled once in the static block. Aliases map to the same operator, and a later name or alias
	 * that repeats an earlier key replaces it. Lookups lower-case the caller's name, so only
	 * lower-case keys can ever be found.
	 */
	protected static Map nameByOp = new EnumMap(ValueTestOperator.class);
	protected static Map opByName = new HashMap();
	static
	{
		String aliases[] = null;
		for(ValueTestOperator op:ValueTestOperator.values())
		{
			nameByOp.put(op, op.opname());
			opByName.put(op.opname(), op);
			aliases = op.aliases();
			if(aliases != null)
			{
				for(String alias:aliases)
				{ opByName.put(alias, op); }
			}
		}
	}

	/**	Get the set of ValueTestOperator operator names.
		@return The set of ValueTestOperator operator names, case-insensitive.
	*/
	public static Set getNames()
	{ return opByName.keySet(); }

	/**	Check if the given name is that of a ValueTestOperator. This method is
		case-insensitive.
		@param name The operator name to test.
		@return A boolean indicating whether operator name given is a valid ValueTestOperator name.
	*/
	public static boolean isValueTest(String name)
	{ return opByName.keySet().contains(name.toLowerCase()); }

	/**	Get the arity of the operator given by name. This method is
		case-insensitive.
		@param name The name of the ValueTestOperator whose arity to get.
		@return The arity of the ValueTestOperator given by name.
		@see Constants.ValueTestOperator
	*/
	public static int arity(String name)
	throws ComputationException
	{
		// A null name throws NullPointerException from toLowerCase before the lookup.
		ValueTestOperator op = (ValueTestOperator) opByName.get(name.toLowerCase());
		if(op == null)
		{ throw new ComputationException("Invalid operator name: " + name); }
		return op.arity();
	}

	/**	Get the precedence of the operator given by name. This method is
		case-insensitive.
		@param name The name of the ValueTestOperator whose precedence to get.
		@return The precedence of the ValueTestOperator given by name.
		@see Constants.ValueTestOperator
	*/
	public static int precedence(String name)
	throws ComputationException
	{
		ValueTestOperator op = (ValueTestOperator) opByName.get(name.toLowerCase());
		if(op == null)
		{ throw new ComputationException("Invalid operator name: " + name); }
		return op.precedence();
	}

	/**	Construct a unary ValueTest expression.
		@param operatorName The name of the unary ValueTestOperator of this expression.
		@param operand An Evaluable operand to apply the unary ValueTestOperator to.
	*/
	public ValueTest(String operatorName, Evaluable operand)
	throws ComputationException
	{
		this(operatorName, (VariableSet) null, operand);
	}

	/**	Construct a unary ValueTest expression.
		@param operatorName The name of the unary ValueTestOperator of this expression.
		@param variables A VariableSet for this expression or null, in which case a new
		VariableSet is created.
		@param operand An Evaluable operand to apply the unary ValueTestOperator to.
	*/
	public ValueTest(String operatorName, VariableSet variables, Evaluable operand)
	throws ComputationException
	{
		this.variables = variables != null ? variables : new VariableSet();

		// An operator found under any alias is accepted. The arity check then rejects binary
		// operators, so misuse fails at construction rather than at test().
		this.op = (ValueTestOperator) opByName.get(operatorName.toLowerCase());
		if(this.op == null)
		{ throw new ComputationException("Invalid operator name: " + operatorName); }
		if(this.op.arity() != 1)
		{ throw new ComputationException("ValueTestOperator " + operatorName + " cannot be used in a unary context."); }

		this.val = new Evaluable[2];
		this.val[0] = operand;

		this.listeners = null;

		this.stale = true;

		if(this.variables!=null && this.val[0] instanceof Variable)
		{ this.variables.addVariable((Variable)this.val[0]); }

		// Changes to the operand then mark this test stale through dataUpdated.
		if(this.val[0] instanceof Updatable)
		{ this.registerAsListener((Updatable)this.val[0]); }
	}

	/**	Construct a binary ValueTest expression.
		@param operatorName The name of the binary ValueTestOperator of this expression.
		@param leftOperand An Evaluable left operand to apply the binary ValueTestOperator to.
		@param rightOperand An Evaluable right operand to apply the binary ValueTestOperator to.
	*/
	public ValueTest(String operatorName, Evaluable leftOperand, Evaluable rightOperand)
	throws ComputationException
	{
		this(operatorName, null, leftOperand, rightOperand);
	}

	/**	Construct a binary ValueTest expression.
		@param operatorName The name of the binary ValueTestOperator of this expression.
		@param variables A VariableSet for this expression or null, in which case a new
		VariableSet is created.
		@param leftOperand An Evaluable left operand to apply the binary ValueTestOperator to.
		@param rightOperand An Evaluable right operand to apply the binary ValueTestOperator to.
	*/
	public ValueTest(String operatorName, VariableSet variables, Evaluable leftOperand, Evaluable rightOperand)
	throws ComputationException
	{
		this.variables = variables != null ? variables : new VariableSet();

		this.op = (ValueTestOperator) opByName.get(operatorName.toLowerCase());
		if(this.op == null)
		{ throw new ComputationException("Invalid operator name: " + operatorName); }
		if(this.op.arity() != 2)
		{ throw new ComputationException("ValueTestOperator " + operatorName + " cannot be used in a binary context."); }

		this.val = new Evaluable[2];
		this.val[0] = leftOperand;
		this.val[1] = rightOperand;

		this.listeners = null;

		this.stale = true;

		if(this.variables!=null && this.val[0] instanceof Variable)
		{ this.variables.addVariable((Variable)this.val[0]); }
		if(this.variables!=null && this.val[1] instanceof Variable)
		{ this.variables.addVariable((Variable)this.val[1]); }

		// When both operands are the same object, as in main, this registers only once.
		if(this.val[0] instanceof Updatable)
		{ this.registerAsListener((Updatable)this.val[0]); }
		if(this.val[1] instanceof Updatable)
		{ this.registerAsListener((Updatable)this.val[1]); }
	}

	/**	Evaluate the predicate.
		@return A boolean of the predicate.
	*/
	public synchronized boolean test()
	{
		// State is recomputed lazily, only after construction or a dataUpdated call. Otherwise the
		// cached result is returned.
		if(this.stale)
		{ this.compute(); }
		return this.state;
	}

	/**	Register an UpdatableListener to be notified when this object's state
		has been changed.
		@see UpdatableListener
		@param listener An UpdatableListener to add to the set of registered listeners.
	*/
	public void registerListener(UpdatableListener listener)
	{
		synchronized(this)
		{ if(this.listeners == null) this.listeners = new HashSet(); }
		synchronized(this.listeners)
		{ this.listeners.add(listener); }
	}

	/**	Unregister a given UpdatableListener. If the listener is unregistered,
		it will no longer be notified when this object's state has been changed.
		@see UpdatableListener
		@param listener An UpdatableListener to remove from the set of registered listeners.
	*/
	public void unregisterListener(UpdatableListener listener)
	{
		if(this.listeners != null)
		{
			synchronized(this.listeners)
			{ this.listeners.remove(listener); }
		}
	}

	/**	Notify the set of registered listeners that this object's state has been changed.
		@see UpdatableListener
	*/
	public void notifyListeners()
	{
		if(this.listeners != null)
		{
			// Listeners are called while the set is locked. A listener that registers or
			// unregisters with this object from dataUpdated changes the set mid-iteration and gets
			// ConcurrentModificationException.
			synchronized(this.listeners)
			{
				for(Object o:this.listeners)
				{ ((UpdatableListener)o).dataUpdated(this); }
			}
		}
	}

	/**	Register this object as a listener to the given Updatable. When the
		given object's state has been changed, this object is marked stale so that
		test() produces a correct value.
		@see Updatable
		@param source An Updatable to listen to.
	*/
	public void registerAsListener(Updatable source)
	{
		if(this.updateSources == null)
		{ this.updateSources = new HashSet(); }
		synchronized(this.updateSources)
		{
			// Registers with a source at most once, however many operands refer to it.
			if(!this.updateSources.contains(source))
			{
				source.registerListener(this);
				this.updateSources.add(source);
			}
		}
	}

	/**	Stop listening to all Updatable objects this object has registered with.

		@see #registerAsListener(Updatable)
	*/
	public void unregisterAsListener()
	{
		if(this.updateSources != null)
		{
			synchronized(this.updateSources)
			{
				for(Object o:this.updateSources)
				{
					((Updatable)o).unregisterListener(this);
				}
				// Cleared so that a later registerAsListener registers with those sources again.
				this.updateSources.clear();
			}
		}
	}

	/**	When notified of changes from registered Updatable objects,
		mark this ValueTest as being stale and notify any registered
		listeners.

		@param source An Updatable that has been updated. Ignored.
	*/
	public void dataUpdated(Updatable source)
	{
		// Staleness is set before notifying, so a listener that calls test() from dataUpdated gets
		// a recomputed value. Notification propagates up through chains of tests.
		synchronized(this)
		{ this.stale = true; }
		this.notifyListeners();
	}

	/** Get a string representation of the expression.
		@return A String representation of this ValueTest expression.
	*/
	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		switch(this.op.arity())
		{
		// Unary prints as name(operand) and binary as (left) name (right), with operands always
		// parenthesised.
		case 1: sb.append(nameByOp.get(this.op)).append("(").append(this.val[0].toString()).append(")"); break;
		case 2: sb.append("(").append(this.val[0].toString()).append(")").append(" ").append(nameByOp.get(this.op)).append(" ").append("(").append(this.val[1].toString()).append(")"); break;
		default: break;
		}

		return sb.toString();
	}

	/**	Evaluate the operands and recompute the predicate's state. Any failure is
		thrown as a ComputationException.
	*/
	protected synchronized void compute()
	{
		// Any exception from evaluate() is wrapped in a ComputationException and thrown unchecked,
		// since test() declares none.
		try
		{
			switch(this.op)
			{
				case IS_NAN:
					// A Variable operand holding a normalized value never yields NaN or infinity;
					// those arrive as the undefined value. For it, IS_NAN and the infinity tests
					// are false and IS_UNDEF is true.
					this.state = Double.isNaN(this.val[0].evaluate());
					break;

				case IS_INF:
					this.state = Double.isInfinite(this.val[0].evaluate());
					break;

				case IS_NEG_INF:
					this.state = (this.val[0].evaluate() == Double.NEGATIVE_INFINITY);
					break;

				case IS_POS_INF:
					this.state = (this.val[0].evaluate() == Double.POSITIVE_INFINITY);
					break;

				case IS_UNDEF:
					// Exact match only; a value one ulp away is not undefined.
					this.state = (this.val[0].evaluate() == -3.4028234663852886E38);
					break;

				case IS_NEAR_ZERO:
					// Strictly below the threshold, so -0.0 and Double.MIN_VALUE both give true.
					// The threshold itself gives false, and so does NaN.
					this.state = Math.abs(this.val[0].evaluate()) < ValueTest.near_zero_value;
					break;

				case LT:
					this.state = this.val[0].evaluate() < this.val[1].evaluate();
					break;

				case LE:
					this.state = this.val[0].evaluate() <= this.val[1].evaluate();
					break;

				case GT:
					this.state = this.val[0].evaluate() > this.val[1].evaluate();
					break;

				case GE:
					this.state = this.val[0].evaluate() >= this.val[1].evaluate();
					break;

				case EQ:
					// Plain double comparison. NaN never equals itself, so EQ is false and NE true
					// for NaN, while -0.0 equals 0.0.
					this.state = this.val[0].evaluate() == this.val[1].evaluate();
					break;

				case NE:
					this.state = this.val[0].evaluate() != this.val[1].evaluate();
					break;

				default:
					throw new ComputationException("Unexpected ValueTest operator: " + this.op);
			}

			// Cleared only after a successful evaluation, so a failure leaves the test stale and
			// the next test() retries.
			this.stale = false;
		}
		catch(Exception e)
		{
			throw rethrow(new ComputationException(e));
		}
	}

	/**
	 * Exercises every operator name and alias against each operand. Binary operators get the same
	 * operand on both sides, so each compares a value with itself.
	 */
	public static void main(String[] args)
	throws ComputationException
	{
		List operands = new Vector();
		operands.add(new MathExpression("sqrt(-1)")); // java double NaN
		operands.add(new MathExpression("0")); // 0
		operands.add(new MathExpression("1 / 0")); // java double INF
		operands.add(new MathExpression("-1 / 0")); // java double -INF
		operands.add(new MathExpression("-2 / (1 / 0)")); // java double -0.0
		operands.add(new Value(Double.POSITIVE_INFINITY)); // java double INF
		operands.add(new Value(Double.NEGATIVE_INFINITY)); // java double -INF
		operands.add(new Value(-3.4028234663852886E38)); // java double -FLT_MAX
		operands.add(new Value(Double.MIN_VALUE)); // java double denormal, smallest

		for(ValueTestOperator vto:ValueTestOperator.values())
		{ System.out.println(vto.toString()); }

		for(Object o:opByName.keySet())
		{ System.out.println((String)o); }

		String opName = null;
		ValueTest test = null;
		for(Object o:operands)
		{
			System.out.println();

			for(Object ops:opByName.keySet())
			{
				opName = (String) ops;

				switch(arity(opName))
				{
				case 1:
					test = new ValueTest(opName, (Evaluable)o); break;
				case 2:
					test = new ValueTest(opName, (Evaluable)o, (Evaluable)o); break;
				default: break;
				}

				if(o instanceof MathExpression)
				{
					((MathExpression)o).setAllowDenormal(true);
					System.out.print(test.toString() + " : " + ((MathExpression)o).evaluate() + " = " + test.test());
					((MathExpression)o).setAllowDenormal(false);
					System.out.println(" : " + ((MathExpression)o).evaluate() + " = " + test.test());
				}
				else
				{
					System.out.println(test.toString() + " : " + test.test());
				}

				// Detaches from the operand so it does not keep one listener per tested name
				// across the loop.
				test.unregisterAsListener();
			}
		}

		return;
	}

	/**	Throws the given exception without requiring it to be declared.
	*/
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
	throws T
	{ throw (T) thrown; }
}
