/*
 * Represents a pattern that binds a single variable, held as its one child, a PatternVarDecl at
 * index 0. The Erlang, Java and Maude code generators and the pretty printer each either print
 * that child's name or hand the work to the child. Three attributes are memoized on the node: the
 * free variables (just the node itself), a name lookup that answers only for the bound variable,
 * and the type, taken from the surrounding context. Each cache is marked valid only when the node
 * is final and no boundary was crossed during the computation, and flushCache and clone reset
 * every cache field.
 */
package abs.frontend.ast;

import abs.backend.erlang.ErlangCodeStream;
import abs.backend.erlang.Vars;
import abs.backend.java.JavaBackend;
import abs.backend.java.lib.expr.PatternVariable;
import abs.frontend.tests.ABSFormatter;
import abs.frontend.treecopy.ParseTreeCopyHelper;
import abs.frontend.typechecker.Type;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PatternVar extends Pattern implements Cloneable {
    @Override
    public void generateErlangCode(ErlangCodeStream prePattern,
            ErlangCodeStream ecs, Vars vars) {
        // Prints whatever vars.nV returns for the declaration, not the declaration's name
        // directly.
        ecs.print(vars.nV(getVar()));
    }

    @Override
    public void generateJava(PrintStream stream) {
        // Emits a constructor call on the runtime PatternVariable class, with the name mapped by
        // JavaBackend.getVariableName inside a string literal; for a mapped name v the output is
        // new followed by the class name and ("v").
        stream.print( "new " + PatternVariable.class.getName()
                + "(\"" + JavaBackend.getVariableName(getVar().getName()) + "\")" );
    }

    @Override
    public void generateJavaDynamic(PrintStream stream) {
        // Produces the same text as generateJava; the dynamic backend uses the same runtime class.
        stream.print( "new " + PatternVariable.class.getName()
                + "(\"" + JavaBackend.getVariableName(getVar().getName()) + "\")" );
    }


    @Override
    public void generateMaude(PrintStream stream) {
        getVar().generateMaude(stream);
    }

    @Override
    public void doPrettyPrint(PrintWriter stream, ABSFormatter formatter) {
        getVar().doPrettyPrint(stream, formatter);
    }
    @Override
    @SuppressWarnings({ "unchecked", "cast" })
     public PatternVar parseTreeCopy() {
        return ParseTreeCopyHelper.parseTreeCopy(this);
    }
    public PatternVar() {
        super();
    }
    /**
     * Initializes the child array to the correct size.
     */
    @Override
    public void init$Children() {
        // One slot for the Var child, filled by the constructor that takes a PatternVarDecl or by
        // setVar.
        children = new ASTNode[1];
    }
    public PatternVar(PatternVarDecl var) {
        setChild(var, 0);
    }
    @Override
    protected int numChildren() {
        return 1;
    }
    @Override
    public boolean mayHaveRewrite() {
        return false;
    }
    @Override
    public void flushCache() {
        // Clears every memoized attribute so that getFreePatternVars, locallookupVarOrFieldName
        // and getType recompute after a tree change; the lookup maps are dropped entirely rather
        // than emptied.
        super.flushCache();
        getFreePatternVars_visited = -1;
        getFreePatternVars_computed = false;
        getFreePatternVars_value = null;
        locallookupVarOrFieldName_String_boolean_visited = null;
        locallookupVarOrFieldName_String_boolean_values = null;
        getType_visited = -1;
        getType_computed = false;
        getType_value = null;
    }
    @Override
    public void flushCollectionCache() {
        super.flushCollectionCache();
    }
    @Override
    @SuppressWarnings({ "unchecked", "cast" })
    public PatternVar clone() throws CloneNotSupportedException {
        // Resets the memo fields on the copy so it does not return values computed for the
        // original's place in the tree; the lookup maps are set to null so the copy builds its
        // own.
        PatternVar node = (PatternVar) super.clone();
        node.getFreePatternVars_visited = -1;
        node.getFreePatternVars_computed = false;
        node.getFreePatternVars_value = null;
        node.locallookupVarOrFieldName_String_boolean_visited = null;
        node.locallookupVarOrFieldName_String_boolean_values = null;
        node.getType_visited = -1;
        node.getType_computed = false;
        node.getType_value = null;
        // The copy starts outside any circular evaluation and as non-final, so its attributes are
        // not cached until it is marked final again.
        node.in$Circle(false);
        node.is$Final(false);
        return node;
    }
    @Override
    @SuppressWarnings({ "unchecked", "cast" })
    public PatternVar copy() {
      try {
          PatternVar node = clone();
          // Detaches the copy from the parent; the children array is cloned so setChild on the
          // copy leaves this node's array alone, though both still point at the same child nodes
          // until fullCopy replaces them.
          node.parent = null;
          if (children != null) {
            node.children = children.clone();
          }
          return node;
        } catch (CloneNotSupportedException e) {
        }
        // Reached only if clone throws; the checked exception is swallowed and turned into an
        // Error.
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
    public PatternVar fullCopy() {
        PatternVar res = copy();
        if (children != null) {
            for (int i = 0; i < children.length; ++i) {
                if (children[i] != null) {
                    // Each non-null child is deep-copied recursively, so the PatternVarDecl child
                    // becomes a fresh node owned by the copy.
                    res.setChild(children[i].fullCopy(), i);
                }
            }
        }
        return res;
    }

    /**
     * Setter for Var.
     */
    public void setVar(PatternVarDecl node)
{
        setChild(node, 0);
    }
    /**
     * Getter for Var.
     * @return The current value of Var.
     */
    public PatternVarDecl getVar()
{
        // Casts slot 0, so a child of another type there throws ClassCastException.
        return (PatternVarDecl) getChild(0);
    }
    /**
     * Retrieves the Var child.
     * <p><em>This method does not invoke AST transformations.</em></p>
     * @return The current node used as the Var child.
     */
    public PatternVarDecl getVarNoTransform()
{
      return (PatternVarDecl) getChildNoTransform(0);
    }
    /**
     * visited holds the boundariesCrossed count at which an evaluation is in progress, or -1 when
     * none is; computed says whether value may be returned without recomputing.
     */
    protected int getFreePatternVars_visited = -1;
    protected boolean getFreePatternVars_computed = false;
    protected java.util.List<PatternVar> getFreePatternVars_value;
    /**
     * @return the free variables in this {@code Pattern}
     */
    @Override
    public java.util.List<PatternVar> getFreePatternVars() {
        if (getFreePatternVars_computed) {
            return getFreePatternVars_value;
        }
// Re-entering this attribute at the same boundary count means its evaluation depends on itself, so
// it fails instead of recursing forever.
if (getFreePatternVars_visited == state().boundariesCrossed)
            throw new RuntimeException("Circular definition of attr: getFreePatternVars in class: org.jastadd.ast.AST.SynDecl");
        getFreePatternVars_visited = state().boundariesCrossed;
        int boundariesCrossedBefore = state().boundariesCrossed;
        boolean isFinal = this.is$Final();
        getFreePatternVars_value = getFreePatternVars_compute();
        // The result is marked valid only if the node was final before computing and no boundary
        // was crossed meanwhile; otherwise the value field is still written but computed stays
        // false, so the next call recomputes.
        if (isFinal && boundariesCrossedBefore == state().boundariesCrossed) {
getFreePatternVars_computed = true;
}
        getFreePatternVars_visited = -1;
        return getFreePatternVars_value;
    }
    /**
     * A variable pattern binds exactly itself, so the free-variable list is a one-element
     * immutable list holding this node.
     */
    private java.util.List<PatternVar> getFreePatternVars_compute() {  return Collections.singletonList(this);  }
    protected Map locallookupVarOrFieldName_String_boolean_visited;
    protected Map locallookupVarOrFieldName_String_boolean_values;
    /**
     * @param name The queried name of the var
     * @param fieldOnly {@code true} iff only instance variables should be returned
     * @return The sought-after variable declaration if found
     */
    @Override
    public PatternVarDecl locallookupVarOrFieldName(String name, boolean fieldOnly) {
        // Both arguments form the cache key as a two-element list, so calls with an equal name and
        // flag hit the same map entry.
        java.util.List _parameters = new ArrayList(2);
        _parameters.add(name);
        _parameters.add(Boolean.valueOf(fieldOnly));
        if (locallookupVarOrFieldName_String_boolean_visited == null) locallookupVarOrFieldName_String_boolean_visited = new HashMap(4);
        if (locallookupVarOrFieldName_String_boolean_values == null) locallookupVarOrFieldName_String_boolean_values = new HashMap(4);
        // containsKey rather than a null check, so a cached null result (name not bound here) is
        // also served from the cache.
        if (locallookupVarOrFieldName_String_boolean_values.containsKey(_parameters)) {
            return (PatternVarDecl) locallookupVarOrFieldName_String_boolean_values.get(_parameters);
        }
if (locallookupVarOrFieldName_String_boolean_visited.get(_parameters) != null && locallookupVarOrFieldName_String_boolean_visited.get(_parameters).equals(state().boundariesCrossed))
            throw new RuntimeException("Circular definition of attr: locallookupVarOrFieldName in class: org.jastadd.ast.AST.SynDecl");
locallookupVarOrFieldName_String_boolean_visited.put(_parameters, state().boundariesCrossed);
        int boundariesCrossedBefore = state().boundariesCrossed;
        boolean isFinal = this.is$Final();
        PatternVarDecl locallookupVarOrFieldName_String_boolean_value = locallookupVarOrFieldName_compute(name, fieldOnly);
        if (isFinal && boundariesCrossedBefore == state().boundariesCrossed) {
locallookupVarOrFieldName_String_boolean_values.put(_parameters, locallookupVarOrFieldName_String_boolean_value);
}
        // Clears the in-progress mark for this key whether or not the result was stored.
        locallookupVarOrFieldName_String_boolean_visited.remove(_parameters);
        return locallookupVarOrFieldName_String_boolean_value;
    }
    /**
     * Matches only the bound variable and never when fieldOnly is set: for pattern x, ("x", false)
     * yields the declaration, while ("x", true) and ("y", false) yield null.
     */
    private PatternVarDecl locallookupVarOrFieldName_compute(String name, boolean fieldOnly) {  return (!fieldOnly && getVar().getName().equals(name)) ? getVar() : null;  }
    protected int getType_visited = -1;
    protected boolean getType_computed = false;
    protected Type getType_value;
    @Override
    public Type getType() {
        if (getType_computed) {
            return getType_value;
        }
if (getType_visited == state().boundariesCrossed)
            throw new RuntimeException("Circular definition of attr: getType in class: org.jastadd.ast.AST.SynDecl");
        getType_visited = state().boundariesCrossed;
        int boundariesCrossedBefore = state().boundariesCrossed;
        boolean isFinal = this.is$Final();
        getType_value = getType_compute();
        if (isFinal && boundariesCrossedBefore == state().boundariesCrossed) {
getType_computed = true;
}
        getType_visited = -1;
        return getType_value;
    }
    /**
     * The type comes from getInhType, that is from the context above this node, not from the child
     * declaration.
     */
    private Type getType_compute() {  return getInhType();  }
    @Override
    public ASTNode rewriteTo() {
    return super.rewriteTo();
  }
}
