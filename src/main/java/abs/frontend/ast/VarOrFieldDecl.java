/*
 * Base for declarations: keeps the name token's text in tokenString_Name and its positions in
 * Namestart and Nameend. Subclasses must set the name from a string or from a parser Symbol,
 * report a type, pretty print and emit Prolog.
 */
package abs.frontend.ast;

import abs.backend.prolog.ReachabilityInformation;
import abs.frontend.tests.ABSFormatter;
import abs.frontend.typechecker.Type;

import beaver.Symbol;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * A declaration of a variable or a field, named by its Name token.
 */
public abstract class VarOrFieldDecl extends ASTNode {
    protected String tokenString_Name;
    /**
     * Positions are packed by beaver's Symbol.makePosition; read them back with Symbol.getLine and
     * Symbol.getColumn.
     */
    public int Namestart;
    public int Nameend;

    public abstract void setName(String value);
    public abstract void setName(Symbol symbol);
    public abstract String getName();
    public abstract Type getType();
    public abstract void doPrettyPrint(PrintWriter stream, ABSFormatter formatter);
    public abstract void generateProlog(PrintStream s, ReachabilityInformation reachInfo);
}
