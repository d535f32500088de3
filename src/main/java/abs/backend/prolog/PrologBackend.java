/*
 * Prefixes source names with V_, so that a lowercase name such as x becomes the Prolog variable
 * V_x.
 */
package abs.backend.prolog;

/**
 * Names in the generated Prolog code.
 */
public class PrologBackend {
    /**
     * @return the Prolog variable for a source variable; a Prolog variable starts with a capital
     */
    public static String varTransform(String name) {
        return "V_" + name;
    }
}
