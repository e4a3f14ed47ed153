package app.cad.element;

public class PointElement extends PointEntity
{
    public double size  = 0;//实点模型尺寸
    public int flags = 0;   //点状模型标志

    public boolean isFilled3() {
        // Bit 1 (value 2) of flags marks the point model as filled.
        return (flags & 2) > 0;
    }

    /**
     * Size and flags are copied in addition to the base copy.
     */
    public void copyFrom(PointElement sour) {
        super.copyFrom(sour);
        this.size = sour.size;
        this.flags = sour.flags;
    }

    @Override
    public EntityType getType() {
        return EntityType.ENTITY_TYPE_POINT;
    }
}
