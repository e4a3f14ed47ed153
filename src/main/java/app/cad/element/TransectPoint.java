/*
 * Holds one cross-section point as chainage, offset and elevation on a point-id entity.
 */
package app.cad.element;

//横断面数据点
public class TransectPoint extends PointIdEntity  {
	//里程
	public double chainage = 0;
	
	//偏距
	public double offset = 0;
	
	//高程
	public double elevation = 0;
	
	@Override
	public ElementType2 getType() {
		return ElementType2.ELEMENT_TYPE_TRANSECT_POINT;
	}
}
