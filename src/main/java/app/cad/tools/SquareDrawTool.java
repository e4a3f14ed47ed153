/*
 * Finishes like its parent tool, then adds the reference point and the computed points to the
 * current layer as one closed polyline.
 */
package app.cad.tools;

import com.melvilor.project.data.CadDataManager;

import java.util.ArrayList;

import app.cad.element.CadPolylineEntity;
import app.cad.element.EntityType;
import app.cad.element.Point3D;

public class SquareDrawTool extends SquareOffsetPointTool {

	@Override
	public EntityType getToolEntityType() {
		return EntityType.ENTITY_TYPE_SQUARE_DRAW;
	}

	@Override
	public boolean performFinish() {
		if (super.performFinish()) {
			// Solutions are recomputed after the parent finish. With fewer than three, false is
			// returned even though the parent step has already run.
			ArrayList<Point3D> canFinishPoints = computeSolutions();
			if (canFinishPoints == null || canFinishPoints.size() < 3) {
				return false;
			}

			CadPolylineEntity	entity = new CadPolylineEntity();

			// The reference point starts the polyline, and closeShape joins the last point back to
			// it.
			entity.addElement(elements.get(0));

			for (int i = 0; i < canFinishPoints.size(); i++) {
				entity.addElement(canFinishPoints.get(i));
			}

			entity.closeShape ();

			CadDataManager.getInstance().getCurrentLayer().addEntity(entity);

			return true;
		}

		return false;
	}

	@Override
	protected boolean isCadSolutionEnabled() {
		return false;
	}
}
