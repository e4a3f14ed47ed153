package com.imgsurvey;

/**
 * Stand-in for the GeoSun camera's image-survey library (vendor-internal native photogrammetry
 * engine, not published): init keeps the path of the camera parameter file; the forward
 * intersection is the engine's own work and is not rebuilt here, so frontInteraction reports
 * "not solved" (0) and leaves the output arrays untouched.
 */
public class ImgSurvey {
    private static String cameraInfoFile = "";

    public static void init(String cameraInfoPath) {
        cameraInfoFile = cameraInfoPath == null ? "" : cameraInfoPath;
    }

    /**
     * @param type      solve type
     * @param positions camera positions, 3 values per photo
     * @param attitudes camera orientations, 4 values per photo
     * @param pixels    image coordinates of the point, 2 values per photo
     * @param result    solved X, Y, Z
     * @param errors    error per axis
     * @return 1 when solved
     */
    public static int frontInteraction(int type, double[] positions, double[] attitudes, double[] pixels,
                                       double[] result, double[] errors) {
        return 0;
    }
}
