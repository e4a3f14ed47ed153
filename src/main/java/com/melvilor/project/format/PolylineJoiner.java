/*
 * Orders CAD line and polyline elements into connected chains by matching the end of one chain to
 * the start of another within 0.001 in north and east, reversing a chain when no match is left.
 * Each joiner holds one chain and its outer end points. joinSegments builds one joiner per
 * element, merges them, and returns the elements chain by chain. The static segmentCache records
 * which elements ended up reversed and is read with isReversed after joinSegments; it is shared by
 * all joiners and reset at the start of each join.
 */
package com.melvilor.project.format;

import app.cad.element.CadElement;
import app.cad.element.CadLineElement;
import app.cad.element.CadPolylineElement;
import app.cad.element.CadPolylineEntity;
import app.cad.element.Point3D;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class PolylineJoiner {
	// element -> whether its direction has been reversed while joining
	static private HashMap<Object, Boolean> segmentCache = null;

	/**
	 * Dropping the map makes the next constructor create a fresh one, so flags from an earlier
	 * join never leak into a new one.
	 */
	public static void clearCache() {
		if (segmentCache != null) {
			segmentCache.clear();
			segmentCache = null;
		}
	}

	/**
	 * Unknown elements and a cleared cache both read as not reversed.
	 */
	public static boolean isReversed(Object key) {
		if (segmentCache == null) return false;
		Boolean option = segmentCache.get(key);
		return option != null ? (boolean) option : false;
	}

	/**
	 * Cleared by reverse and set again by absorb, so a chain flips at most once until it grows;
	 * this is what lets the outer loop in joinSegments end.
	 */
	protected boolean startFree = true;
	protected boolean canReverse = true;
	private double startNorth, startEast, endNorth, endEast;
	public LinkedList<CadElement> segments;

	public PolylineJoiner(CadElement e) {
		segments = new LinkedList<CadElement>();
		segments.add(e);
		if (null == segmentCache) segmentCache = new HashMap<>();
		// Every element starts out recorded as not reversed; reverse toggles this flag later.
		segmentCache.put(e, false);
		readEnds(e);
	}

	// Chains elements whose end meets the start of another; when nothing links any more,
	// one chain is reversed and the search starts again.
	public static ArrayList<CadElement> joinSegments(ArrayList<CadElement> items) {
		// Lists of zero or one element come back as given, and if building any joiner throws, the
		// input list is returned unchanged.
		if (items == null || items.size() <= 1) return items;
		clearCache();
		ArrayList<PolylineJoiner> joiners = new ArrayList<PolylineJoiner>(items.size());
		try {
			for (CadElement item : items) joiners.add(new PolylineJoiner(item));
		} catch (Exception e) {
			e.printStackTrace();
			return items;
		}
		boolean loop = true;
		while (loop) {
			boolean linked = false;
			for (int i = 0; i < joiners.size(); ++i) {
				PolylineJoiner poly1 = joiners.get(i);
				for (int j = 0; j < joiners.size(); ++j) {
					if (i == j) continue;
					PolylineJoiner poly2 = joiners.get(j);
					if (!poly1.connects(poly2)) continue;
					poly1.absorb(poly2);
					joiners.remove(poly2);
					linked = true;
					break;
				}
				if (linked) break;
			}
			loop = linked;
			// Only when no pair linked and more than one chain remains, the first chain still
			// allowed to reverse is flipped and the search runs again; if none may flip, the loop
			// stops.
			if (loop || joiners.size() <= 1) continue;
			for (int i = 0; i < joiners.size(); ++i) {
				if (joiners.get(i).reverse()) {
					loop = true;
					break;
				}
			}
		}
		ArrayList<CadElement> list = new ArrayList<>();
		for (int i = 0; i < joiners.size(); ++i) {
			list.addAll(joiners.get(i).segments);
		}
		return list;
	}

	/**
	 * With segments A, B and flags false, false, the chain becomes B, A with both flags true; the
	 * element geometry itself is untouched.
	 */
	public boolean reverse() {
		if (!canReverse) return false;
		canReverse = false;
		swapEnds();
		LinkedList<CadElement> list = new LinkedList<>();
		for (int i = 0, c = segments.size(); i < c; ++i) {
			CadElement segment = segments.removeLast();
			boolean option = segmentCache.get(segment);
			segmentCache.put(segment, !option);
			list.add(segment);
		}
		segments.clear();
		this.segments = list;
		return true;
	}

	protected void swapEnds() {
		{
			double temp = startNorth;
			startNorth = endNorth;
			endNorth = temp;
		}
		{
			double temp = startEast;
			startEast = endEast;
			endEast = temp;
		}
	}

	protected void copyEnds(PolylineJoiner p) {
		// Only the end is taken, as the absorbed chain's start already met this chain's end and
		// this chain keeps its own start.
		endEast = p.endEast;
		endNorth = p.endNorth;
	}

	/**
	 * Elements with fewer than two vertices, or of any other entity type, leave the end
	 * coordinates at their 0.0 defaults.
	 */
	protected void readEnds(CadElement element) {
		switch (element.getEntityType()) {
		case ENTITY_TYPE_CAD_POLYLINE: {
			CadPolylineEntity entity = (CadPolylineEntity) element;
			if (entity.getElementCount2() > 1) {
				startNorth = ((Point3D) entity.getElement(0)).north;
				startEast = ((Point3D) entity.getElement(0)).east;
				endNorth = ((Point3D) entity.getElement(entity.getElementCount2() - 1)).north;
				endEast = ((Point3D) entity.getElement(entity.getElementCount2() - 1)).east;
			}
		} break;

		case ENTITY_TYPE_CAD_LWPOLYLINE: {
			CadPolylineElement entity = (CadPolylineElement) element;
			if (entity.getElementCount2() > 1) {
				startNorth = ((Point3D) entity.getElement(0)).north;
				startEast = ((Point3D) entity.getElement(0)).east;
				endNorth = ((Point3D) entity.getElement(entity.getElementCount2() - 1)).north;
				endEast = ((Point3D) entity.getElement(entity.getElementCount2() - 1)).east;
			}
		} break;

		case ENTITY_TYPE_CAD_LINE: {
			CadLineElement entity = (CadLineElement) element;
			if (entity.getElementCount2() > 1) {
				startNorth = ((Point3D) entity.getElement(0)).north;
				startEast = ((Point3D) entity.getElement(0)).east;
				endNorth = ((Point3D) entity.getElement(entity.getElementCount2() - 1)).north;
				endEast = ((Point3D) entity.getElement(entity.getElementCount2() - 1)).east;
			}
		} break;

		default:
			break;
		}
	}

	public boolean connects(PolylineJoiner p) {
		if (p == null) return false;

		// An end at north 100.0004, east 50 meets a start at 100.0, 50, since both differences are
		// under 0.001; direction matters, so only end-to-start counts.
		if (startFree && p.startFree && Math.abs(endNorth - p.startNorth) < 0.001d && Math.abs(endEast - p.startEast) < 0.001d) {
			return true;
		}
		return false;
	}

	public void absorb(PolylineJoiner p) {
		if (p == null) return;
		// The absorbed chain's elements go after this chain's, in their current order, and this
		// chain may reverse again.
		segments.addAll(p.segments);
		canReverse = true;
		copyEnds(p);
	}
}
