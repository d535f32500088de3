/*
 * Returns a full detached copy of a subtree; the cast keeps the caller's node type, since
 * fullCopy's result comes from clone.
 */
package abs.frontend.treecopy;

import abs.frontend.ast.ASTNode;

/**
 * Copies of trees as they were parsed.
 */
public class ParseTreeCopyHelper {
    /**
     * @return dangling copy of the node's subtree as parsed; no node rewrites, so its full copy
     */
    @SuppressWarnings("unchecked")
    public static <T extends ASTNode> T parseTreeCopy(T node) {
        return (T) node.fullCopy();
    }
}
