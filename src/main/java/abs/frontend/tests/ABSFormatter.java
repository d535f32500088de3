package abs.frontend.tests;

/**
 * The formatter that a caller hands to pretty printing.
 */
public interface ABSFormatter {
}
