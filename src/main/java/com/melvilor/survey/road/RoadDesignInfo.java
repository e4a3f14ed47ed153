/*
 * Describes one road design and its counts, resolves its file location and fingerprints the file's
 * contents. getFilePath expands a path starting with '@' into the project road directory.
 * getFileMd5 hashes the bytes at that path into a 32-digit hex string, which is kept until
 * clearHash. getMethodTitle maps a design type to a localized title.
 */
package com.melvilor.survey.road;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.lineroadlib.DesignType;
import com.melvilor.project.ProjectManager;

import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class RoadDesignInfo {

    public String label;
    public String path;
    public DesignType designType;
    public int methodIndex;
    public double designValue;
    public int elementCount;                   // 几何线元个数
    public int pointCount;                     // 坐标点个数
    public int startIndex;
    public int endIndex;
    public int count;
    public int spanCount;
    public int lineCount;
    public int pairCount;
    public int totalCount;

    private String hashCache;

    /**
     * Element, intersection and coordinate types have their own titles; every other type,
     * DESIGN_TYPE_NULL included, gets the multi-road title.
     */
    public static String getMethodTitle(DesignType designType) {
        switch (designType) {
            case DESIGN_TYPE_ELEMENT:
                return AppUtils.getStringRes(R.string.title_line_element_method);
            case DESIGN_TYPE_INTERSECT:
                return AppUtils.getStringRes(R.string.title_intersection_method);
            case DESIGN_TYPE_COORDINATE:
                return AppUtils.getStringRes(R.string.title_line_coordinate_method);
            default:
                return AppUtils.getStringRes(R.string.title_line_multi_road);
        }
    }

    public RoadDesignInfo()
    {
        label = "";
        path = "";
        designType = DesignType.DESIGN_TYPE_NULL;

        methodIndex = 1;
        designValue = 0.0f;
        elementCount = 0;
        pointCount = 0;


        startIndex = 0;
        endIndex   = 0;
        count      = 0;

        spanCount  = 0;
        lineCount  = 0;
        pairCount  = 0;
        totalCount = 0;

        hashCache = "";
    }


    public String getFilePath()
    {
        if(this.path.isEmpty())
        {
            return "";
        }

        // A leading '@' marks a name relative to the road directory, so "@r1.rd" becomes the road
        // directory plus "r1.rd". Paths of four characters or fewer are returned unchanged even
        // when they start with '@'.
        if(this.path.length() > 4 && path.charAt(0) == '@')
        {
            return ProjectManager.getInstance().getRoadDir() + path.substring(1);
        }

        return this.path;
    }


    public String getFileMd5() {

        // An empty cache means the hash is not yet computed. A failed read returns "" and leaves
        // the cache empty, so the next call tries again.
        if(hashCache.length() > 0)
        {
            return hashCache;
        }

        MessageDigest digest = null;
        byte[] buffer = new byte[1024];
        try {
            digest = MessageDigest.getInstance("MD5");
            try (FileInputStream in = new FileInputStream(this.getFilePath())) {
                while (true) {
                    int len = in.read(buffer, 0, 1024);
                    if (len == -1) {
                        break;
                    }
                    digest.update(buffer, 0, len);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        if (null != digest) {
            // Signum 1 reads the digest as a positive number. toString(16) drops leading zeros, so
            // a digest starting with byte 0x0a gives 31 digits, and the loop below adds one '0'.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            hashCache = bigInt.toString(16);
        }

        while (hashCache.length() < 32) {
            hashCache = "0" + hashCache;
        }

        return hashCache;
    }

    /**
     * Call this after the file changes; otherwise getFileMd5 keeps returning the old value.
     */
    public void clearHash() {
        hashCache = "";
    }

}
