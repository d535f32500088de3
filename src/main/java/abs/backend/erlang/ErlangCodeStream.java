/*
 * Wraps any output stream in a plain PrintStream, adding no behavior.
 */
package abs.backend.erlang;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * The stream that Erlang code is written to.
 */
public class ErlangCodeStream extends PrintStream {
    public ErlangCodeStream(OutputStream out) {
        super(out);
    }
}
