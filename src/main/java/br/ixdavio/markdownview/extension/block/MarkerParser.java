package br.ixdavio.markdownview.extension.block;

import br.ixdavio.markdownview.extension.DelimitedNode;
import n.s.a.d.p0;
import n.s.a.d.q1;
import n.s.a.d.x0;
import n.s.a.d.x_2;
import n.s.a.i.l_2;
import n.s.a.i.n.n_2;
import n.s.a.k.o_2;

/**
 * A parser for inline markers.
 */
public class MarkerParser extends n_2 {

    /**
     * Parser options are accepted but not stored. The parser keeps no state.
     */
    public MarkerParser(n.s.a.k.a0.b parserOptions) {
    }

    @Override
    public void b(o_2 state, x0 block) {
        if (block instanceof p0) {
            final x0 previous = block.p1();

            // Only a q1 node directly before the block is checked. Any other neighbour leaves the
            // block as it is.
            if (previous instanceof q1) {
                final n.s.a.k.b0.a text = previous.s0();

                // Text ending in "@" right before the block: strip the "@" and replace the block with a delimited node
                if (text.R5("@") && text.H3(block.s0())) {
                    // The "@" is dropped from the preceding text before the block is swapped out.
                    previous.n2(text.subSequence(0, text.length() - 1));
                    final x0 node = new DelimitedNode((p0) block);
                    node.x2(block);
                    // Order matters: the replacement is built from the block first, then the block
                    // is detached and the node goes in its place.
                    block.G2();
                    previous.P1(node);
                    // Parser state is updated after the tree change so it matches the new node.
                    state.d(block);
                    state.a(node);
                }
            }
        }
    }

    public static class Factory extends n.s.a.i.n.o_2 {
        public Factory(n.s.a.k.a0.b builder) {
            super(false);
            // Restricts this processor to p0 blocks, matching the instanceof check in b().
            o(p0.class);
        }

        @Override
        public l_2 g(x_2 docParser) {
            return this.create(docParser);
        }

        @Override
        public n_2 create(x_2 docParser) {
            return new MarkerParser(docParser);
        }
    }
}
