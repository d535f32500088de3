/*
 * Checks pattern variables through their public behavior, each test hanging fresh PatternVar nodes
 * under a Context whose Define_Type_getInhType answers with its own type field. var builds and
 * attaches one variable, and print captures as a string what a generator writes to a PrintStream.
 * The tests cover each backend's output, that the generated Java compiles against the runtime
 * PatternVariable class, copying, free variables and lookup, type caching in final trees, circular
 * type definitions, and names taken from parser tokens.
 */
package abs.frontend.ast;

import static org.junit.Assert.*;

import abs.backend.erlang.ErlangCodeStream;
import abs.backend.erlang.Vars;
import abs.backend.java.lib.expr.PatternVariable;
import abs.backend.prolog.ReachabilityInformation;
import abs.frontend.tests.ABSFormatter;
import abs.frontend.typechecker.Type;

import beaver.Symbol;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;
import javax.tools.ToolProvider;

import org.junit.Test;

public class PatternVarTest {
    /** A caller's parent node that expects its patterns to be of its type. */
    static class Context extends ASTNode {
        /**
         * Not final, so a test can swap in a new Type and see whether a cached answer still comes
         * back.
         */
        Type type = new Type();

        @Override
        public Type Define_Type_getInhType(ASTNode caller, ASTNode child) {
            return type;
        }
    }

    /**
     * Creates and attaches in one step, so the variable has a parent before any type query.
     */
    private static PatternVar var(ASTNode context, int index, String name) {
        PatternVar v = new PatternVar(new PatternVarDecl(name));
        context.setChild(v, index);
        return v;
    }

    private static String print(Consumer<PrintStream> generator) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush is set so everything written reaches out before toString reads it.
        generator.accept(new PrintStream(out, true));
        return out.toString();
    }

    @Test
    public void erlangGivesAFreshVariableOnEachBinding() {
        Context context = new Context();
        PatternVar x = var(context, 0, "x");
        PatternVar y = var(context, 1, "y");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ErlangCodeStream ecs = new ErlangCodeStream(out);
        Vars vars = new Vars();
        // One Vars across the three calls: the counter is per name, so x goes 0 then 1 while y
        // starts at 0.
        x.generateErlangCode(ecs, ecs, vars);
        x.generateErlangCode(ecs, ecs, vars);
        y.generateErlangCode(ecs, ecs, vars);
        assertEquals("V_x_0V_x_1V_y_0", out.toString());
    }

    @Test
    public void javaCodeCompilesAndRenamesReservedWords() throws Exception {
        Context context = new Context();
        PatternVar x = var(context, 0, "x");
        PatternVar keyword = var(context, 1, "class");
        String dynamic = print(x::generateJavaDynamic);
        String java = print(keyword::generateJava);
        assertEquals("new abs.backend.java.lib.expr.PatternVariable(\"x\")", dynamic);
        assertEquals("new abs.backend.java.lib.expr.PatternVariable(\"class_\")", java);

        // Uses both generated expressions as field initializers of a class and compiles it; exit
        // code 0 means both are valid Java against PatternVariable.
        Path dir = Files.createTempDirectory("generated");
        Path source = Files.writeString(dir.resolve("Generated.java"),
                "class Generated { Object a = " + dynamic + ", b = " + java + "; }");
        // The classpath is the directory or jar that PatternVariable was loaded from, found
        // through its code source.
        String classes = Path.of(PatternVariable.class.getProtectionDomain()
                .getCodeSource().getLocation().toURI()).toString();
        // getSystemJavaCompiler returns null on a runtime without a compiler, so this test needs a
        // JDK.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-cp", classes, "-d", dir.toString(), source.toString()));
    }

    @Test
    public void maudePrettyPrintAndPrologCode() {
        PatternVar x = var(new Context(), 0, "x");
        assertEquals("'x ", print(x::generateMaude));
        assertEquals("V_x", print(s -> x.getVar().generateProlog(s, new ReachabilityInformation())));
        StringWriter text = new StringWriter();
        PrintWriter writer = new PrintWriter(text);
        x.doPrettyPrint(writer, new ABSFormatter() { });
        // The space separates the pattern's output from the declaration's, which both print just
        // the name.
        writer.print(' ');
        x.getVar().doPrettyPrint(writer, new ABSFormatter() { });
        writer.flush();
        assertEquals("x x", text.toString());
    }

    @Test
    public void copiesAreDanglingWithTheirOwnDeclarations() {
        PatternVar x = var(new Context(), 0, "x");
        // copy clones only the node, so the declaration child is shared with x, while fullCopy and
        // parseTreeCopy below each copy it and reattach it to the new pattern.
        PatternVar copy = x.copy();
        assertNull(copy.getParent());
        assertSame(x.getVar(), copy.getVar());
        for (PatternVar full : new PatternVar[] { x.fullCopy(), x.parseTreeCopy() }) {
            assertNull(full.getParent());
            assertNotSame(x.getVar(), full.getVar());
            assertSame(full, full.getVar().getParent());
            assertEquals("x", full.getVar().getName());
        }
    }

    @Test
    public void freeVariablesAndLookup() {
        PatternVar x = var(new Context(), 0, "x");
        // A lone variable's only free variable is itself.
        assertEquals(java.util.List.of(x), x.getFreePatternVars());
        assertSame(x.getVar(), x.locallookupVarOrFieldName("x", false));
        assertNull(x.locallookupVarOrFieldName("x", true));
        assertNull(x.locallookupVarOrFieldName("z", false));
    }

    @Test
    public void typeComesFromTheContextAndIsCachedOnlyInAFinalTree() {
        Context context = new Context();
        var(context, 0, "x");
        // Fetched through getChild so the final flag is passed down; the tree is not final yet, so
        // the answer is recomputed, which the swap of context.type below shows.
        PatternVar x = (PatternVar) context.getChild(0);
        Type first = context.type;
        assertSame(first, x.getType());
        assertSame(first, x.getVar().getType());
        context.type = new Type();
        assertSame(context.type, x.getType());
        // A plain ASTNode in between forwards the question upward, so y still gets the context's
        // type.
        ASTNode inner = new ASTNode();
        context.setChild(inner, 1);
        assertSame(context.type, var(inner, 0, "y").getType());

        // The flag set on the root reaches x only when x is fetched again through getChild.
        context.is$Final(true);
        x = (PatternVar) context.getChild(0);
        Type cached = x.getType();
        context.type = new Type();
        // Once the tree is final, the first answer is cached and a new context type is ignored
        // until flushCache.
        assertSame(cached, x.getType());
        x.flushCache();
        assertSame(context.type, x.getType());
    }

    @Test
    public void aContextAskingTheDeclarationsTypeBackIsCircular() {
        // Answering with the declaration's type makes the pattern's type depend on itself through
        // the declaration, which evaluation must report as a RuntimeException.
        ASTNode context = new ASTNode() {
            @Override
            public Type Define_Type_getInhType(ASTNode caller, ASTNode child) {
                return ((PatternVar) caller).getVar().getType();
            }
        };
        PatternVar x = var(context, 0, "x");
        try {
            x.getType();
            fail("no circularity reported");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().startsWith("Circular definition of attr: getType"));
        }
    }

    @Test
    public void nameFromATokenKeepsItsPositionsAndMustBeAString() {
        int start = Symbol.makePosition(3, 5);
        int end = Symbol.makePosition(3, 9);
        PatternVarDecl decl = new PatternVarDecl(new Symbol((short) 1, start, end, "count"));
        assertEquals("count", decl.getName());
        assertEquals(start, decl.Namestart);
        assertEquals(end, decl.Nameend);
        try {
            // A Symbol whose value is an Integer, not a String, is refused with
            // UnsupportedOperationException, and the name set earlier stays.
            decl.setName(new Symbol((short) 1, start, end, Integer.valueOf(7)));
            fail("a non-String lexeme was taken");
        } catch (UnsupportedOperationException e) {
            assertEquals("count", decl.getName());
        }
    }
}
