/*
 * Parses the trimmed text once, in the constructor, by recursive descent (parseSum, parseProduct,
 * parseUnary, parsePower, parseOperand) into a tree of Node objects, and evaluate walks that tree.
 * The token list and position are parser state that lives only during construction. Each parsed
 * variable gets this expression as a listener, so dataUpdated marks the cached value stale and
 * passes the news on to this expression's own listeners. evaluate and dataUpdated both lock on
 * this to guard the cache.
 */
package hec.hecmath.computation;

import hec.hecmath.computation.Constants.MathOperator;
import hec.hecmath.computation.Constants.Notation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An infix math expression of numbers, variables ($name), the constants e and pi, the operators
 * + - * / // % ** and the functions of Constants.MathOperator, such as "2$1 + sqrt($2) / max($1, $2, 3)".
 * Two operands side by side multiply: "2$1" is "2 * $1". The expression listens to its variables
 * and is worked out again after one of them changes.
 */
public class MathExpression implements Expression, UpdatableListener
{
	/**
	 * Copied into each new instance by the constructor, so changing a default later leaves
	 * existing expressions as they are.
	 */
	protected static boolean tolerateUndefinedByDefault = false;
	protected static boolean exceptionOnUndefinedByDefault = false;
	protected static boolean allowDenormalByDefault = true;

	/**
	 * Group 1 is the token, after leading blanks. "+/-", "**" and "//" come before the
	 * one-character operators, so "2**3" reads as "**" and not as two "*".
	 */
	private static final Pattern TOKEN = Pattern.compile(
		"\\s*(\\d+(?:\\.\\d*)?(?:[eE][-+]?\\d+)?|\\.\\d+(?:[eE][-+]?\\d+)?|\\$\\w+|[A-Za-z_]\\w*|\\+/-|\\*\\*|//|[-+*/%(),])");

	protected boolean tolerateUndefined;
	protected boolean exceptionOnUndefined;
	protected boolean allowDenormal;

	protected String inputText;
	protected VariableSet variables;
	protected Node root;
	/**
	 * Created on the first registerListener; a set, so a listener added twice is told only once
	 * per update.
	 */
	protected Set listeners = null;
	/**
	 * Starts true so the first evaluate works the value out.
	 */
	protected boolean stale = true;
	/**
	 * The raw result cached by evaluate, before any normalizing.
	 */
	protected double value;

	/** A part of the parsed expression. */
	abstract class Node
	{
		abstract double value();

		abstract String notation(Notation n);
	}

	class NumberNode extends Node
	{
		final double number;
		/**
		 * The token as written, so notation prints "2.50" and not the parsed 2.5.
		 */
		final String text;

		NumberNode(double number, String text)
		{
			this.number = number;
			this.text = text;
		}

		double value() { return number; }

		String notation(Notation n) { return text; }
	}

	class VariableNode extends Node
	{
		final Variable variable;

		VariableNode(Variable variable) { this.variable = variable; }

		double value() { return variable.evaluate(); }

		String notation(Notation n) { return variable.getName(); }
	}

	class Operation extends Node
	{
		final MathOperator op;
		final Node[] operands;

		Operation(MathOperator op, Node... operands)
		{
			this.op = op;
			this.operands = operands;
		}

		double value()
		{
			double[] a = new double[operands.length];
			// Operands are worked out afresh on each call, left to right; the only cache is the
			// one in evaluate.
			for (int i = 0; i < a.length; i++) a[i] = operands[i].value();
			return MathOperation.apply(op, a, tolerateUndefined);
		}

		String notation(Notation n)
		{
			StringBuilder sb = new StringBuilder();
			// A two-operand function keeps its call form name(a, b); only binary non-function
			// operators go between their operands.
			boolean infix = op.arity() == 2 && op.precedence() != Constants.Precedence.FUNCTION.precedence();
			if (n == Notation.INFIX)
			{
				if (op.arity() == 0) return op.opname();
				// Every infix operation is wrapped in parentheses so the printed text keeps the
				// tree's grouping: "1 + 2 * 3" prints "(1 + (2 * 3))".
				if (infix) return "(" + operands[0].notation(n) + " " + op.opname() + " " + operands[1].notation(n) + ")";
				sb.append(op.opname()).append("(");
				for (int i = 0; i < operands.length; i++) sb.append(i > 0 ? ", " : "").append(operands[i].notation(n));
				return sb.append(")").toString();
			}
			// S_EXPR writes "(name a b)", POSTFIX writes "a b name", and any other notation writes
			// "name a b".
			if (n == Notation.S_EXPR) sb.append("(");
			if (n != Notation.POSTFIX) sb.append(op.opname());
			for (int i = 0; i < operands.length; i++)
			{
				// A space goes before an operand unless the text is empty or ends in "(", so a
				// postfix first operand gets no leading space.
				if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '(') sb.append(" ");
				sb.append(operands[i].notation(n));
			}
			// A zero-operand operator such as e leaves the buffer empty, so in postfix it gets no
			// leading space.
			if (n == Notation.POSTFIX) sb.append(sb.length() > 0 ? " " : "").append(op.opname());
			if (n == Notation.S_EXPR) sb.append(")");
			return sb.toString();
		}
	}

	public MathExpression(String expression) throws ComputationException
	{
		this(expression, null);
	}

	/**
	 * @param variables the set the expression's variables are taken from and added to, or null
	 *        for a set of its own
	 */
	public MathExpression(String expression, VariableSet variables) throws ComputationException
	{
		tolerateUndefined = tolerateUndefinedByDefault;
		exceptionOnUndefined = exceptionOnUndefinedByDefault;
		allowDenormal = allowDenormalByDefault;
		// Text that is blank after trimming is rejected too.
		if (expression == null || expression.trim().length() == 0) throw new ComputationException("Expression must not be null.");
		inputText = expression.trim();
		Util.validateBalancedBrackets(inputText);
		this.variables = variables != null ? variables : new VariableSet();
		tokens = tokenize(Util.normalizeParentheses(inputText));
		position = 0;
		root = parseSum();
		// Tokens left over mean the grammar stopped early, as at the comma in "3 , 4".
		if (position < tokens.size()) throw new ComputationException("Unexpected \"" + tokens.get(position) + "\" in expression: " + inputText);
		// Released after parsing; peek and accept work only during construction.
		tokens = null;
	}

	//---------------------------------------------------------------
	// parsing
	//---------------------------------------------------------------

	private List<String> tokens;
	private int position;

	private List<String> tokenize(String s) throws ComputationException
	{
		List<String> list = new ArrayList<String>();
		Matcher m = TOKEN.matcher(s);
		int at = 0;
		while (at < s.length())
		{
			// Trailing blanks end the loop instead of failing the match.
			if (s.substring(at).trim().length() == 0) break;
			// find(at) may match further on; a later start means the characters at at fit no
			// token, as "#" in "2 # 3".
			if (!m.find(at) || m.start() != at) throw new ComputationException("Cannot read expression at \"" + s.substring(at).trim() + "\": " + s);
			list.add(m.group(1));
			at = m.end();
		}
		return list;
	}

	private String peek()
	{
		return position < tokens.size() ? tokens.get(position) : null;
	}

	private boolean accept(String token)
	{
		if (token.equals(peek()))
		{
			position++;
			return true;
		}
		return false;
	}

	private Node parseSum() throws ComputationException
	{
		Node node = parseProduct();
		while (true)
		{
			// Loops to the left, so "8 - 3 - 2" is (8 - 3) - 2 = 3.
			if (accept("+")) node = new Operation(MathOperator.ADDITION, node, parseProduct());
			else if (accept("-")) node = new Operation(MathOperator.SUBTRACTION, node, parseProduct());
			else return node;
		}
	}

	private Node parseProduct() throws ComputationException
	{
		Node node = parseUnary();
		while (true)
		{
			if (accept("*")) node = new Operation(MathOperator.MULTIPLICATION, node, parseUnary());
			else if (accept("/")) node = new Operation(MathOperator.DIVISION, node, parseUnary());
			else if (accept("//")) node = new Operation(MathOperator.INTEGER_DIVISION, node, parseUnary());
			else if (accept("%")) node = new Operation(MathOperator.MODULO, node, parseUnary());
			else if (startsOperand(peek())) node = new Operation(MathOperator.MULTIPLICATION, node, parsePower());
			else return node;
		}
	}

	private static boolean startsOperand(String token)
	{
		return token != null && (token.equals("(") || Character.isLetterOrDigit(token.charAt(0))
			|| token.charAt(0) == '$' || token.charAt(0) == '.' || token.charAt(0) == '_');
	}

	private Node parseUnary() throws ComputationException
	{
		// Unary minus binds looser than "**": "-2**2" is -(2**2) = -4. Recursing allows "--2".
		if (accept("-") || accept("+/-")) return new Operation(MathOperator.NEG, parseUnary());
		if (accept("+")) return parseUnary();
		return parsePower();
	}

	private Node parsePower() throws ComputationException
	{
		Node node = parseOperand();
		// The right side goes through parseUnary, so "**" groups to the right and takes a sign:
		// "2**3**2" is 2**9 = 512, and "2**-1" parses.
		if (accept("**")) return new Operation(MathOperator.EXPONENTIATION, node, parseUnary());
		return node;
	}

	private Node parseOperand() throws ComputationException
	{
		String token = peek();
		if (token == null) throw new ComputationException("Expression ends too soon: " + inputText);
		// The token is consumed before its kind is known; each branch below reads on from the next
		// one.
		position++;
		if (token.equals("("))
		{
			Node node = parseSum();
			if (!accept(")")) throw new ComputationException("Missing \")\" in expression: " + inputText);
			return node;
		}
		if (Variable.isVariableName(token))
		{
			// Lower-cased, so "$A" and "$a" name the same variable in the set.
			Variable v = variables.getVariable(token.toLowerCase(), true);
			// Changes to the variable reach dataUpdated, which makes the cached value stale.
			v.registerListener(this);
			return new VariableNode(v);
		}
		if (Character.isDigit(token.charAt(0)) || token.charAt(0) == '.')
		{
			return new NumberNode(Double.parseDouble(token), token);
		}
		MathOperator op = MathOperation.isMathOperation(token) ? MathOperation.operator(token) : null;
		// Only function-precedence operators may stand as operands; any other name is an error.
		// Matching ignores case, so "SQRT" works.
		if (op == null || op.precedence() != Constants.Precedence.FUNCTION.precedence())
		{
			throw new ComputationException("Unknown name \"" + token + "\" in expression: " + inputText);
		}
		if (op.arity() == 0)
		{
			// Empty parentheses are allowed ("pi()"); "pi(2)" throws, and does not multiply.
			if (accept("(") && !accept(")")) throw new ComputationException(token + " takes no operands: " + inputText);
			return new Operation(op);
		}
		List<Node> operands = new ArrayList<Node>();
		if (accept("("))
		{
			if (!accept(")"))
			{
				do operands.add(parseSum()); while (accept(","));
				if (!accept(")")) throw new ComputationException("Missing \")\" after the operands of " + token + ": " + inputText);
			}
		}
		else operands.add(parsePower());
		// A positive arity must match exactly. Any other arity needs at least one operand, so
		// "max()" throws.
		if (op.arity() > 0 ? operands.size() != op.arity() : operands.isEmpty())
		{
			throw new ComputationException(token + " takes " + (op.arity() > 0 ? op.arity() : "one or more") + " operands: " + inputText);
		}
		return new Operation(op, operands.toArray(new Node[operands.size()]));
	}

	//---------------------------------------------------------------
	// Evaluable
	//---------------------------------------------------------------

	/**
	 * The value. NaN and infinite results become undefined (-3.4028234663852886E38) unless
	 * denormal values are allowed; an undefined result throws when exceptionOnUndefined is set.
	 */
	public double evaluate()
	{
		synchronized (this)
		{
			if (stale)
			{
				value = root.value();
				stale = false;
			}
			// Normalizing is done on every call, from the cache, so setAllowDenormal takes effect
			// without working the value out again.
			double result = allowDenormal ? value : Value.normalize(value);
			if (result == -3.4028234663852886E38 && exceptionOnUndefined)
			{
				// rethrow throws the checked ComputationException unwrapped, though evaluate does
				// not declare it.
				throw rethrow(new ComputationException("Expression is undefined: " + inputText));
			}
			return result;
		}
	}

	public String toString()
	{
		return inputText;
	}

	public String toNotation(Notation notation) throws ComputationException
	{
		if (notation == null) throw new ComputationException("Invalid notation:" + notation);
		return root.notation(notation);
	}

	public VariableSet getVariables()
	{
		return variables;
	}

	public void setTolerateUndefined(boolean tolerate)
	{
		tolerateUndefined = tolerate;
		// Marked stale because the flag changes what Operation.value computes. The other two flags
		// act only on the cached value in evaluate.
		stale = true;
	}

	public void setExceptionOnUndefined(boolean throwOnUndefined)
	{
		exceptionOnUndefined = throwOnUndefined;
	}

	public void setAllowDenormal(boolean allow)
	{
		allowDenormal = allow;
	}

	//---------------------------------------------------------------
	// updates
	//---------------------------------------------------------------

	public void registerListener(UpdatableListener listener)
	{
		if (listeners == null) listeners = new HashSet();
		listeners.add(listener);
	}

	public void unregisterListener(UpdatableListener listener)
	{
		if (listeners != null) listeners.remove(listener);
	}

	/** A variable changed: the value is worked out again at the next evaluate, and listeners are told. */
	public void dataUpdated(Updatable source)
	{
		synchronized (this)
		{
			// Only the flag is set under the lock; listeners are told outside it, each with this
			// expression as the source, so expressions built on this one become stale too.
			stale = true;
		}
		if (listeners != null)
		{
			for (Object o : listeners) ((UpdatableListener) o).dataUpdated(this);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
