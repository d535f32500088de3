/*
 * Generated Java code constructs this with the variable's name, which it stores.
 */
package abs.backend.java.lib.expr;

/**
 * A pattern variable at run time of the generated Java code.
 */
public class PatternVariable {
    private final String name;

    public PatternVariable(String name) {
        this.name = name;
    }
}
