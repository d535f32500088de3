/*
 * Maps a source variable name to a legal Java identifier.
 */
package abs.backend.java;

import javax.lang.model.SourceVersion;

/**
 * Names in the generated Java code.
 */
public class JavaBackend {
    /**
     * @return the Java name of a source variable: the name, with a trailing {@code _} if it is a
     *         Java reserved word
     */
    public static String getVariableName(String name) {
        // isKeyword also holds for true, false and null, so they get the suffix too; class gives
        // class_.
        return SourceVersion.isKeyword(name) ? name + "_" : name;
    }
}
