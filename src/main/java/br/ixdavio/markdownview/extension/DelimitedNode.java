package br.ixdavio.markdownview.extension;

import n.s.a.d.o0;
import n.s.a.d.p0;

/**
 * A delimited node.
 */
public class DelimitedNode extends o0 {

    /**
     * Builds the node from pieces of the delimiter's text plus the delimiter's remaining
     * properties, passed through in order.
     */
    public DelimitedNode(p0 delimiter) {
        super(delimiter.s0().w5(delimiter.s0().d1() - 1, delimiter.s0().w3()),
                delimiter.s0().w5(delimiter.s0().d1() - 1, delimiter.G3().w3()), delimiter.getText(), delimiter.E3(), delimiter.B3(),
                delimiter.X2(), delimiter.U2(), delimiter.Q2(), delimiter.R2(), delimiter.z3());
    }

    @Override
    public void N3(n.s.a.k.b0.a chars) {
        // Splits the text into one leading character, the inner span and one trailing character.
        // Input needs at least two characters.
        final int length = chars.length();
        r = chars.subSequence(0, 1);
        s = chars.subSequence(1, length - 1).h1();
        t = chars.subSequence(length - 1, length);
    }
}
