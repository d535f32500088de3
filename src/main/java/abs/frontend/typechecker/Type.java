package abs.frontend.typechecker;

/**
 * A type that a node has or expects.
 */
public class Type {
}
