package br.ixdavio.markdownview.extension;

import br.ixdavio.markdownview.extension.marker.block.MarkerNodeRenderer;
import br.ixdavio.markdownview.extension.block.MarkerParser;
import n.s.a.g.e;
import n.s.a.i.j_2;
import n.s.a.k.a0.g;

/**
 * Registers the marker block pre-processor and, for HTML output, its node renderer.
 */
public class HtmlExtension implements j_2.c, e.c {

    /**
     * Private so that instances come only from create().
     */
    private HtmlExtension() {

    }

    public static n.s.a.a create() {
        return new HtmlExtension();
    }

    @Override
    public void d(e.b builder, String ruleType) {
        // The marker renderer is added only for the "HTML" rule type. Other output types get no
        // renderer for marker nodes.
        if (ruleType.equals("HTML")) {
            builder.s(new MarkerNodeRenderer.Factory());
        }
    }

    @Override
    public void e(j_2.b builder) {
        // The parser factory is registered for every output type, not only HTML.
        builder.C(new MarkerParser.Factory(builder));
    }

    @Override
    public void a(g renderer) {
    }

    @Override
    public void c(g renderer) {
    }
}
