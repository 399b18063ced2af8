package hec.hecmath.computation;

import hec.data.tx.QualityTx;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** QualityOperation is a calculator for the results of "unary" 
 * quality operators (Q_SET_?, q-set-?, etc.) performed on a Variable
 * fetched from a VariableSet.
 * @see Constants{}
 */
public class QualityOperation implements Updatable, UpdatableListener {
	/**
	 * Both maps are filled once in the static block. nameByOp gives the primary name for display,
	 * and opByName resolves both primary names and aliases.
	 */
	static protected Map nameByOp = new EnumMap(Constants.QualityOperator.class);
	static protected Map opByName = new HashMap();
	static {
		String[] aliases = null;
		for (Constants.QualityOperator op : Constants.QualityOperator.values()) {
			nameByOp.put(op, op.opname());
			opByName.put(op.opname(), op);
			// Aliases are put into the same map as the primary names, so an alias equal to a name
			// already stored replaces that mapping.
			aliases = op.aliases();
			if (aliases != null)
				for(String alias : aliases)
					opByName.put(alias,op);
		}
	}
	/**
	 * Names of all QualityOperation operators.
	 * @return  set of Strings, order unknown but unchanging
	 */
	static public Set getNames() {
		// This is the live key set of the shared map, so removing from it changes which names
		// resolve for every instance.
		return opByName.keySet();
	}
	static public boolean isQualityOperation(String name) {
		// The name is lower-cased before lookup, so it must not be null.
		return opByName.keySet().contains(name.toLowerCase());
	}
	
	
	// state/data for this calculator
	protected int quality;
	protected Constants.QualityOperator op;
	protected Variable var;  // only one for unary
	protected boolean stale;   // does result need calculation?
	protected Set listeners;
	
	// what the Variable members belong to
	protected VariableSet variables = null;

	public QualityOperation(String opName,
			VariableSet set, String varName) throws ComputationException {
		op = 
			(Constants.QualityOperator) opByName.get(opName.toLowerCase());
		if (op == null)
			throw new ComputationException("Invalid operator name: " + opName);
		// With no set given, a private VariableSet is created, and the variable is fetched from
		// it.
		variables = (set == null) ? new VariableSet() : set;
		var = variables.getVariable(varName,true);
		variables.setRequiresTsc(varName);
		this.quality = 0;
		this.listeners = null;
		this.stale = true;
		// Registration comes last, so an update cannot arrive before op and var are set. Since
		// stale starts true, the first operate() computes.
		var.registerListener(this);
	}
	
	/**
	 * Get the quality that results from applying the op to the quality
	 * of the variable specified to the constructor.
	 * @return the resulting quality
	 */
	public synchronized int operate() {
		// The result is recomputed only after an upstream change has marked it stale; otherwise
		// the cached quality is returned.
		if (stale) 
			this.compute();
		return quality;
	}
	
	@Override
	public synchronized void registerListener(UpdatableListener listener) {
		if (listeners == null)
			listeners = new HashSet();
		// notifyListeners holds this same lock while it calls back. A listener must not register
		// or unregister from inside dataUpdated.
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
	// for UpdatableListener interface
	@Override
	public void dataUpdated(Updatable updatable) {
		// This only marks the result stale and passes the change on. The work is deferred to the
		// next operate().
		synchronized (this) {
			stale = true;
		}
		notifyListeners();
	}
	// For debugging and command line display
	@Override
	public String toString() {
		StringBuffer msg = new StringBuffer();
			msg.append((String)nameByOp.get(op)).
			append("(").append(var.toString()).append(")");
		return msg.toString();
	}
	
	// recalculates the resulting quality
	protected synchronized void compute() {
			try {
				// A variable without quality is treated as quality 0 before the op is applied.
				int qIn = var.hasQuality() ? var.getQuality() : 0;
				switch (op) {
					case Q_SET_CLEAR: 
						quality = QualityTx.clearQuality_int(qIn);
						break;
					case Q_SET_OK: 
						quality = QualityTx.setOkay_int(qIn);
						break;
					case Q_SET_Q: 
						quality = QualityTx.setQuestion_int(qIn);
						break;
					case Q_SET_R: 
						quality = QualityTx.setReject_int(qIn);
						break;
					case Q_SET_M: 
						quality = QualityTx.setMissing_int(qIn);
						break;
					case Q_SET_P: 
						quality = QualityTx.setProtected_int(qIn);
						break;
					default:
						throw new ComputationException("Unexpected QualityOperation operator: " + op);
				}
				// stale is cleared only after success, so a failed computation is retried on the
				// next operate().
				stale = false;
			} catch (Exception e) {
				// Any failure is wrapped in ComputationException and thrown unchecked, because
				// operate() declares no checked exception.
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
		for(Constants.QualityOperator op : Constants.QualityOperator.values())
			System.out.println(op.toString());
		for (String name : (Set<String>) QualityOperation.getNames())
			System.out.println(name);
		Variable test = new Variable("test", 0.0, 0);
		set.addVariable(test);
		QualityOperation qt = new QualityOperation("q-set-r", set, "test");
		System.out.println(qt.toString() + ": " + qt.operate());
		// Each of the 32 bits is set alone in turn, to show the result for every single flag bit.
		for(int i = 0; i < 32; ++i) {
			test.setQuality(1 << i);
			System.out.print(i + " : " + test.getQuality() + " : ");
			System.out.println(qt.operate() + "");
		}
		System.out.println(qt.operate() + "");
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased, so the Throwable is thrown unchanged. The return type exists only so
		// callers can write "throw".
		throw (T) thrown;
	}
}
