package hec.hecmath.computation;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A LogicTest represents Boolean expressions involving either one value
 * (and a unary operation, e.g. negation) or two values and a binary
 * operator, e.g. conjunction or disjunction. Every LogicTest object implements
 * the test method.
 *
 */
public class LogicTest implements Testable, Updatable, UpdatableListener
 { protected static Map nameByOp = new EnumMap(Constants.LogicTestOperator.class);
   protected static Map opByName = new HashMap();
   static
    { String[] none = null;
      String[] aliases;
      for(Constants.LogicTestOperator op : Constants.LogicTestOperator.values())
       { nameByOp.put(op,op.opname());
         opByName.put(op.opname(),op);
         // Operators without aliases return null rather than an empty array, hence the check.
         if((aliases = op.aliases()) != null)
          for(String alias : aliases) opByName.put(alias,op);
       }
    }
   
/**
 * Return the names of all defined Logic Test operators
 *
 * @return The set of names
 *
 */
   public static Set getNames() { return opByName.keySet(); }

/**
 * Return true if the specified string is one of the legal names of a 
 * LogicTest operator.
 *
 * @param name The name of the operation
 *
 * @return true if name is a legal name of an operator.
 *
 */
   public static boolean isLogicTest(String name)
    { return (opByName.keySet().contains(name.toLowerCase()));
    }
    
/**
 * Return the arity of the operator specified by name.
 *
 * @param name The name of the operation
 *
 * @return the arity of the LogicTest operator specified by name.
 *
 * @throws ComputationException if name is not a legal name of an operator
 *
 */
   public static int arity(String name) throws ComputationException
    { Constants.LogicTestOperator op;
      // The name is lowercased before lookup, so "AND" resolves like "and". A null name throws
      // NullPointerException instead of ComputationException.
      if((op = (Constants.LogicTestOperator) opByName.get(name.toLowerCase())) == null)
       { throw new ComputationException("Invalid operator name: " + name);
       }
      return op.arity();
    }
    
/**
 * Return the precedence of the operator specified by name.
 *
 * @param name The name of the operation
 *
 * @return the precedence of the operator specified by name
 *
 * @throws ComputationException if name is not a legal name of an operator
 *
 */
   public static int precedence(String name) throws ComputationException
    { Constants.LogicTestOperator op;
      if((op = (Constants.LogicTestOperator) opByName.get(name.toLowerCase())) == null)
       { throw new ComputationException("Invalid operator name: " + name);
       }
      return op.precedence();
    }
   
/**
 * Construct a unary logic test.
 *
 * @param name The name of the operator
 * @param t The operand
 *
 * @throws ComputationException if the operator is not unary or is undefined
 *
 */
   public LogicTest(String name, Testable t) throws ComputationException
    { this.op = (Constants.LogicTestOperator) opByName.get(name.toLowerCase());
      if(this.op == null)
       { throw new ComputationException("Invalid operator name: " + name);
       }
      // Rejects binary operators here, e.g. "and" given a single operand.
      if(this.op.arity() != 1)
       { throw new ComputationException("LogicTestOperator " + name + " cannot be used in a unary context.");
       }
      // test[1] stays null for a unary test; compute and toString read only test[0] for NOT.
      this.test[0] = t;
      // Starts stale so the first call to test() computes the result.
      this.listeners = null; this.stale = true;
      // Subscribing to an operand lets its updates mark this test stale.
      if(this.test[0] instanceof Updatable) registerAsListener((Updatable) this.test[0]);
    }

/**
 * Construct a binary logic test.
 *
 * @param name The name of the operator
 * @param t1 The left operand
 * @param t2 The right operand
 *
 * @throws ComputationException if the operator is not binary or is undefined
 *
 */
   public LogicTest(String name, Testable t1, Testable t2) throws ComputationException
    { this.op = (Constants.LogicTestOperator) opByName.get(name.toLowerCase());
      if(this.op == null)
       { throw new ComputationException("Invalid operator name: " + name);
       }
      if(this.op.arity() != 2)
       { throw new ComputationException("LogicTestOperator " + name + " cannot be used in a binary context.");
       }
      this.test[0] = t1;
      this.test[1] = t2;
      this.listeners = null; this.stale = true;
      // If t1 and t2 are the same object, registerAsListener subscribes only once.
      if(this.test[0] instanceof Updatable) registerAsListener((Updatable) this.test[0]);
      if(this.test[1] instanceof Updatable) registerAsListener((Updatable) this.test[1]);
    }
    
    /**
     * Recomputes only when an operand has reported an update since the last result.
     */
    @Override
    public synchronized boolean test()
     { if(this.stale) this.compute();
       return this.state;
     }
     
/**
 * Register a listener.
 *
 * @param listener The listener being added
 *
 */
   @Override
   public void registerListener(UpdatableListener listener)
    { synchronized(this) { if(this.listeners == null) this.listeners = new HashSet(); }
      // The set is created on first registration, and a listener added twice is kept once.
      synchronized(this.listeners) { this.listeners.add(listener); }
    }

/**
 * Unregister a listener.
 *
 * @param listener The listener being removed
 *
 */
   @Override
   public void unregisterListener(UpdatableListener listener)
    { if(this.listeners != null)
       synchronized(this.listeners) { this.listeners.remove(listener); }
    }

/**
 * Notify registered listeners.
 *
 */
   public void notifyListeners()
    { if(this.listeners != null)
       synchronized(this.listeners)
        { for(UpdatableListener listener : (Set<UpdatableListener>) this.listeners) listener.dataUpdated(this);
        }
    }
    
/**
 * Register a listener as listening to another Updatable
 *
 * @param expr The Updatable whose updates are to be listened to
 *
 */
   public void registerAsListener(Updatable expr)
    { if(this.updateSources == null) this.updateSources = new HashSet();
      // updateSources guards against subscribing to the same source twice, which would cause
      // duplicate notifications.
      synchronized(this.updateSources)
       { if(!this.updateSources.contains(expr))
          { expr.registerListener(this);
            this.updateSources.add(expr);
          }
       }
    }

/**
 * Respond to data having been updated at an Updatable upon which this one depends.
 * The response is simply to invalidate the current result and notify listeners.
 *
 * @param expr The Updatable that detected the update
 *
 */
   @Override
   public void dataUpdated(Updatable expr)
    { this.stale = true;
      // Marks stale without recomputing, so the new value is only worked out on the next test().
      // It then passes the change on to dependents.
      this.notifyListeners();
    }

/**
 * Return a human readable representation of the LogicTest.
 *
 * @return human readable string representation of the LogicTest
 *
 */
   @Override
   public String toString()
    { StringBuffer sb = new StringBuffer();
      // Unary prints as "not(x)", binary as "(a) and (b)", always with the canonical name rather
      // than an alias.
      switch(this.op.arity())
       { case 1: sb.append((String) nameByOp.get(op)).append("(").append(test[0].toString()).append(")"); break;
         case 2: sb.append("(").append(test[0].toString()).append(")").append(" ").append((String) nameByOp.get(op)).append(" ").append("(").append(test[1].toString()).append(")"); break;
       }
      return sb.toString();
    }
    
    /**
     * Any failure, including a ComputationException from an operand, is wrapped in a new
     * ComputationException. It is thrown unchecked through test(), which declares no exceptions.
     */
    protected synchronized void compute()
     { try
        { // stale is cleared before the operands are read; after a failure it is set again so the next test() tries again.
          this.stale = false;
          switch(this.op)
           { case NOT: this.state = !this.test[0].test(); break;
             // AND and OR short-circuit, so the right operand isn't tested when the left decides;
             // XOR always tests both.
             case AND: this.state = this.test[0].test() && this.test[1].test(); break;
             case OR:  this.state = this.test[0].test() || this.test[1].test(); break;
             case XOR: this.state = this.test[0].test() ^  this.test[1].test(); break;
             // Not reached by the current constants, but it fails loudly if a constant is added
             // without a case here.
             default: throw new ComputationException("Unexpected LogicTest operator: " + this.op);
           }
        }
       catch(Exception e) { this.stale = true; throw rethrowUnchecked(new ComputationException(e)); }
     }

   // throws the given exception without it having to be declared
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    { throw (T) thrown;
    }

   /**
    * Meaningful only while stale is false.
    */
   protected boolean state; // current state of logic test
   protected Constants.LogicTestOperator op; // operator option
   /**
    * Index 1 is null for unary operators.
    */
   protected Testable[] test = new Testable[2]; // left and right sides
   protected volatile boolean stale; // whether the result is stale
   protected Set listeners; // implements observer
   protected Set updateSources; // updatables that we're subscribed to
 } // end of class LogicTest
