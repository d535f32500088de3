/*
 * Links nodes into a tree: setChild places a node in a growable child array and makes itself the
 * parent, and getChild passes the final flag down to children that do not rewrite. copy clones one
 * node and detaches it while sharing its children; fullCopy repeats that down the subtree and
 * reattaches each copied child to its copied parent. Inherited type questions go through
 * Define_Type_getInhType, which by default forwards them upward until some ancestor overrides it.
 * All nodes share one static state object.
 */
package abs.frontend.ast;

import abs.frontend.treecopy.ParseTreeCopyHelper;
import abs.frontend.typechecker.Type;

import java.util.Arrays;

/**
 * The base of all tree nodes: parent and child links, copies, the final flag and the
 * inherited-attribute hooks.
 */
public class ASTNode implements Cloneable {
    private static final ASTNode$State state = new ASTNode$State();
    protected ASTNode parent;
    /**
     * Null until a first child is set, unless a subclass's init$Children allocates it; numChildren
     * treats null as zero children.
     */
    protected ASTNode[] children;
    private boolean is$Final;
    private boolean in$Circle;

    public ASTNode() {
        init$Children();
    }
    /**
     * Initializes the child array; a node without fixed children has none until one is set.
     */
    public void init$Children() {
    }
    protected int numChildren() {
        return children != null ? children.length : 0;
    }
    public boolean mayHaveRewrite() {
        return false;
    }
    public ASTNode rewriteTo() {
        return this;
    }
    public void flushCache() {
    }
    public void flushCollectionCache() {
    }
    /**
     * @return the evaluation state shared by all nodes
     */
    public ASTNode$State state() {
        return state;
    }
    public boolean is$Final() {
        return is$Final;
    }
    public void is$Final(boolean b) {
        is$Final = b;
    }
    public void in$Circle(boolean b) {
        in$Circle = b;
    }
    public ASTNode getParent() {
        return parent;
    }
    /**
     * Sets the child at index i and makes this node its parent, growing the child array as needed.
     */
    public void setChild(ASTNode node, int i) {
        if (children == null) {
            // Sized to exactly i + 1, so setting index 2 on an empty node makes three slots, with
            // 0 and 1 left null.
            children = new ASTNode[i + 1];
        } else if (i >= children.length) {
            // Arrays.copyOf keeps the existing children and fills the new slots with null.
            children = Arrays.copyOf(children, i + 1);
        }
        children[i] = node;
        // Setting null only empties the slot.
        if (node != null) {
            node.parent = this;
        }
    }
    /**
     * A child that may not rewrite takes this node's final flag, so a final tree caches attributes.
     */
    public ASTNode getChild(int i) {
        // Reads the slot without any rewrite; a child whose mayHaveRewrite is true keeps its own
        // final flag.
        ASTNode node = getChildNoTransform(i);
        if (node != null && !node.mayHaveRewrite()) {
            // The flag is copied on each fetch, so setting it on a parent reaches a child only on
            // that child's next getChild.
            node.is$Final(is$Final);
        }
        return node;
    }
    public ASTNode getChildNoTransform(int i) {
        return children != null ? children[i] : null;
    }
    @Override
    public ASTNode clone() throws CloneNotSupportedException {
        return (ASTNode) super.clone();
    }
    /**
     * @return dangling copy of this node, sharing its children
     */
    public ASTNode copy() {
        try {
            // super.clone copies fields shallowly, so without the next steps the copy would keep
            // the original's parent and share its child array.
            ASTNode node = clone();
            node.parent = null;
            if (children != null) {
                // Only the array is cloned, so setChild on the copy leaves the original's children
                // alone, though the child nodes themselves are shared and still name the original
                // as parent.
                node.children = children.clone();
            }
            return node;
        } catch (CloneNotSupportedException e) {
            // ASTNode implements Cloneable, so this is reached only when a subclass's clone
            // override throws.
            throw new Error("Error: clone not supported for " + getClass().getName());
        }
    }
    /**
     * @return dangling copy of the subtree rooted by this node
     */
    public ASTNode fullCopy() {
        ASTNode res = copy();
        if (children != null) {
            for (int i = 0; i < children.length; ++i) {
                if (children[i] != null) {
                    // Each child is copied recursively and set into the copy, replacing the shared
                    // child and making the copy its parent; null slots stay null from the cloned
                    // array.
                    res.setChild(children[i].fullCopy(), i);
                }
            }
        }
        return res;
    }
    public ASTNode parseTreeCopy() {
        return ParseTreeCopyHelper.parseTreeCopy(this);
    }
    /**
     * The type that this node expects of its child; by default the question goes to its parent.
     */
    public Type Define_Type_getInhType(ASTNode caller, ASTNode child) {
        // The arguments shift up: this node becomes the caller and the old caller the child, so
        // each ancestor sees which of its children asked. With no overriding ancestor, the root's
        // null parent makes this throw a NullPointerException.
        return getParent().Define_Type_getInhType(this, caller);
    }
}
