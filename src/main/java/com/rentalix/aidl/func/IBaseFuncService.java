/*
 * Contract for basic instrument settings: temperature readout, prism type in a plain and an
 * extended form, target type, the NTS target setting and user-defined prisms. It also offers a
 * combined distance and angle measurement. Every call wraps its value in a Response, so callers
 * check isSuccess before reading data; setters return Void data.
 */
package com.rentalix.aidl.func;

import com.rentalix.aidl.bean.DoubleArrayBean;
import com.rentalix.aidl.bean.Response;
import com.rentalix.aidl.para.BAP;

public interface IBaseFuncService {

    //获得仪器测量的温度
    Response<Double> getInstrumentTemp();

    /**
     * function:获取当前仪器反射棱镜的设置
     */
    public Response<BAP.PrismType> getPrismType();

    /**
     * function:设置当前仪器反射棱镜的设置
     */
    public Response<Void> setPrismType(BAP.PrismType vPrismType);

    /**
     * function:获取当前仪器目标类型
     */
    public Response<BAP.TargetType> getTargetType();

    /**
     * function:设置当前仪器目标类型
     * @param vTargType
     */
    public Response<Void> setTargetType(BAP.TargetType vTargType);

    /**
     * function:获取棱镜反射面是否相对瞄准轴是垂直的
     */
    public Response<BAP.TargetTypeForNTS> getTargetTypeForNTS();

    /**
     * function:设置棱镜反射面是否相对瞄准轴是垂直的
     */
    public Response<Void> setTargetTypeForNTS(BAP.TargetTypeForNTS vTargType);

    //***************************************

    /**
     * function:获取BAP.PrismType2
     */
    public Response<BAP.DefaultAndUserPrimBean> getPrismType2();

    /**
     * function:设置BAP.PrismType2
     * parameter:vPrismType
     * @param strUserPrismName
     *            自定义类型时有效
     */
    public Response<Void> setPrismType2(BAP.PrismType vPrismType,String strUserPrismName);
    
    /**
     * 获取用户自定义棱镜
     * @param snum
     * @return
     */
    public Response<BAP.UserPrimDefBean> getUserPrismDef(String snum);
    
    /**
     * 设置用户自定义棱镜
     * @param sName
     * @param dCorr
     * @param eRef
     * @param sAux
     * @return
     */
    public Response<Void> setUserPrismDef( String sName , double dCorr , BAP.RefLType eRef , String sAux ) ;

    /**
     * Runs one measurement with the given BAP.MeasurePrg and returns its values as a
     * DoubleArrayBean. The interface itself does not fix which value sits at which index.
     */
    public Response<DoubleArrayBean> measureDisAngle(BAP.MeasurePrg eMeasurePrg);
}
