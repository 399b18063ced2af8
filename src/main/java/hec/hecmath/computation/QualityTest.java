package hec.hecmath.computation;

import hec.data.tx.DataSetTxQualityFlagException;
import hec.data.tx.QualityTx;
import hec.hecmath.computation.Constants.QualityTestOperator;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** QualityTest is a  quality test calculator that tests the truth of 
 * some condition on a set of variable quality flags. It can:
 *    1. Compare two different quality flags
 *    2. check one quality flag for the presence of a flag
 * The two modes of operation are invoked separately for Boolean ops like 
 * tests.
 * @see Constants{}
 */
public class QualityTest implements Testable, Updatable, UpdatableListener {
	/**
	 * This is the default priority order, highest first, used by the compareQuality overloads
	 * without an order argument.
	 */
	protected static String defaultQualityOrder = "POQ-RM";
	
	static protected Map nameByOp = new EnumMap(Constants.QualityTestOperator.class);
	static protected Map opByName = new HashMap();
	static {
		String[] aliases = null;
		for (Constants.QualityTestOperator op : Constants.QualityTestOperator.values()) {
			nameByOp.put(op, op.opname());
			opByName.put(op.opname(), op);
			aliases = op.aliases();
			if (aliases != null)
				for(String alias : aliases)
					opByName.put(alias,op);
		}
	}
	/**
	 * Names of all QualityTest operators.
	 * @return  set of Strings, order unknown but unchanging
	 */
	static public Set getNames() {
		return opByName.keySet();
	}
	static public boolean isQualityTest(String name) {
		// The name is lower-cased before lookup, so it must not be null.
		return opByName.keySet().contains(name.toLowerCase());
	}
	/** get the number of operands for an operator by name
	 * @param name of the operator
	 * @return int number operands
	 * @throws ComputationException for invalid operator name
	 */
	static public int arity(String name) throws ComputationException {
		QualityTestOperator op = 
			(QualityTestOperator) opByName.get(name.toLowerCase());
		if (op == null)
			throw new ComputationException("Invalid operator name: " + name);
		return op.arity();
	}
	/** Returns the precedence of the operator for calculators
	 * that use reverse polish notation parsers
	 * @param name operator name
	 * @return int precedence
	 * @throws ComputationException for invalid operator name
	 */
	static public int precedence(String name) throws ComputationException {
		QualityTestOperator op = 
			(QualityTestOperator) opByName.get(name.toLowerCase());
		if (op == null)
			throw new ComputationException("Invalid operator name: " + name);
		return op.precedence();
	}
	/** Verify that a quality comparison order String is specified correctly
	 * by checking that the string contains exactly one each of the P,O,Q,R,M,-
	 * characters and nothing else.
	 * @param qualityOrder
	 * @throws ComputationException
	 */
	protected static void verifyQualityCompareOrder(String qualityOrder) 
	throws ComputationException {
		if (qualityOrder == null)
			throw new ComputationException("Quality sort order must not be null.");
		String msg = "Quality sort order must contain exactly one each of P,O,Q,R,M,-";
		// The length of 6, together with the duplicate checks below, means each of the six
		// characters appears exactly once.
		if (qualityOrder.length() != 6)
			throw new ComputationException(msg);
		boolean p = false;
		boolean o = false;
		boolean q = false;
		boolean r = false;
		boolean m = false;
		boolean a = false;
		// Letters are checked case-insensitively here.
		String str = qualityOrder.toUpperCase();
		for(int i = 0; i < str.length(); ++i) {
			switch (str.charAt(i)) {
				case 'P': 
					if (p) throw new ComputationException(msg); else p = true;
					break;
				case 'O': 
					if (o) throw new ComputationException(msg); else o = true;
					break;
				case 'Q': 
					if (q) throw new ComputationException(msg); else q = true;
					break;
				case 'R': 
					if (r) throw new ComputationException(msg); else r = true;
					break;
				case 'M': 
					if (m) throw new ComputationException(msg); else m = true;
					break;
				case '-': 
					if (a) throw new ComputationException(msg); else a = true;
					break;
				default: 
					throw new ComputationException(msg);
			}
		}
	}
	
	/**
	 * Return an integer that represents how the quality flag of a Variable
	 * compares to that of another Variable according the the quality comparison
	 * order.
	 * @param varA
	 * @param varB
	 * @return 0 if both Variables have same highest priority flag.
	 *          1 if varA has higher priority flag than varB
	 *         -1 if varB has higher priority flag than varA
	 * @see defaultQualityOrder
	 */
	public static int compareQuality(Variable varA, Variable varB) throws ComputationException {
		return compareQuality(varA.getQuality(), varB.getQuality(), defaultQualityOrder);
	}
	/**
	 * Return an integer that represents how the quality flag of one integer
	 * quality flag compares to another, using the default quality order
	 * @param qualA
	 * @param qualB
	 * @return 0 if both integer quality flags have same highest priority flag.
	 *          1 if qualA has higher priority flag than qualB
	 *         -1 if qualB has higher priority flag than qualA     
	 * @see defaultQualityOrder
	 */
	public static int compareQuality(int qualA, int qualB) throws ComputationException {
		return compareQuality(qualA, qualB, defaultQualityOrder);
	}
	/**
	 * Return an integer that represents how the quality flag of one integer
	 * quality flag compares to another, using the customizable quality order
	 * @param qualA
	 * @param qualB
	 * @return 0 if both integer quality flags have same highest priority flag.
	 *          1 if qualA has higher priority flag than qualB
	 *         -1 if qualB has higher priority flag than qualA     
	 * @see defaultQualityOrder
	 */
	public static int compareQuality(int qualA, int qualB, String qualityOrder) throws ComputationException {
		// Validation runs on every call, before any flag is looked at. A bad order throws even
		// when both qualities are equal.
		verifyQualityCompareOrder(qualityOrder);
		try {
			// The first flag in the order that either side has decides the result. The side with
			// it ranks higher, both having it counts as equal, and neither moves on to the next
			// flag. Example with "POQ-RM": A protected and B questioned gives 1 at 'P'.
			for(int i = 0; i < qualityOrder.length(); ++i) {
				switch (Character.toUpperCase(qualityOrder.charAt(i))) {
					case 'O': 
						if (QualityTx.isOkay_int(qualA)) 
							return QualityTx.isOkay_int(qualB) ? 0 : 1;
						else if (QualityTx.isOkay_int(qualB))
							return -1;
						break;
					case 'Q': 
						if (QualityTx.isQuestion_int(qualA)) 
							return QualityTx.isQuestion_int(qualB) ? 0 : 1;
						else if (QualityTx.isQuestion_int(qualB))
							return -1;
						break;
					case 'R': 
						if (QualityTx.isReject_int(qualA)) 
							return QualityTx.isReject_int(qualB) ? 0 : 1;
						else if (QualityTx.isReject_int(qualB))
							return -1;
						break;
					case 'M': 
						if (QualityTx.isMissing_int(qualA)) 
							return QualityTx.isMissing_int(qualB) ? 0 : 1;
						else if (QualityTx.isMissing_int(qualB))
							return -1;
						break;
					case 'P': 
						if (QualityTx.isProtected_int(qualA)) 
							return QualityTx.isProtected_int(qualB) ? 0 : 1;
						else if (QualityTx.isProtected_int(qualB))
							return -1;
						break;
					case '-': 
						if (QualityTx.isQualityClear_int(qualA)) 
							return QualityTx.isQualityClear_int(qualB) ? 0 : 1;
						else if (QualityTx.isQualityClear_int(qualB))
							return -1;
						break;
				}
			}
			// No flag in the order was found on either side, so the two count as equal.
			return 0;
		} catch (DataSetTxQualityFlagException dstqfe) {
			throw new ComputationException(dstqfe);
		}
	}

	
	// state/data for this calculator
	protected boolean state;
	protected QualityTestOperator op;
	/**
	 * The unary constructor fills only var[0]; var[1] stays null.
	 */
	protected Variable[] var = new Variable[2];
	protected boolean stale;   // does result need calculation?
	protected Set listeners;
	/**
	 * These are the sources this test listens to, kept so that unregisterAsListener can detach
	 * from all of them.
	 */
	protected Set updateSources;
	
	// what the Variable members belong to
	protected VariableSet variables = null;

	/** Constructor for unary quality tests.
	 * @param opName operator name
	 * @param s VariableSet in which the Variable is found
	 * @param name variable name
	 * @throws ComputationException if op is not unary
	 */
	public QualityTest(String opName,
			VariableSet s, String name) throws ComputationException {
		op = (QualityTestOperator) opByName.get(opName.toLowerCase());
		if (op == null)
			throw new ComputationException("Invalid operator name: " + opName);
		// The arity is checked here so that compute() never reaches a binary case with var[1]
		// unset.
		if (op.arity() != 1)
			throw new ComputationException("QualityTestOperator " + opName 
					+ " cannot be used in a unary context.");
		variables = (s == null) ? new VariableSet() : s;
		var[0] = variables.getVariable(name,true);
		variables.setRequiresTsc(name);
		this.listeners = null;
		this.stale = true;
		// Registration comes last, so an update cannot arrive before op and var are set.
		registerAsListener(var[0]);
	}
	/** Constructor for binary quality tests.
	 * @param opName operator name
	 * @param s VariableSet in which both Variables are found
	 * @param name1 first variable name
	 * @param name2 second variable name
	 * @throws ComputationException if op is not binary or
	 * for non-fatal Variable calculation error
	 */
	public QualityTest(String opName,
			VariableSet s, String name1, String name2) throws ComputationException {
		op = (QualityTestOperator) opByName.get(opName.toLowerCase());
		if (op == null)
			throw new ComputationException("Invalid operator name: " + opName);
		if (op.arity() != 2)
			throw new ComputationException("QualityTestOperator " + opName 
					+ " cannot be used in a binary context.");
		variables = (s == null) ? new VariableSet() : s;
		var[0] = variables.getVariable(name1,true);
		var[1] = variables.getVariable(name2,true);
		variables.setRequiresTsc(name1);
		variables.setRequiresTsc(name2);
		this.listeners = null;
		this.stale = true;
		registerAsListener(var[0]);
		// If both names give equal sources, registerAsListener registers only once.
		registerAsListener(var[1]);
	}
	
	/**
	 * Get the result of the quality test as set by the op and
	 * the variable(s) specified to the constructor.
	 * @return the boolean test result
	 */
	@Override
	public synchronized boolean test() {
		if (stale) 
			this.compute();
		return state;
	}
	
	@Override
	public void registerListener(UpdatableListener listener) {
		synchronized(this) {
			if (listeners == null)
				listeners = new HashSet();
		}
		synchronized(listeners) {
			listeners.add(listener);
		}
	}
	@Override
	public void unregisterListener(UpdatableListener listener) {
		if (listeners != null)
			synchronized(listeners) {
				listeners.remove(listener);
			}		
	}
	public void notifyListeners() {
		if (listeners != null)
			synchronized(listeners) {
				for (UpdatableListener l : (Set<UpdatableListener>) listeners) {
					l.dataUpdated(this);
				}
			}		
	}
	public void registerAsListener(Updatable o) {
		if (updateSources == null)
			updateSources = new HashSet();
		synchronized(updateSources) {
			// The contains check keeps a source from holding this listener twice and notifying it
			// twice per change.
			if (!updateSources.contains(o)) {
				o.registerListener(this);
				updateSources.add(o);
			}
		}
	}
	public void unregisterAsListener() {
		if (updateSources != null)
			synchronized(updateSources) {
				for (Updatable u : (Set<Updatable>) updateSources)
					u.unregisterListener(this);
				// The set is cleared after detaching, so registering the same source again later
				// works.
				updateSources.clear();
			}		
	}
	// for UpdatableListener interface
	@Override
	public void dataUpdated(Updatable updatable) {
		// This only marks the result stale and passes the change on; the test reruns on the next
		// test().
		synchronized(this) {
			stale = true;
		}
		notifyListeners();
	}
	// For debugging and command line display
	@Override
	public String toString() {
		StringBuffer msg = new StringBuffer();
		// Unary tests print as "name(var)" and binary tests as "(a) name (b)".
		switch(op.arity()) {
			case 1:
				msg.append((String)nameByOp.get(op)).
				append("(").append(var[0].toString()).append(")");
				break;
			case 2:
				msg.append("(").append(var[0].toString()).append(")").
				append(" ").append(
				(String)nameByOp.get(op)).
				append(" ").append("(").
				append(var[1].toString()).append(")");
				break;
		}
		return msg.toString();
	}
	
	// recalculates the test result
	protected synchronized void compute() {
			try {
				switch (op) {
					case Q_IS_CLEAR: 
						state = QualityTx.isQualityClear_int(var[0].getQuality());
						break;
					case Q_IS_OK: 
						state = QualityTx.isOkay_int(var[0].getQuality());
						break;
					case Q_IS_Q: 
						state = QualityTx.isQuestion_int(var[0].getQuality());
						break;
					case Q_IS_R: 
						state = QualityTx.isReject_int(var[0].getQuality());
						break;
					case Q_IS_M: 
						state = QualityTx.isMissing_int(var[0].getQuality());
						break;
					case Q_IS_P: 
						state = QualityTx.isProtected_int(var[0].getQuality());
						break;
					case Q_IS_S: 
						state = QualityTx.isScreened_int(var[0].getQuality());
						break;
					case Q_LT: 
						// The binary tests use the default order, and var[0] is the left operand.
						state = QualityTest.compareQuality(var[0], var[1]) < 0;
						break;
					case Q_LE: 
						// compareQuality returns only -1, 0 or 1, so "< 1" means less or equal and
						// "> -1" means greater or equal.
						state = QualityTest.compareQuality(var[0], var[1]) < 1;
						break;
					case Q_GT: 
						state = QualityTest.compareQuality(var[0], var[1]) > 0;
						break;
					case Q_GE: 
						state = QualityTest.compareQuality(var[0], var[1]) > -1;
						break;
					case Q_EQ: 
						state = QualityTest.compareQuality(var[0], var[1]) == 0;
						break;
					case Q_NE: 
						state = QualityTest.compareQuality(var[0], var[1]) != 0;
						break;
					default:
						// This is a RuntimeException, but the catch below still wraps it in
						// ComputationException.
						throw new RuntimeException("Unexpected QualityTest operator: " + op);
				}
				stale = false;
			} catch (Exception e) {
				// Any failure is wrapped and thrown unchecked, because test() declares no checked
				// exception; stale stays true.
				throw sneakyThrow(new ComputationException(e));
			} 
	}
	/**
	 * For testing only
	 * @param args
	 * @throws ComputationException 
	 */
	public static void main(String[] args) throws ComputationException {
		VariableSet set = new VariableSet();
		for(Constants.QualityTestOperator op : Constants.QualityTestOperator.values())
			System.out.println(op.toString());
		for (String name : (Set<String>) QualityTest.getNames())
			System.out.println(name);
		Variable test1 = new Variable("test1", 0.0, 0);
		Variable test2 = new Variable("test2", 0.0, 3);
		set.addVariable(test1);
		set.addVariable(test2);
		QualityTest qt = new QualityTest("S?", set, test1.getName());
		System.out.println(qt.toString() + ": " + qt.test());
		for(int i = 0; i < 32; ++i) {
			test1.setQuality(1 << i);
			System.out.print(i + " : " + test1.getQuality() + " : ");
			System.out.println(qt.test() + "");
		}
		System.out.println(qt.test() + "");
		// This detaches the unary test so that later changes to test1 no longer mark it stale.
		qt.unregisterAsListener();
		test1.setQuality(0);
		for (String name : (Set<String>) QualityTest.getNames()) {
			// Only binary operators are run with both variables.
			if (QualityTest.arity(name) == 2) {
				qt = new QualityTest(name, set, "test1", "test2");
				System.out.println(qt.toString() + ": " + qt.test());
				qt.unregisterAsListener();
			}
		}

	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
