package hec.hecmath.computation;

/**
 * Levels run from SEQUENCE (0) to MEMBERSHIP (18). The operator enums copy only this integer, so
 * renumbering a level changes the precedence of every operator built from it.
 */
public enum Constants$Precedence
{ SEQUENCE(0),     ASSIGNMENT(1),   TERNARY(2),       LOGICAL_OR(3),  LOGICAL_XOR(4),     LOGICAL_AND(5),
      BITWISE_OR(6),   BITWISE_XOR(7),  BITWISE_AND(8),    EQUALITY(9),    RELATIONAL(10),
      SHIFT(11),       ADDITIVE(12),    MULTIPLICATIVE(13), EXPONENTIATION(14), UNARY(15),            POSTFIX(16),
      FUNCTION(17),    MEMBERSHIP(18);
      
 private int levelValue;
 Constants$Precedence(int level) { this.levelValue = level; }
 public int precedence() { return this.levelValue; }
} // end of enumeration Constants$Precedence
