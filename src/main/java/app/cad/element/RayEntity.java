/*
 * A ray form of XLine that counts as ready with exactly two elements and recomputes its bounds
 * only then; element 0 is its start point, and it reports no center.
 */
package app.cad.element;

import com.singular.survey.R;

//射线
public class RayEntity extends XLine{

	@Override
	public boolean isReady() {
		return elements.size() == 2;
	}
	
	@Override
	public void refreshGeometry(){
		if(isReady()){
			recalcBounds();
		}
	}

	@Override
	public EntityType getHint() {
		return EntityType.ENTITY_TYPE_CAD_RAY;
	}

	@Override
	public Point3D getStartPoint(){
		// Returns null rather than throwing while no element has been added.
		if(this.elements.size() < 1) return null;
		return (Point3D) elements.get(0);
	}


	@Override
	public Point3D getCenter() {
		return null;
	}

	@Override
	public int getIconResId() {
		return R.drawable.icon_menu_cad_polyline;
	}
}
