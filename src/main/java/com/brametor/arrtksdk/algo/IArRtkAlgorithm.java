package com.brametor.arrtksdk.algo;

import java.util.List;

/****************************************************
*The Interface of algorithm.
*****************************************************/
public interface IArRtkAlgorithm {
    void Usage();

    /****************************************************************************************************
     * According to the camera parameters, internal and external parameters, compute pix point from blh
     *******************************************************************************************************/
    ArRtkPoint2D calcBlh2Pix(ArRtkCameraPara para, ArRtkCameraData cameraData, ArRtkPoint3D p3D);

    ArRtkPoint2D calcDev2Pix(ArRtkCameraPara para, ArRtkPoint3D p3D);

    /**
     * The list form handles many input points against the same parameters and pose.
     */
    List<ArRtkPoint2D> calcBlh2Pixs(ArRtkCameraPara para, ArRtkCameraData cameraData, List<ArRtkPoint3D> p3Ds);

}
