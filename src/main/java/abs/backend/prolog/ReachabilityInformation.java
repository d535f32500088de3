package abs.backend.prolog;

/**
 * What the Prolog backend knows of the reachable parts of a program.
 */
public class ReachabilityInformation {
}
