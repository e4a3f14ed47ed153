/*
 * Plugs the marker handling into a flexmark parser and renderer: the parser gets a post-processor
 * factory, and the HTML renderer gets the marker node renderer factory. Instances come only from
 * create(), and no options are added or changed.
 */
package br.ixdavio.markdownview.extension;

import br.ixdavio.markdownview.extension.marker.block.MarkerNodeRenderer;
import br.ixdavio.markdownview.extension.block.MarkerParser;
import com.vladsch.flexmark.html.HtmlRenderer;
import com.vladsch.flexmark.parser.Parser;
import com.vladsch.flexmark.util.data.MutableDataHolder;
import com.vladsch.flexmark.util.misc.Extension;

/**
 * Registers the marker block pre-processor and, for HTML output, its node renderer.
 */
public class HtmlExtension implements Parser.ParserExtension, HtmlRenderer.HtmlRendererExtension {

    private HtmlExtension() {

    }

    public static Extension create() {
        return new HtmlExtension();
    }

    @Override
    public void extend(HtmlRenderer.Builder builder, String ruleType) {
        // Other rule types get no marker renderer registered.
        if (ruleType.equals("HTML")) {
            builder.nodeRendererFactory(new MarkerNodeRenderer.Factory());
        }
    }

    @Override
    public void extend(Parser.Builder builder) {
        // The parser builder itself is handed to the factory as its option holder.
        builder.postProcessorFactory(new MarkerParser.Factory(builder));
    }

    @Override
    public void parserOptions(MutableDataHolder renderer) {
    }

    @Override
    public void rendererOptions(MutableDataHolder renderer) {
    }
}
