/*
 * Wraps a parsed link in a node whose span starts one character before the link, so a marker
 * character written just ahead of "[text](url)" belongs to the node; the other link parts are
 * taken from the source link.
 */
package br.ixdavio.markdownview.extension;

import com.vladsch.flexmark.ast.InlineLinkNode;
import com.vladsch.flexmark.ast.Link;
import com.vladsch.flexmark.util.sequence.BasedSequence;

/**
 * A delimited node.
 */
public class DelimitedNode extends InlineLinkNode {

    public DelimitedNode(Link delimiter) {
        super(delimiter.getChars().baseSubSequence(delimiter.getChars().getStartOffset() - 1, delimiter.getChars().getEndOffset()),
                delimiter.getChars().baseSubSequence(delimiter.getChars().getStartOffset() - 1, delimiter.getTextOpeningMarker().getEndOffset()), delimiter.getText(), delimiter.getTextClosingMarker(), delimiter.getLinkOpeningMarker(),
                delimiter.getUrl(), delimiter.getTitleOpeningMarker(), delimiter.getTitle(), delimiter.getTitleClosingMarker(), delimiter.getLinkClosingMarker());
    }

    @Override
    public void setTextChars(BasedSequence chars) {
        final int length = chars.length();
        // Assumes at least two characters: for "[ ab ]" the markers are "[" and "]" and the text
        // is "ab".
        textOpeningMarker = chars.subSequence(0, 1);
        text = chars.subSequence(1, length - 1).trim();
        textClosingMarker = chars.subSequence(length - 1, length);
    }
}
