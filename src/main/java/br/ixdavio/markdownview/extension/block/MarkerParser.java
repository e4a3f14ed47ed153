package br.ixdavio.markdownview.extension.block;

import br.ixdavio.markdownview.extension.DelimitedNode;
import com.vladsch.flexmark.ast.Link;
import com.vladsch.flexmark.ast.Text;
import com.vladsch.flexmark.parser.block.NodePostProcessor;
import com.vladsch.flexmark.parser.block.NodePostProcessorFactory;
import com.vladsch.flexmark.util.ast.Document;
import com.vladsch.flexmark.util.ast.Node;
import com.vladsch.flexmark.util.ast.NodeTracker;
import com.vladsch.flexmark.util.data.DataHolder;
import com.vladsch.flexmark.util.sequence.BasedSequence;

/**
 * A parser for inline markers.
 */
public class MarkerParser extends NodePostProcessor {

    /**
     * Parser options are accepted but not stored. The parser keeps no state.
     */
    public MarkerParser(DataHolder parserOptions) {
    }

    @Override
    public void process(NodeTracker state, Node block) {
        if (block instanceof Link) {
            final Node previous = block.getPrevious();

            // Only a Text node directly before the block is checked. Any other neighbour leaves the
            // block as it is.
            if (previous instanceof Text) {
                final BasedSequence text = previous.getChars();

                // Text ending in "@" right before the block: strip the "@" and replace the block with a delimited node
                if (text.endsWith("@") && text.isContinuedBy(block.getChars())) {
                    // The "@" is dropped from the preceding text before the block is swapped out.
                    previous.setChars(text.subSequence(0, text.length() - 1));
                    final Node node = new DelimitedNode((Link) block);
                    node.takeChildren(block);
                    // Order matters: the replacement is built from the block first, then the block
                    // is detached and the node goes in its place.
                    block.unlink();
                    previous.insertAfter(node);
                    // Parser state is updated after the tree change so it matches the new node.
                    state.nodeRemoved(block);
                    state.nodeAdded(node);
                }
            }
        }
    }

    public static class Factory extends NodePostProcessorFactory {
        public Factory(DataHolder builder) {
            super(false);
            // Restricts this processor to Link blocks, matching the instanceof check in process().
            addNodes(Link.class);
        }

        @Override
        public NodePostProcessor apply(Document docParser) {
            return this.create(docParser);
        }

        public NodePostProcessor create(Document docParser) {
            return new MarkerParser(docParser);
        }
    }
}
