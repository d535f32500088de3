/*
 * Holds the name of a variable bound in a pattern as a leaf node whose only state is the name
 * token and its source positions. Maude, pretty-print and Prolog output each print that name in
 * their own form. The type is not stored here but asked of the parent PatternVar on every call,
 * which requires the parent to be a PatternVar.
 */
package abs.frontend.ast;

import abs.backend.prolog.PrologBackend;
import abs.backend.prolog.ReachabilityInformation;
import abs.frontend.tests.ABSFormatter;
import abs.frontend.treecopy.ParseTreeCopyHelper;
import abs.frontend.typechecker.Type;

import beaver.Symbol;

import java.io.PrintStream;
import java.io.PrintWriter;

public class PatternVarDecl extends VarOrFieldDecl implements Cloneable {
    public void generateMaude(PrintStream stream) {
        // Prints a quote, the name and a trailing space, so the name x becomes 'x followed by a
        // space.
        stream.print("'" + getName() + " ");
    }

    @Override
    public void doPrettyPrint(PrintWriter stream, ABSFormatter formatter) {
        stream.print(getName());
    }


    @Override
    public void generateProlog(PrintStream s, ReachabilityInformation reachInfo) {
        // The Prolog text is PrologBackend.varTransform applied to the name, not the raw name.
        s.print(PrologBackend.varTransform(getName()));
    }

    @Override
    @SuppressWarnings({ "unchecked", "cast" })
     public PatternVarDecl parseTreeCopy() {
        return ParseTreeCopyHelper.parseTreeCopy(this);
    }
    public PatternVarDecl() {
        super();
    }
    /**
     * This node has no children, so there is nothing to initialize.
     */
    @Override
    public void init$Children() {
    }
    public PatternVarDecl(String name) {
        setName(name);
    }
    public PatternVarDecl(Symbol symbol) {
        setName(symbol);
    }
    @Override
    protected int numChildren() {
        return 0;
    }
    @Override
    public boolean mayHaveRewrite() {
        return false;
    }
    @Override
    public void flushCache() {
        super.flushCache();
        // Only the cycle marker needs resetting, because getType keeps no cached value in this
        // class.
        getType_visited = -1;
    }
    @Override
    public void flushCollectionCache() {
        super.flushCollectionCache();
    }
    @Override
    @SuppressWarnings({ "unchecked", "cast" })
    public PatternVarDecl clone() throws CloneNotSupportedException {
        PatternVarDecl node = (PatternVarDecl) super.clone();
        // A copy must not inherit an in-progress mark, or its first getType call could be taken
        // for a cycle.
        node.getType_visited = -1;
        node.in$Circle(false);
        node.is$Final(false);
        return node;
    }
    @Override
    @SuppressWarnings({ "unchecked", "cast" })
    public PatternVarDecl copy() {
      try {
          PatternVarDecl node = clone();
          node.parent = null;
          if (children != null) {
            node.children = children.clone();
          }
          return node;
        } catch (CloneNotSupportedException e) {
        }
        throw new Error("Error: clone not supported for " +
            getClass().getName());
    }
    /**
     * Performs a full copy of the subtree rooted by this node.
     * The copy is dangling, ie has no parent.
     * @return dangling copy of the subtree rooted by this node
     */
    @Override
     @SuppressWarnings({ "unchecked", "cast" })
    public PatternVarDecl fullCopy() {
        PatternVarDecl res = copy();
        if (children != null) {
            for (int i = 0; i < children.length; ++i) {
                if (children[i] != null) {
                    res.setChild(children[i].fullCopy(), i);
                }
            }
        }
        return res;
    }

    /**
     * Setter for Name.
     */
    @Override
    public void setName(String value)
{
        // Sets the name without position data; Namestart and Nameend keep their previous values.
        tokenString_Name = value;
    }
    @Override
    public void setName(Symbol symbol)
{        if(symbol.value != null && !(symbol.value instanceof String))
      throw new UnsupportedOperationException("setName is only valid for String lexemes");
        // A non-String lexeme was rejected above, while a null value is accepted and leaves the
        // name null, which getName then reports as the empty string.
        tokenString_Name = (String)symbol.value;
        // Keeps the token's start and end positions for the name.
        Namestart = symbol.getStart();
        Nameend = symbol.getEnd();
    }
    /**
     * Getter for Name.
     * @return The current value of Name.
     */
    @Override
    public String getName()
{        return tokenString_Name != null ? tokenString_Name : "";
    }
    /**
     * Marks a getType evaluation in progress at a given boundary count; -1 means none is running.
     */
    protected int getType_visited = -1;
    @Override
    public Type getType() {
// A second entry at the same boundary count means getType was re-entered on this node before
// returning, so it fails instead of recursing.
if (getType_visited == state().boundariesCrossed)
            throw new RuntimeException("Circular definition of attr: getType in class: org.jastadd.ast.AST.SynDecl");
        getType_visited = state().boundariesCrossed;
        try {
            // Delegates to the parent PatternVar, which may cache the result; if the parent is not
            // a PatternVar the cast throws ClassCastException.
            return ((PatternVar) getParent()).getType();
        } finally {
            // Runs in finally so the marker is cleared even if the parent's evaluation throws,
            // letting a later call start fresh.
            getType_visited = -1;
        }
    }
    @Override
    public ASTNode rewriteTo() {
    return super.rewriteTo();
  }
}
