/*
 * Contract for any item that can report a name.
 */
package br.ixdavio.markdownview.provider;

public interface NamedItem {

    String name();

}
