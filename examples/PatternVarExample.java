/*
 * Builds a small tree by hand, a context node with three pattern variables under it, and prints
 * what each backend writes for them. It then prints the free variables, name lookup, inherited
 * types and copies of x, and a declaration built from a parser token. The Context override answers
 * every child's type question with one shared Type, so the identity comparisons on type print
 * true. Both Erlang calls on x share one Vars, so the second binding of x gets a new number.
 */
import abs.backend.erlang.ErlangCodeStream;
import abs.backend.erlang.Vars;
import abs.backend.prolog.ReachabilityInformation;
import abs.frontend.ast.ASTNode;
import abs.frontend.ast.PatternVar;
import abs.frontend.ast.PatternVarDecl;
import abs.frontend.tests.ABSFormatter;
import abs.frontend.typechecker.Type;

import beaver.Symbol;

import java.io.PrintWriter;

/**
 * A caller's use of the pattern variable nodes: a context node that gives its patterns a type,
 * with the pattern variables x, y and class under it.
 */
public class PatternVarExample {
    /** The caller's own parent node: it expects every pattern under it to be of its type. */
    static class Context extends ASTNode {
        /**
         * One object for every child, so results can be compared with == against it.
         */
        final Type type = new Type();

        @Override
        public Type Define_Type_getInhType(ASTNode caller, ASTNode child) {
            return type;
        }
    }

    public static void main(String[] args) {
        Context context = new Context();
        PatternVar x = new PatternVar(new PatternVarDecl("x"));
        PatternVar y = new PatternVar(new PatternVarDecl("y"));
        PatternVar keyword = new PatternVar(new PatternVarDecl("class"));
        // Attaching gives each pattern a parent to ask for its inherited type through
        // Define_Type_getInhType.
        context.setChild(x, 0);
        context.setChild(y, 1);
        context.setChild(keyword, 2);

        // Passed as both prePattern and ecs, so all Erlang output lands on standard output in call
        // order.
        ErlangCodeStream erlang = new ErlangCodeStream(System.out);
        Vars vars = new Vars();
        System.out.print("erlang: ");
        // With the shared vars, x then x then y print V_x_0, V_x_1 and V_y_0, as the test expects.
        x.generateErlangCode(erlang, erlang, vars);
        System.out.print(" ");
        x.generateErlangCode(erlang, erlang, vars);
        System.out.print(" ");
        y.generateErlangCode(erlang, erlang, vars);
        System.out.print("\njava: ");
        // class is a Java reserved word, so the test expects the generated name to carry a
        // trailing underscore.
        keyword.generateJava(System.out);
        System.out.print("\njava dynamic: ");
        x.generateJavaDynamic(System.out);
        System.out.print("\nmaude: ");
        x.generateMaude(System.out);
        System.out.print("\npretty print: ");
        // PrintWriter buffers, so the flush below keeps the pretty print ahead of the next
        // System.out text.
        PrintWriter writer = new PrintWriter(System.out);
        x.doPrettyPrint(writer, new ABSFormatter() { });
        writer.flush();
        System.out.print("\nprolog: ");
        // Prolog code is generated by the declaration, not by the pattern.
        x.getVar().generateProlog(System.out, new ReachabilityInformation());
        System.out.println();

        System.out.println("free pattern variables of x: " + x.getFreePatternVars().size()
                + ", x itself: " + (x.getFreePatternVars().get(0) == x));
        // Finds x's own declaration; with fieldOnly true, or for the unknown name z, the test
        // expects null.
        System.out.println("lookup x: " + (x.locallookupVarOrFieldName("x", false) == x.getVar())
                + ", x fields only: " + x.locallookupVarOrFieldName("x", true)
                + ", z: " + x.locallookupVarOrFieldName("z", false));
        System.out.println("type of x is the context's: " + (x.getType() == context.type)
                + ", of its declaration: " + (x.getVar().getType() == context.type));

        // Both copies are detached from context, so their parent prints null, and each has its own
        // declaration with the same name.
        PatternVar full = x.fullCopy();
        PatternVar parsed = x.parseTreeCopy();
        System.out.println("full copy: parent " + full.getParent() + ", own declaration "
                + (full.getVar() != x.getVar()) + ", name " + full.getVar().getName());
        System.out.println("parse tree copy: parent " + parsed.getParent() + ", own declaration "
                + (parsed.getVar() != x.getVar()) + ", name " + parsed.getVar().getName());

        PatternVarDecl fromToken = new PatternVarDecl(new Symbol((short) 1,
                Symbol.makePosition(3, 5), Symbol.makePosition(3, 9), "count"));
        System.out.println("from token: " + fromToken.getName()
                + " at line " + Symbol.getLine(fromToken.Namestart)
                + ", columns " + Symbol.getColumn(fromToken.Namestart)
                + "-" + Symbol.getColumn(fromToken.Nameend));
    }
}
