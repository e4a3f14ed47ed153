/*
 * Turns entities from a select-all set of the current drawing into point lists, converting to
 * meters itself where it reads raw drawing coordinates: east comes from drawing Y and north from
 * drawing X. It reads texts, circles, point entities, lines, polylines and block references. One
 * shared instance keeps blockCache, a list of block table records. collectSelectedPoints rebuilds
 * this cache on demand, while collectBlockCache fills it with each record's insertion points and a
 * color. The volatile scanning flag links them: collectBlockCache sets it, and the record prefill
 * loops of both methods run only while it is true. takeScanningFlag or clearBlockCache clear it to
 * stop a running scan. When MxCadView.useUcs is set, insertion points and point positions pass
 * through wcsToUcs before the CadConfig length unit is applied.
 */
package com.melvilor.cad.mxcad;

import android.graphics.Color;

import com.LandaRex.McDb3DPolyline;
import com.LandaRex.McDbBlockReference;
import com.LandaRex.McDbBlockTableRecord;
import com.LandaRex.McDbCircle;
import com.LandaRex.McDbEntity;
import com.LandaRex.McDbLayerTableRecord;
import com.LandaRex.McDbLine;
import com.LandaRex.McDbMText;
import com.LandaRex.McDbPoint;
import com.LandaRex.McDbPolyline;
import com.LandaRex.McDbText;
import com.LandaRex.McGePoint3d;
import com.LandaRex.MrxDbgSelSet;
import com.LandaRex.MxFunction;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.project.config.CadConfig;

import java.util.ArrayList;

import app.cad.element.CadBlockEntity;
import app.cad.element.CadElement;
import app.cad.element.CadEntity;
import app.cad.element.CadCircle;
import app.cad.element.CadLineElement;
import app.cad.element.CadPointElement;
import app.cad.element.CadPolylineElement;
import app.cad.element.CadPolylineEntity;
import app.cad.element.EntityType;
import app.cad.element.MTextEntity;
import app.cad.element.PointElement;
import app.cad.element.PointEntity;
import app.cad.element.Point3D;
import app.cad.element.TextEntity2;

/**
 * Each method builds a fresh select-all set per call and keeps none of it; only blockCache and
 * scanning persist between calls.
 */
public class MxCadSelectionScanner {
    /**
     * One EntityInfo per block record that has entities and whose name does not start with '*'.
     * Its owner holds the record's children, and its children list receives the insertion points
     * added by collectBlockCache.
     */
    private ArrayList<EntityInfo> blockCache = new ArrayList<>();
    /**
     * True only while a block scan should keep going. Being volatile, a write from another thread
     * is seen by the loops that poll it. takeScanningFlag clears it to cancel, and
     * collectBlockCache clears it when it finishes.
     */
    private volatile boolean      scanning   = false;

    /**
     * Created lazily on the first getInstance call; every caller after that shares the same cache
     * and scanning flag.
     */
    private static MxCadSelectionScanner instance;
    public static MxCadSelectionScanner getInstance() {
        if (null == instance) {
            instance = new MxCadSelectionScanner();
        }
        return instance;
    }

    /**
     * Clears the cache only when no scan is running. If a scan is running, takeScanningFlag stops
     * it instead, and collectBlockCache empties the cache itself when it sees the flag dropped.
     * The list is therefore not cleared underneath the running loop.
     */
    public void clearBlockCache()
    {
        if (!takeScanningFlag())
            blockCache.clear();
    }

    /**
     * Returns up to 20 single-line or multi-line texts whose string contains text, in selection
     * order. Each result is the PointEntity from getTextInfo, with attributeText overwritten by
     * the entity id in decimal; for example, id 1234 gives "1234". Texts whose getTextInfo returns
     * null are skipped.
     */
    public ArrayList<PointEntity> findTextEntities(String text) {
        ArrayList<PointEntity> result = new ArrayList<>();

        // 创建选择集
        MrxDbgSelSet selectionSet = new MrxDbgSelSet();
        // allSelect fills the set. Each at(i) then yields an entity id, and its type name from
        // MxFunction.getTypeName picks the branch.
        selectionSet.allSelect();

        int count = selectionSet.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                long idEntity = selectionSet.at(i);
                String className = MxFunction.getTypeName(idEntity);
                switch (className) {
                case "McDbText":
                    McDbText dbText = new McDbText(idEntity);
                    // Plain String.indexOf match, so it is case-sensitive and accepts the
                    // substring anywhere in the text.
                    if (dbText.textString().indexOf(text) >= 0) {
                        TextEntity2 e = new TextEntity2(dbText);
                        PointEntity pointEntity = e.getTextInfo();

                        if (null != pointEntity) {
                            pointEntity.attributeText = Long.toString(idEntity);
                            result.add(pointEntity);
                        }
                    }
                    break;
                case "McDbMText":
                    McDbMText dbEntityMText = new McDbMText(idEntity);
                    if (dbEntityMText.contents().indexOf(text) >= 0) {
                        MTextEntity e = new MTextEntity(dbEntityMText);
                        PointEntity pointEntity = e.getTextInfo();

                        if (null != pointEntity) {
                            pointEntity.attributeText = Long.toString(idEntity);
                            result.add(pointEntity);
                        }
                    }
                    break;
                }

                // Checked after each entity, so the loop stops as soon as the 20th match is added.
                // With 50 matching texts, only the first 20 in selection order come back.
                if (result.size() >= 20) {
                    break;
                }
            }
        }

        return result;
    }

    /**
     * index must lie in 0..getBlockCacheCount()-1, or ArrayList.get throws
     * IndexOutOfBoundsException. The entry returned is the one held in the cache.
     */
    public EntityInfo getBlockCache(int index) {
        return blockCache.get(index);
    }
    
    /**
     * Returns the placed centers, in meters, of the circle-shaped children of one block record,
     * for every reference to that record. The record's children are read once into cadBlock. Each
     * matching reference then supplies its insertion point, rotation and scale to
     * copyChildTransformed. Example: a record with two circles inserted three times gives six
     * centers, ordered by reference and then by child.
     */
    public ArrayList<Point3D> getBlockInsertPoints(long nBlockRecordHandle)
    {
        ArrayList<Point3D> pointList = new ArrayList<>();

        McDbBlockTableRecord dbBlockRecord = new McDbBlockTableRecord(nBlockRecordHandle);
        // A record without an entity list yields an empty list before any selection set is built.
        if (null == dbBlockRecord.getAllEntity()) {
            return pointList;
        }
        CadBlockEntity cadBlock = new CadBlockEntity(dbBlockRecord);
        
    
        // 获取选择集
        MrxDbgSelSet selectionSet = new MrxDbgSelSet();
        selectionSet.allSelect();
        
        // 检查选择集是否为空
        if (selectionSet.size() <= 0) 
            return pointList;
        
        
        // 获取所有块参照实体的句柄
        for (int i = 0; i < selectionSet.size(); i++) {
            long handle = selectionSet.at(i);
            String entityType = MxFunction.getTypeName(handle);
            switch (entityType) {
            case "McDbBlockReference":
                McDbBlockReference blockRef = new McDbBlockReference(handle);

                // Only references pointing at the requested record are used; other references and
                // all other entity types are ignored.
                if (nBlockRecordHandle == blockRef.blockTableRecord()) {
                    McGePoint3d ptBlock = blockRef.position();
                    // Only X and Y go through wcsToUcs, called with Z set to 0; the reference's
                    // stored Z is kept.
                    if (MxCadView.useUcs) {
                        double[] ptDouble = MxFunction.wcsToUcs(ptBlock.x, ptBlock.y, 0.0);
                        
                        ptBlock.x = ptDouble[0];
                        ptBlock.y = ptDouble[1];
                    }

                    UnitType nUnit = CadConfig.getInstance().getLengthUnitType();

                    PointEntity basePoint = new PointEntity();
                    // The axes swap on the way into meters: drawing Y becomes x and drawing X
                    // becomes y, the same east/north order used for Point3D elsewhere in this
                    // class.
                    basePoint.x = nUnit.convertToMeters(ptBlock.y);
                    basePoint.y = nUnit.convertToMeters(ptBlock.x);
                    basePoint.z = nUnit.convertToMeters(ptBlock.z);

                    // Each child is copied with this reference's transform, so the cached block
                    // content is reused for every reference. A null copy adds nothing.
                    for (int j = 0; j < cadBlock.getElementCount2(); j++) {
                        final CadEntity cadChild = cadBlock.getChild(j);
                        if (cadChild.getEntityType() == EntityType.ENTITY_TYPE_CAD_CIRCLE) {
                            CadElement cadElementNew = cadBlock.copyChildTransformed(j, basePoint, blockRef.rotation(), blockRef.scaleFactors());
                            
                            if (null != cadElementNew) {
                                pointList.add(cadElementNew.getCenter());
                            }

                        } else if (cadChild.getEntityType() == EntityType.ENTITY_TYPE_CAD_LWPOLYLINE) {
                            // A lightweight polyline counts only when isCircle reports it as
                            // circle-shaped; other outlines add nothing here.
                            if (((CadPolylineElement) cadChild).isCircle()) {
                                CadElement cadElementNew = cadBlock.copyChildTransformed(j, basePoint, blockRef.rotation(), blockRef.scaleFactors());
                                if (null != cadElementNew)
                                    pointList.add(cadElementNew.getCenter());
                            }
                        }
                    }
                }
                break;
            }
        }
        
        return pointList;
    }


    /**
     * Returns the circle centers, or the point positions, of all entities that share both the type
     * name and the layer of idEntity; the given entity is itself among them. Any other type name
     * gives an empty list. Names run C1, C2… or P1, P2… in selection order, and each point carries
     * the layer name as its label.
     */
    public ArrayList<PointElement> getSameLayerPoints(long idEntity) {
        ArrayList<PointElement> result = new ArrayList<>();

        final String layerName = new McDbEntity(idEntity).layerName();
        final String className = MxFunction.getTypeName(idEntity);

        // 创建选择集
        MrxDbgSelSet selectionSet = new MrxDbgSelSet();
        selectionSet.allSelect();

        int count = selectionSet.size();
        if (count > 0) {
            int n = 0;
            for (int i = 0; i < count; i++) {
                long handle = selectionSet.at(i);
                String entityType = MxFunction.getTypeName(handle);
                // The type name is compared first, so per call only one of the two cases can run
                // and n counts a single kind of entity.
                if (entityType.equals(className)) switch (entityType) {
                case "McDbCircle":
                    McDbCircle dbCircle = new McDbCircle(handle);
                    if (layerName.equals(dbCircle.layerName())) {
                        final CadCircle sourceCircle = new CadCircle(dbCircle);
                        if (sourceCircle.isReady()) {
                            Point3D ptCenter = sourceCircle.getCenter();
                            
                            PointElement addPointEntity = new PointElement();
                            addPointEntity.label = layerName;
                            // n increments only when a point is actually added, so names have no
                            // gaps; entities that are not ready do not use up a number.
                            addPointEntity.pointName = TextFormat.format2("C%d", ++n);
                            addPointEntity.x  = ptCenter.east;
                            addPointEntity.y  = ptCenter.north;
                            addPointEntity.z  = ptCenter.height;
                            addPointEntity.flags  = 1;
                            
                            result.add(addPointEntity);
                        }                        
                    }
                    break;
                    
                case "McDbPoint":
                    McDbPoint dbPoint = new McDbPoint(handle);

                    if (layerName.equals(dbPoint.layerName())) {
                        final CadPointElement cadPointElement = new CadPointElement(dbPoint);
                        if (cadPointElement.isReady()) {
                            Point3D ptCenter = cadPointElement.getCenter();

                            PointElement addPointEntity = new PointElement();
                            addPointEntity.label = layerName;
                            addPointEntity.pointName = TextFormat.format2("P%d", ++n);
                            addPointEntity.x  = ptCenter.east;
                            addPointEntity.y  = ptCenter.north;
                            addPointEntity.z  = ptCenter.height;
                            addPointEntity.flags  = 1;
                            
                            result.add(addPointEntity);
                        }                        
                    }
                    break;
                }
            }
        }

        return result;
    }



    /**
     * Collects points from the select-all set by kind. With bCircle it takes circle centers and
     * circle-shaped polylines; with bPoint, point entities; with bLine, line and polyline
     * vertices. Block references contribute matching children under the same flags. One counter n
     * numbers source entities across all kinds, giving names such as C3, P4, 5 for a circle-shaped
     * polyline, or 6#2 for the second vertex of source 6. Vertices are dropped when isSamePosition
     * matches anything collected so far; centers and points are not filtered.
     */
    public ArrayList<PointElement> collectSelectedPoints(boolean bCircle, boolean bPoint, boolean bLine) {
        ArrayList<PointElement> pointList = new ArrayList<>();

        // 获取选择集
        MrxDbgSelSet selectionSet = new MrxDbgSelSet();
        selectionSet.allSelect();
        
        // 检查选择集是否为空
        if (selectionSet.size() <= 0) 
            return pointList;

        // The cache is emptied before anything else. Records and insertion points from an earlier
        // collectBlockCache are lost once this runs with a non-empty selection.
        blockCache.clear();

        // 获取块表中的所有块记录句柄
        long[] blockRecordHandles = MxFunction.getCurrentDatabase().getBlockTable().getAll();
        if (null != blockRecordHandles) {
            for (int i = 0; i < blockRecordHandles.length; i++) {
                // The prefill runs only while scanning is true. With no scan running, it stops at
                // the first record and leaves the cache empty. Block references are then resolved
                // one at a time by the lookup in the McDbBlockReference case below.
                if (false == scanning)
                    break;

                McDbBlockTableRecord dbBlockRecord = new McDbBlockTableRecord(blockRecordHandles[i]);
                
                long[] entityHandles = dbBlockRecord.getAllEntity();
                // A record qualifies when it has at least one entity and its name does not start
                // with '*'. indexOf('*') != 0 also passes names with '*' further in, and an empty
                // name, for which indexOf returns -1.
                if (entityHandles != null && entityHandles.length > 0 && dbBlockRecord.getName().indexOf('*') != 0) {
                    EntityInfo aInfo = new EntityInfo();
                    aInfo.handle = dbBlockRecord.m_lId;

                    // Records with fewer than 15 entities get a CadBlockEntity built from the
                    // record. Records with 15 or more stay in the cache with a no-argument
                    // CadBlockEntity that is not given the record.
                    if (entityHandles.length < 15) {
                        aInfo.owner = new CadBlockEntity(dbBlockRecord);
                    }
                    else {
                        aInfo.owner = new CadBlockEntity();
                    }
                    aInfo.label = dbBlockRecord.getName();
                    blockCache.add(aInfo);
                }

            }
        }
        
        // Shared by every case below. For example, a circle, then a ready line, then a point are
        // named C1, then 2#1 and 2#2, then P3.
        int n = 0;
        // 遍历选择集中的所有实体
        for (int i = 0; i < selectionSet.size(); i++) {
            long handleSelect = selectionSet.at(i);
            String className = MxFunction.getTypeName(handleSelect);

            switch (className) {
            case "McDb3dPolyline":
                if (bLine) {
                    CadElement cadEntity = new CadPolylineEntity(new McDb3DPolyline(handleSelect));
                    
                    n++;
                    // n is used up before any vertex is checked, so a 3D polyline whose vertices
                    // are all duplicates still takes a number.
                    for (int k = 0; k < cadEntity.getElementCount2(); k++) {
                        Point3D pt = (Point3D)cadEntity.getElement(k);
                        // The comparison runs against everything collected so far. A vertex at the
                        // position of an earlier circle center, point entity or vertex is
                        // therefore skipped.
                        boolean bDuplicate = false;
                        for (int j = 0; j < pointList.size(); j++) {
                            if (pointList.get(j).isSamePosition(pt)) {
                                bDuplicate = true;
                                break;
                            }
                        }
                        
                        if (!bDuplicate) {
                            PointElement aPoint = new PointElement();
                            // k+1 is the vertex's own 1-based index and is kept even when earlier
                            // vertices were dropped. If vertex 1 of source 4 is a duplicate, the
                            // names start at 4#2.
                            aPoint.pointName = TextFormat.format2("%d#%d", n, k+1);
                            aPoint.x  = pt.east;
                            aPoint.y  = pt.north;
                            aPoint.z  = pt.height;
                            aPoint.flags  = 1;
                            
                            pointList.add(aPoint);
                        }
                    }
                }
                break;
                
            case "McDbCircle":
                if (bCircle) {
                    McDbCircle dbCircle = new McDbCircle(handleSelect);
                    final CadCircle sourceCircle = new CadCircle(dbCircle);
                    if (sourceCircle.isReady()) {
                        Point3D ptCenter = sourceCircle.getCenter();
                        
                        PointElement addPointEntity = new PointElement();
                        // Circle centers take the C prefix and are added without the duplicate
                        // check that vertices go through.
                        addPointEntity.pointName = TextFormat.format2("C%d", ++n);
                        addPointEntity.x  = ptCenter.east;
                        addPointEntity.y  = ptCenter.north;
                        addPointEntity.z  = ptCenter.height;
                        addPointEntity.flags  = 1;
                        
                        pointList.add(addPointEntity);
                    }
                }
                break;
            case "McDbLine":
                if (bLine) {
                    McDbLine dbLine = new McDbLine(handleSelect);
                    final CadLineElement lineEntity = new CadLineElement(dbLine);
                    // A line that is not ready takes no number, unlike the 3D polyline case. A
                    // ready line whose endpoints are both duplicates still takes one.
                    if (lineEntity.isReady()){
                        n++;
                        for (int k = 0; k < lineEntity.getElementCount2(); k++) {
                            Point3D pt = (Point3D)lineEntity.getElement(k);
                            boolean bDuplicate = false;
                            for (int j = 0; j < pointList.size(); j++) {
                                if (pointList.get(j).isSamePosition(pt)) {
                                    bDuplicate = true;
                                    break;
                                }
                            }
                            
                            if (!bDuplicate) {
                                PointElement aPoint = new PointElement();
                                aPoint.pointName = TextFormat.format2("%d#%d", n, k+1);
                                aPoint.x  = pt.east;
                                aPoint.y  = pt.north;
                                aPoint.z  = pt.height;
                                aPoint.flags  = 1;
                                
                                pointList.add(aPoint);
                            }
                        }
                    }
                }
                break;
            case "McDbPoint":
                if (bPoint) {
                    McDbPoint dbPoint = new McDbPoint(handleSelect);
                    final CadPointElement cadPointElement = new CadPointElement(dbPoint);
                    if (cadPointElement.isReady()){
                        Point3D ptCenter = cadPointElement.getCenter();
    
                        PointElement addPointEntity = new PointElement();
                        // Point entities take the P prefix and, like circle centers, are never
                        // filtered as duplicates.
                        addPointEntity.pointName = TextFormat.format2("P%d", ++n);
                        addPointEntity.x  = ptCenter.east;
                        addPointEntity.y  = ptCenter.north;
                        addPointEntity.z  = ptCenter.height;
                        addPointEntity.flags  = 1;
    
                        pointList.add(addPointEntity);
                    }
                }
                break;
            case "McDbPolyline":
                // A lightweight polyline can serve both flags. With bCircle, the two-vertex circle
                // test runs first; with bLine, the same CadPolylineElement is reused, or built if
                // it was not, to read its vertices.
                if (bCircle || bLine) {
                    McDbPolyline dbPolyline = new McDbPolyline(handleSelect);

                    CadPolylineElement polyline = null;
                    if (bCircle) {
                        // Only polylines with exactly two vertices are tested as circles here.
                        // With bCircle alone, any other polyline adds nothing.
                        if (dbPolyline.numVerts() == 2) {
                            polyline = new CadPolylineElement(dbPolyline);
                            if (polyline.isCircle()) {
                                Point3D ptCenter = polyline.getCenter();
                                
                                PointElement addPointEntity = new PointElement();
                                // Named by the bare number, with no C prefix or vertex suffix.
                                addPointEntity.pointName = TextFormat.format2("%d", ++n);
                                addPointEntity.x  = ptCenter.east;
                                addPointEntity.y  = ptCenter.north;
                                addPointEntity.z  = ptCenter.height;
                                addPointEntity.flags  = 1;
                                
                                pointList.add(addPointEntity);
                            }
                        }
                    }
                    
                    if (bLine) {
                        if (null == polyline)
                            polyline = new CadPolylineElement(dbPolyline);
                        
                        // A circle-shaped polyline never gives vertices. With bLine set and
                        // bCircle clear, such a polyline adds nothing at all.
                        if (!polyline.isCircle()) {
                            n++;
                            for (int k = 0; k < polyline.getElementCount2(); k++) {
                                Point3D pt = (Point3D)polyline.getElement(k);
                                boolean bDuplicate = false;
                                for (int j = 0; j < pointList.size(); j++) {
                                    if (pointList.get(j).isSamePosition(pt)) {
                                        bDuplicate = true;
                                        break;
                                    }
                                }
                                
                                if (!bDuplicate) {
                                    PointElement aPoint = new PointElement();
                                    aPoint.pointName = TextFormat.format2("%d#%d", n, k+1);
                                    aPoint.x  = pt.east;
                                    aPoint.y  = pt.north;
                                    aPoint.z  = pt.height;
                                    aPoint.flags  = 1;
                                    
                                    pointList.add(aPoint);
                                }
                            }
                        }
                    }
                }
                break;
                
            // Block references take points from the cached record's children, placed with this
            // reference's insertion point, rotation and scale, and filtered by the same three
            // flags.
            case "McDbBlockReference": // 块参照
                McDbBlockReference blockRef = new McDbBlockReference(handleSelect);
                EntityInfo blockInfo = null;
                // 查找块记录缓存
                for (int j = 0; j < blockCache.size(); j++) {

                    if (blockCache.get(j).handle == blockRef.blockTableRecord()) {
                        blockInfo = blockCache.get(j);
                    }
                }

                // On a cache miss, the record is read now and cached, under the same emptiness and
                // '*' rules as the prefill.
                if (null == blockInfo) {
                    final McDbBlockTableRecord dbBlockRecord = new McDbBlockTableRecord(blockRef.blockTableRecord());
                    long[] entityHandles = dbBlockRecord.getAllEntity();
                    if (entityHandles != null && entityHandles.length > 0 && dbBlockRecord.getName().indexOf('*') != 0) {
                        // Records with more than 15 entities are skipped and not cached, so each
                        // later reference to them reads the record again. A record with exactly 15
                        // entities gets its children read here, whereas the prefill gives it the
                        // no-argument owner.
                        if (entityHandles.length > 15)
                            break;

                        EntityInfo aInfo = new EntityInfo();
                        aInfo.handle = dbBlockRecord.m_lId;
                        aInfo.owner = new CadBlockEntity(dbBlockRecord);
                        aInfo.label = dbBlockRecord.getName();
                        blockCache.add(aInfo);

                        blockInfo = aInfo;
                    }
                }

                if (blockInfo == null)
                    break;

                // The insertion point goes through the same UCS step and Y-to-x, X-to-y swap into
                // meters as in getBlockInsertPoints.
                McGePoint3d ptBlock = blockRef.position();
                if (MxCadView.useUcs) {
                    double[] ptDouble = MxFunction.wcsToUcs(ptBlock.x, ptBlock.y, 0.0);
                    
                    ptBlock.x = ptDouble[0];
                    ptBlock.y = ptDouble[1];

                }

                UnitType nUnit = CadConfig.getInstance().getLengthUnitType();

                PointEntity basePoint = new PointEntity();
                basePoint.x = nUnit.convertToMeters(ptBlock.y);
                basePoint.y = nUnit.convertToMeters(ptBlock.x);
                basePoint.z = nUnit.convertToMeters(ptBlock.z);
                CadBlockEntity cadBlock = blockInfo.owner;
                // k counts the circle and point children taken from this reference. n rises once,
                // at the first of them, so they share one number; three circles become, for
                // example, 7#1, 7#2 and 7#3.
                int k = 0;
                for (int j = 0; j < cadBlock.getElementCount2(); j++) {
                    final CadEntity cadChild = cadBlock.getChild(j);
                    if (bCircle && cadChild.getEntityType() == EntityType.ENTITY_TYPE_CAD_CIRCLE) {
                        CadElement obj = cadBlock.copyChildTransformed(j, basePoint, blockRef.rotation(), blockRef.scaleFactors());
                        // Only circle children are also checked with isReady after copying; the
                        // other branches accept any non-null copy.
                        if (null == obj || !obj.isReady())
                            continue;
                        
                        if (k <= 0)
                            n++;
                        k++;
                        
                        Point3D ptCenter = obj.getCenter();
                        
                        PointElement addPointEntity = new PointElement();
                        addPointEntity.pointName = TextFormat.format2("%d#%d", n, k);
                        addPointEntity.x  = ptCenter.east;
                        addPointEntity.y  = ptCenter.north;
                        addPointEntity.z  = ptCenter.height;
                        addPointEntity.flags  = 1;
                        
                        pointList.add(addPointEntity);
                    }
                    else if (bCircle && cadChild.getEntityType() == EntityType.ENTITY_TYPE_CAD_LWPOLYLINE && ((CadPolylineElement) cadChild).isCircle()) {
                        CadElement obj = cadBlock.copyChildTransformed(j, basePoint, blockRef.rotation(), blockRef.scaleFactors());
                        if (null == obj)
                            continue;
                        
                        if (k <= 0)
                            n++;
                        k++;
                        
                        Point3D ptCenter = obj.getCenter();
                        
                        PointElement addPointEntity = new PointElement();
                        addPointEntity.pointName = TextFormat.format2("%d#%d", n, k);
                        addPointEntity.x  = ptCenter.east;
                        addPointEntity.y  = ptCenter.north;
                        addPointEntity.z  = ptCenter.height;
                        addPointEntity.flags  = 1;
                        
                        pointList.add(addPointEntity);
                    }
                    else if (bPoint && cadChild.getEntityType() == EntityType.ENTITY_TYPE_CAD_POINT) {
                        CadElement obj = cadBlock.copyChildTransformed(j, basePoint, blockRef.rotation(), blockRef.scaleFactors());
                        if (null == obj)
                            continue;
                        
                        if (k <= 0)
                            n++;
                        k++;
                        
                        Point3D ptCenter = obj.getCenter();
                        
                        PointElement addPointEntity = new PointElement();
                        addPointEntity.pointName = TextFormat.format2("%d#%d", n, k);
                        addPointEntity.x  = ptCenter.east;
                        addPointEntity.y  = ptCenter.north;
                        addPointEntity.z  = ptCenter.height;
                        addPointEntity.flags  = 1;
                        
                        pointList.add(addPointEntity);
                    }
                    else if (bLine && cadChild.getEntityType() == EntityType.ENTITY_TYPE_CAD_LWPOLYLINE) {
                        if (!((CadPolylineElement) cadChild).isCircle()) {
                            CadElement obj = cadBlock.copyChildTransformed(j, basePoint, blockRef.rotation(), blockRef.scaleFactors());
                            if (null == obj)
                                continue;
                            
                            n++;
                            for (int m = 0; m < obj.getElementCount2(); m++) {
                                Point3D pt = (Point3D)obj.getElement(m);
                                boolean bDuplicate = false;
                                for (int p = 0; p < pointList.size(); p++) {
                                    if (pointList.get(p).isSamePosition(pt)) {
                                        bDuplicate = true;
                                        break;
                                    }
                                }
                                
                                if (!bDuplicate) {
                                    PointElement aPoint = new PointElement();
                                    aPoint.pointName = TextFormat.format2("%d#%d", n, m+1);
                                    aPoint.x  = pt.east;
                                    aPoint.y  = pt.north;
                                    aPoint.z  = pt.height;
                                    aPoint.flags  = 1;
                                    
                                    pointList.add(aPoint);
                                }
                            }
                        }
                    }
                    else if (bLine && cadChild.getEntityType() == EntityType.ENTITY_TYPE_CAD_POLYLINE) {
                        CadElement obj = cadBlock.copyChildTransformed(j, basePoint, blockRef.rotation(), blockRef.scaleFactors());
                        if (null == obj)
                            continue;
                        
                        n++;
                        for (int m = 0; m < obj.getElementCount2(); m++) {
                            Point3D pt = (Point3D)obj.getElement(m);
                            boolean bDuplicate = false;
                            for (int p = 0; p < pointList.size(); p++) {
                                if (pointList.get(p).isSamePosition(pt)) {
                                    bDuplicate = true;
                                    break;
                                }
                            }
                            
                            if (!bDuplicate) {
                                PointElement aPoint = new PointElement();
                                aPoint.pointName = TextFormat.format2("%d#%d", n, m+1);
                                aPoint.x  = pt.east;
                                aPoint.y  = pt.north;
                                aPoint.z  = pt.height;
                                aPoint.flags  = 1;
                                
                                pointList.add(aPoint);
                            }
                        }
                    }
                }
            default:
                break;
            }
        }
        
        return pointList;
    }
    
    /**
     * Returns the position of every point entity in the select-all set, in meters, with east from
     * drawing Y and north from drawing X. Other entity types and block contents are ignored, and
     * repeated positions are kept.
     */
    public ArrayList<Point3D> getSelectedPointCoords() {
        ArrayList<Point3D> list = new ArrayList<>();

        // 创建选择集
        MrxDbgSelSet selectionSet = new MrxDbgSelSet();
        selectionSet.allSelect();

        int count = selectionSet.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                long handle = selectionSet.at(i);
                String className = MxFunction.getTypeName(handle);

                switch (className) {
                case "McDbPoint":
                    McDbPoint dbPoint = new McDbPoint(handle);
                    McGePoint3d pt = dbPoint.position();
                    // Only X and Y are converted, with Z passed as 0; the stored Z is used for
                    // height.
                    if (MxCadView.useUcs) {
                        double[] ptDouble = MxFunction.wcsToUcs(pt.x, pt.y, 0.0);
                        
                        pt.x = ptDouble[0];
                        pt.y = ptDouble[1];
                    }
                    UnitType nUnit = CadConfig.getInstance().getLengthUnitType();

                    Point3D ptNew = new Point3D();
                    ptNew.east = nUnit.convertToMeters(pt.y);
                    ptNew.north = nUnit.convertToMeters(pt.x);
                    ptNew.height = nUnit.convertToMeters(pt.z);
                    list.add(ptNew);


                    break;
                }
            }
        }

        return list;
    }
    
    /**
     * Fills the cache with every qualifying block record. For each reference to a cached record,
     * it appends the reference's insertion point in meters to that entry's children and may set
     * the owner's color. Returns true only when the scan completes uncancelled; after a cancel or
     * an empty selection the cache is left empty. A new scan needs an empty cache, for example
     * after clearBlockCache.
     */
    public boolean collectBlockCache()
    {
        // A non-empty cache counts as already built. Returning false here does not mean a cancel,
        // and scanning is left untouched.
        if (blockCache.size() > 0)
            return false;
        
        // Set before the prefill so that its loop runs; a takeScanningFlag call can clear it at
        // any later check.
        scanning = true;
        
        blockCache.clear();
        
        // 获取块表中的所有块记录句柄
        long[] blockRecordHandles = MxFunction.getCurrentDatabase().getBlockTable().getAll();
        if (null != blockRecordHandles) {
            for (int i = 0; i < blockRecordHandles.length; i++) {
                if (false == scanning)
                    break;

                McDbBlockTableRecord dbBlockRecord = new McDbBlockTableRecord(blockRecordHandles[i]);
                
                long[] entityHandles = dbBlockRecord.getAllEntity();
                if (entityHandles != null && entityHandles.length > 0 && dbBlockRecord.getName().indexOf('*') != 0) {
                    EntityInfo aInfo = new EntityInfo();
                    aInfo.handle = dbBlockRecord.m_lId;

                    // Same 15-entity rule as collectSelectedPoints. Larger records stay in the
                    // cache and still collect insertion points, but their owner is not built from
                    // the record.
                    if (entityHandles.length < 15) {
                        aInfo.owner = new CadBlockEntity(dbBlockRecord);
                    }
                    else {
                        aInfo.owner = new CadBlockEntity();
                    }
                    aInfo.label = dbBlockRecord.getName();
                    blockCache.add(aInfo);
                }
            }
        }

        // 创建选择集
        MrxDbgSelSet selectionSet = new MrxDbgSelSet();
        selectionSet.allSelect();

        int count = selectionSet.size();
        // Returning here clears scanning and drops the records already cached.
        if (count <= 0) {
            scanning = false;
            blockCache.clear();
            return false;
        }

        // Every loop from here on polls scanning, so a cancel takes effect at the next entity or
        // cache entry.
        for (int i = 0; i < count; i++) {
            if (false == scanning)
                break;

            long idEntity = selectionSet.at(i);
            String className = MxFunction.getTypeName(idEntity);

            switch (className) {
            case "McDbBlockReference":
                McDbBlockReference blockRef = new McDbBlockReference(idEntity);
                EntityInfo blockInfo = null;
                // 查找块记录缓存
                for (int j = 0; j < blockCache.size(); j++) {
                    if (false == scanning)
                        break;

                    if (blockCache.get(j).handle == blockRef.blockTableRecord()) {
                        blockInfo = blockCache.get(j);
                        // The color is written only while the owner's index is 0. Color.rgb packs
                        // alpha 255 into the int, so even black becomes 0xFF000000, which is
                        // non-zero. As a result, only the first reference found for a record sets
                        // its color.
                        if (null != blockInfo.owner && blockInfo.owner.getColorIndex() == 0) {
                            // A reference color index of 0x100 sends the lookup to the reference's
                            // layer record; any other index uses the reference's own RGB from
                            // getColor.
                            if (blockRef.getColorIndex() != 0x100) {
                                int[] colorArray = blockRef.getColor();
                                blockInfo.owner.setColorIndex(Color.rgb(colorArray[0], colorArray[1], colorArray[2]));
                            }
                            else {
                                McDbLayerTableRecord dbLayerTableRecord = new McDbLayerTableRecord(blockRef.layer());

                                int[] colorArray = dbLayerTableRecord.getColor();
                                blockInfo.owner.setColorIndex(Color.rgb(colorArray[0], colorArray[1], colorArray[2]));
                            }
                        }

                        break;
                    }
                }
                // A reference adds nothing when its record is not cached: a '*' name, an empty
                // record, or a cancel during the lookup loop.
                if (null == blockInfo)
                    break;

                McGePoint3d ptBlock = blockRef.position();
                if (MxCadView.useUcs) {
                    double[] ptDouble = MxFunction.wcsToUcs(ptBlock.x, ptBlock.y, 0.0);
                    
                    ptBlock.x = ptDouble[0];
                    ptBlock.y = ptDouble[1];

                }

                UnitType nUnit = CadConfig.getInstance().getLengthUnitType();

                // One entry per reference, in selection order, stored as east = drawing Y and
                // north = drawing X in meters after the optional UCS step.
                Point3D ptNewBlock = new Point3D();
                ptNewBlock.east = nUnit.convertToMeters(ptBlock.y);
                ptNewBlock.north = nUnit.convertToMeters(ptBlock.x);
                ptNewBlock.height = nUnit.convertToMeters(ptBlock.z);
                blockInfo.children.add(ptNewBlock);
                break;
            default:
                break;
            }
        }
        
        // scanning is false here only if it was cleared from outside during the scan. The partial
        // cache is then dropped and the call returns false.
        if (!scanning) {
            blockCache.clear();
            return false;
        }

        // Cleared on success as well, so a later takeScanningFlag returns false and
        // clearBlockCache clears the cache directly.
        scanning = false;
        return true;
    }
    
    /**
     * Number of cached block records, and the exclusive upper bound for getBlockCache.
     */
    public int getBlockCacheCount() {
        return blockCache.size();
    }
    
    /**
     * Stops a running scan. Returns true and clears the flag if a scan was running, and returns
     * false if none was. collectBlockCache then sees the cleared flag, discards its partial cache
     * and returns false.
     */
    public boolean takeScanningFlag() {
        if (scanning) {
            scanning = false;
            return true;
        }
        
        return false;
    }
}
