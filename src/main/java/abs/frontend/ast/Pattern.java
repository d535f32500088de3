/*
 * Declares what every pattern must supply: code for the Erlang, Java and Maude backends, pretty
 * printing, its free variables, local name lookup and its type. Only getInhType is implemented
 * here, and it asks the parent which type that parent expects of this pattern.
 */
package abs.frontend.ast;

import abs.backend.erlang.ErlangCodeStream;
import abs.backend.erlang.Vars;
import abs.frontend.tests.ABSFormatter;
import abs.frontend.typechecker.Type;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * A pattern that a value is matched against.
 */
public abstract class Pattern extends ASTNode {
    public abstract void generateErlangCode(ErlangCodeStream prePattern,
            ErlangCodeStream ecs, Vars vars);
    public abstract void generateJava(PrintStream stream);
    public abstract void generateJavaDynamic(PrintStream stream);
    public abstract void generateMaude(PrintStream stream);
    public abstract void doPrettyPrint(PrintWriter stream, ABSFormatter formatter);
    /**
     * @return the free variables in this {@code Pattern}
     */
    public abstract java.util.List<PatternVar> getFreePatternVars();
    public abstract VarOrFieldDecl locallookupVarOrFieldName(String name, boolean fieldOnly);
    public abstract Type getType();
    /**
     * @return the type that the enclosing node expects of this pattern
     */
    public Type getInhType() {
        // Passes null as the child, so the parent's Define_Type_getInhType receives this pattern
        // as the caller; a pattern with no parent throws NullPointerException here.
        return getParent().Define_Type_getInhType(this, null);
    }
}
