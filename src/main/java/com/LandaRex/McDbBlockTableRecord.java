/*
 * Wraps one block table record held natively, identified by the handle m_lId from McDbObject. Each
 * public method hands that handle to a private static native method, converting points to and from
 * three-element x, y, z arrays and returning names, paths, flags and entity ids as the native side
 * supplies them.
 */
package com.LandaRex;

/**
 * 	McDbBlockTableRecord类表示数据库块表中的一条记录。
 */
public class McDbBlockTableRecord extends McDbObject {



    public McDbBlockTableRecord(long id) {
        super(id);
    }

    /**
     *  向块引用添加新的克隆实体。
     */
    public  long addCloneEntity(long ent){
        // Both the record handle and the given entity id go to the native side; the returned long
        // is passed back unchanged.
        return AddCloneEntity(m_lId, ent);
    }
    private static native long 		AddCloneEntity(long id,long ent);

    /**
     * 返回块表记录中所有实体的Id数组。
     * @param bSort 是否排序
     */
    public long[] 	getAllEntity(boolean bSort){
        return ngetAllEntity(m_lId,bSort);

    }
    private static native long[]  ngetAllEntity(long id, boolean bSort);

    /**
     * 返回名称，作为String类型返回块的名称。
     */
    public String 	getName(){
        return getName(m_lId);
    }
    private static native String getName(long id);

    /**
     * 是否外部参考，以布尔类型返回块作为外部引用的状态。
     */
    public boolean 	isFromExternalReference(){
        return nisFromExternalReference(m_lId);
    }
    private static native boolean nisFromExternalReference(long id);

    /**
     * 返回块的原点。
     */
    public McGePoint3d 	origin() {
        double[] v = norigin(m_lId);
        McGePoint3d pt = new McGePoint3d();
        // If the native call gives null, the point keeps McGePoint3d's default coordinates.
        if (v != null) {
            pt.x = v[0];
            pt.y = v[1];
            pt.z = v[2];
        }
        return pt;

    }
    private static native double[] norigin(long id);

    /**
     * 返回外部参考块的文件路径。
     */
    public String 	pathName(){
        return npathName(m_lId);
    }
    private static native String npathName(long id);

    /**
     * 设置块的名称。
     * @param name	- 一个给定的新名字。
     */
    public boolean setName(String name){
        return setName(m_lId,name);
    }
    private static native boolean setName(long id,String name);

    /**
     * 块原点设置为指定的坐标。
     */
    public  boolean 	setOrigin(McGePoint3d origin) {
        double[] val = new double[]{
                origin.x,origin.y,origin.z
        };
        return nsetOrigin(m_lId, val);
    }
    private static native boolean nsetOrigin(long id,double[] origin);

    /**
     * 获取所有的块中的ID
     */
    public long [] getAllEntity(){
        // Same as getAllEntity(true), so sorting is always requested.
        return ngetAllEntity(m_lId,true);
    }

}
