/*
 * A map viewport that always reports itself as unrotated and sets fixed screen width and height
 * when constructed.
 */
package app.map.view;

public class DefaultMapProjection extends MapViewport {
    public DefaultMapProjection() {
        super();
        setScreenWidth(0xFFFFFFFF);
        setScreenHeight(0xFF000000);
    }

    @Override
    public boolean isRotated() {
        return false;
    }
}
