/*
 * Holds a length and an area as plain doubles, both zero until set, and exposes them through the
 * inherited entity API: getCode returns the area through TextFormat.formatFixed with 10, getName
 * returns the length through formatDefault, and the entity type is always ENTITY_TYPE_NULL.
 */
package app.cad.polyline;

import app.cad.entity.polyline.PolylineElement;
import com.melvilor.base.TextFormat;

import app.cad.element.EntityType;

/**
 * Entity holding a measured length and area value.
 */

public class MeasuredEntity extends PolylineElement
{
    protected double lengthValue = 0.0;

    protected double areaValue = 0.0;

    public double getAreaValue() {
        return this.areaValue;
    }

    public double getLengthValue() {
        return this.lengthValue;
    }

    public void setAreaValue(double value) {
        this.areaValue = value;
    }

    public void setLengthValue(double value) {
        this.lengthValue = value;
    }

    @Override
    public String getCode()
    {
        return TextFormat.formatFixed(this.areaValue, 10);
    }

    @Override
    public EntityType getEntityType()
    {
        return EntityType.ENTITY_TYPE_NULL;
    }

    @Override
    public String getName()
    {
        return TextFormat.formatDefault(this.lengthValue);
    }

}
