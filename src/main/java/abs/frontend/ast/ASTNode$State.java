/*
 * ASTNode holds a single instance of this statically and returns it to every node.
 */
package abs.frontend.ast;

/**
 * Evaluation state shared by all nodes, read by the circularity checks of attributes.
 */
public class ASTNode$State {
    public int boundariesCrossed = 0;
}
