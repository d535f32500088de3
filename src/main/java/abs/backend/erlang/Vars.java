/*
 * Numbers Erlang variables per source name, so every binding of the same name gets a new variable.
 */
package abs.backend.erlang;

import abs.frontend.ast.PatternVarDecl;

import java.util.HashMap;
import java.util.Map;

/**
 * The Erlang variables of one scope. An Erlang variable is bound once, so each new binding of a
 * source variable gets a fresh one.
 */
public class Vars {
    private final Map<String, Integer> bindings = new HashMap<>();

    /**
     * @return a fresh Erlang variable for a new binding of decl: {@code V_<name>_<n>}, n from 0
     */
    public String nV(PatternVarDecl decl) {
        String name = decl.getName();
        // merge stores the new count and returns it, so the first x gives 0 and the second 1;
        // counts are keyed by name, so declarations sharing a name share one sequence.
        int n = bindings.merge(name, 1, Integer::sum) - 1;
        return "V_" + name + "_" + n;
    }
}
