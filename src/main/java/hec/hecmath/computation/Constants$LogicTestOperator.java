package hec.hecmath.computation;

/**
 * NOT takes one operand; AND, OR and XOR take two. The first name is the canonical name and the
 * second is its symbolic alias.
 */
public enum Constants$LogicTestOperator
{ NOT(1, Constants$Precedence.UNARY, "not", "!"), AND(2, Constants$Precedence.LOGICAL_AND, "and", "&&"),
   OR(2, Constants$Precedence.LOGICAL_OR, "or", "||"), XOR(2, Constants$Precedence.LOGICAL_XOR, "xor", "^^");
   
   private int arityValue;
   private int precedenceValue;
   private String opnameValue;
   private String[] aliasNames = null;
   
   Constants$LogicTestOperator(int     arity,
                     Constants$Precedence  prec,
                     String... names)
   {
    this.arityValue      = arity;
    this.precedenceValue = prec.precedence();
    this.opnameValue     = names[0];
    if(names.length > 1)
     { aliasNames = new String[names.length - 1];
       System.arraycopy(names, 1, aliasNames, 0, aliasNames.length);
     }
   }
   
   public int arity()        { return this.arityValue;      }
   public int precedence()   { return this.precedenceValue; }
   public String opname()    { return this.opnameValue;     }
   /**
    * Returns null, not an empty array, when no alias was given. It returns the stored array
    * itself, not a copy.
    */
   public String[] aliases() { return this.aliasNames;      }
}
