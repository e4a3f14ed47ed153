/*
 * Wraps a drawing-engine object handle in the matching app.cad element class.
 * MxFunction.getTypeName reports the engine class name, and a switch pairs each supported name
 * with its engine wrapper and element class. Unsupported names give null, so callers must handle
 * that result.
 */
package com.melvilor.cad.mxcad;

import com.LandaRex.McDbArc;
import com.LandaRex.McDbCircle;
import com.LandaRex.McDbLine;
import com.LandaRex.McDbPoint;
import com.LandaRex.McDbPolyline;
import com.LandaRex.McDbSpline;
import com.LandaRex.McDbText;
import com.LandaRex.MxFunction;

import app.cad.element.ArcEntity;
import app.cad.element.BSplineEntity;
import app.cad.element.CadCircle;
import app.cad.element.CadElement;
import app.cad.element.CadLineElement;
import app.cad.element.CadPointElement;
import app.cad.element.CadPolylineEntity;
import app.cad.element.TextEntity2;

class EntityFactory {
    /**
     * 根据 handle 创建对应图元对象
     */
    public static CadElement createEntity(long handel)
    {
        // Only the type name decides the wrapper; the handle is passed unchanged to the engine
        // class constructor.
        String name = MxFunction.getTypeName(handel);

        CadElement cadEntity = null;

        // This is a switch on a String, so a null name would throw NullPointerException.
        switch (name)
        {
            case "McDbLine":
                cadEntity = new CadLineElement(new McDbLine(handel));
                break;

            case "McDbCircle":
                cadEntity = new CadCircle(new McDbCircle(handel));
                break;

            case "McDbArc":
                cadEntity = new ArcEntity(new McDbArc(handel));
                break;

            case "McDbPolyline":
                cadEntity = new CadPolylineEntity(new McDbPolyline(handel));
                break;

            case "McDbSpline":
                cadEntity = new BSplineEntity(new McDbSpline(handel));
                break;

            case "McDbText":
                cadEntity = new TextEntity2(new McDbText(handel));
                break;

            case "McDbPoint":
                cadEntity = new CadPointElement(new McDbPoint(handel));
                break;

            // Any other type name leaves cadEntity null.
            default:
                break;
        }

        // Returns a new wrapper on each call for a supported type, so two calls with one handle
        // give distinct objects.
        return cadEntity;
    }
}
