package com.melvilor.survey.photo.tersus;

import com.melvilor.base.ByteUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.project.ProjectManager;

import java.io.File;

public class PhotoInfo2 {
    public String imageName = "";
    public String imageDesc = "";
    public long timestamp = 0;

    public double scale = 1.0;
    public double offsetX = 0.0;
    public double offsetY = 0.0;

    public int frameWidth = 0;
    public int frameHeight = 0;
    public int rotation = 0;
    public boolean flag = false;

    public double latitude = 0.0;
    public double longitude = 0.0;
    public double altitude = 0.0;

    public int quality = 0;

    public float heading = 0.0f;
    public float[] position = new float[3];
    public boolean fileExists = false;

    /**
     * Parse one image entry payload.
     *
     * @param data Received entry bytes.
     * @return {@code true} when the entry contains a valid image name.
     */
    public boolean parse(byte[] data) {
        // char[64] image_name -> offset 20
        imageName = ByteUtils.readCString(data, 20, 64);
        if (imageName.isEmpty()) {
            return false;
        }

        // char[64] description -> offset 20 + 64 = 84
        imageDesc = ByteUtils.readCString(data, 20 + 64, 64);

        // long_t timestamp -> offset 84 + 64 = 148
        timestamp = ByteUtils.readLongLE(data, 20 + 64 + 64);

        // f64 scale -> offset 148 + 8 = 156
        scale = ByteUtils.readDoubleLE(data, 20 + 64 + 64 + 8);

        // f64 offset_x -> offset 164
        offsetX = ByteUtils.readDoubleLE(data, 156 + 8);
        // f64 offset_y -> offset 172
        offsetY = ByteUtils.readDoubleLE(data, 164 + 8);

        int pos = 172 + 8;
        // u32 frame_width -> offset 180
        frameWidth = ByteUtils.readIntLE(data, pos);
        pos += 4;
        // u32 frame_height -> offset 184
        frameHeight = ByteUtils.readIntLE(data, pos);
        pos += 4;

        // u16 rotation -> offset 188
        rotation = ByteUtils.readShortLE(data, pos);
        pos += 2;
        // flag -> offset 190, shares its bytes with latitude
        flag = ByteUtils.readShortLE(data, pos) == 1;

        // long_t latitude -> offset 190
        latitude = ByteUtils.readLongLE(data, pos);
        pos += 8;
        // long_t longitude -> offset 198
        longitude = ByteUtils.readLongLE(data, pos);
        pos += 8;
        // long_t altitude -> offset 206
        altitude = ByteUtils.readLongLE(data, pos);
        pos += 8;

        // u32 quality -> offset 214
        quality = ByteUtils.readIntLE(data, pos);
        pos += 4;

        // f32 heading -> offset 218
        heading = ByteUtils.readFloatLE(data, pos);
        pos += 4;

        // f32 position[3] -> offset 222
        position[0] = ByteUtils.readFloatLE(data, pos);
        pos += 4;
        position[1] = ByteUtils.readFloatLE(data, pos);
        pos += 4;
        position[2] = ByteUtils.readFloatLE(data, pos);

        String strFileName = FileStorageUtils.findFileWithSuffix(StringUtils.format2("%s/Images/%s", ProjectManager.getInstance().getCacheDir(), imageName), "jpg");
        File file = new File(strFileName);
        fileExists = file.exists();
        return true;
    }
}
