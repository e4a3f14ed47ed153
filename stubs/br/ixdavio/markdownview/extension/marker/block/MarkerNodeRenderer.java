package br.ixdavio.markdownview.extension.marker.block;

import br.ixdavio.markdownview.extension.DelimitedNode;
import com.vladsch.flexmark.html.HtmlWriter;
import com.vladsch.flexmark.html.renderer.NodeRenderer;
import com.vladsch.flexmark.html.renderer.NodeRendererContext;
import com.vladsch.flexmark.html.renderer.NodeRendererFactory;
import com.vladsch.flexmark.html.renderer.NodeRenderingHandler;
import com.vladsch.flexmark.util.data.DataHolder;

import java.util.Collections;
import java.util.Set;

/**
 * Stand-in for the markdown view library's marker node renderer (in no registry; a renderer, not
 * rebuilt): writes a marker node ("@" before a link) as a plain link to its URL, its title kept.
 */
public class MarkerNodeRenderer implements NodeRenderer {

    @Override
    public Set<NodeRenderingHandler<?>> getNodeRenderingHandlers() {
        return Collections.singleton(new NodeRenderingHandler<>(DelimitedNode.class, this::render));
    }

    private void render(DelimitedNode node, NodeRendererContext context, HtmlWriter html) {
        html.attr("href", context.encodeUrl(node.getUrl()));
        if (node.getTitle().isNotEmpty()) {
            html.attr("title", node.getTitle());
        }
        html.srcPos(node.getChars()).withAttr().tag("a");
        context.renderChildren(node);
        html.tag("/a");
    }

    public static class Factory implements NodeRendererFactory {
        @Override
        public NodeRenderer apply(DataHolder options) {
            return new MarkerNodeRenderer();
        }
    }
}
