/*
 * Placeholder point element for CAD proxy objects: it reports the proxy entity type, has no text
 * info and contributes an empty list of project items.
 */
package app.cad.element;

import com.LandaRex.McDbEntity;
import com.melvilor.project.StringPair;

import java.util.ArrayList;

//CAD代理对象
public class CadProxy extends CadPointElement
{
    public CadProxy()
    {
        super();
    }

    /**
     * Ignores its argument; the implicit super() call leaves the same state as the no-argument
     * constructor.
     */
    public CadProxy(McDbEntity a_object)
    {
    }

    @Override
    public EntityType getEntityType()
    {
        return EntityType.ENTITY_TYPE_CAD_PROXY;
    }

    @Override
    public PointEntity getTextInfo()
    {
        return null;
    }

    @Override
    public ArrayList<StringPair> getProjectItems()
    {
        return new ArrayList<>();
    }

}
