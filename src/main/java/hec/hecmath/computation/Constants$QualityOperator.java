package hec.hecmath.computation;

/**
 * All six are unary at ASSIGNMENT precedence, and each has a short alias ending in "!". Unlike the
 * other operator enums, arity and precedence are stored but have no accessor.
 */
public enum Constants$QualityOperator
{ Q_SET_CLEAR(1, Constants$Precedence.ASSIGNMENT, "q-set-clear", "clr!"), Q_SET_OK(1, Constants$Precedence.ASSIGNMENT, "q-set-ok", "ok!"),
  Q_SET_Q(1, Constants$Precedence.ASSIGNMENT, "q-set-q", "q!"),           Q_SET_R(1, Constants$Precedence.ASSIGNMENT, "q-set-r", "r!"),
  Q_SET_M(1, Constants$Precedence.ASSIGNMENT, "q-set-m", "m!"),           Q_SET_P(1, Constants$Precedence.ASSIGNMENT, "q-set-p", "p!");
  
  private int arityValue;
  private int precedenceValue;
  private String opnameValue;
  private String[] aliasNames = null;
  
  Constants$QualityOperator(int     arity,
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
   
   public String opname()    { return this.opnameValue; }
   public String[] aliases() { return this.aliasNames;  }
}
