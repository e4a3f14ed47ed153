/*
 * Holds RoadStakeData entries in memory, tracks whether they changed, and reads and writes them as
 * fixed 88-byte big-endian records. Subclasses choose the file name in load and save, which call
 * loadFile and saveFile. saveFile writes only when something changed since the last load or save,
 * first to a temporary file that is then saved under the real name.
 */
package com.melvilor.survey.road;

import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.SafeFileWriter;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class SectionListBase {
    protected ArrayList<RoadStakeData> sections;
    /**
     * Set by insert, append, remove and clear, and so by any findInsertIndex that inserts; cleared
     * by loadFile and saveFile.
     */
    boolean dirty;

    public SectionListBase()
    {
        sections = new ArrayList<>();

        dirty = false;
    }

    /**
     * A position outside 0 to size-1, including -1 and size itself, appends. The index actually
     * used is returned: with three entries, position 3 or -1 gives 3.
     */
    public int insert(int position, RoadStakeData section)
    {
        dirty = true;
        if (position < 0 || position >= sections.size()) {
            sections.add(section);
            return sections.size() - 1;
        }

        sections.add(position, section);
        return position;
    }

    public void append(RoadStakeData section)
    {
        dirty = true;
        sections.add(section);
    }

    /**
     * Bounds use size(), so a subclass that overrides size also changes which indexes are accepted
     * here.
     */
    public RoadStakeData get(int index)
    {
        if (index < 0 || index >= size()) {
            return null;
        }

        return sections.get(index);
    }


    /**
     * Compares plan distance from coordX and coordY to the point. An empty list gives -1, and the
     * first of equal distances wins.
     */
    public int findNearest(double x, double y) {
        int nearestIndex       = -1;
        double nearestDistance = 1.0e9;

        for (int i = 0; i < sections.size(); ++i) {
            RoadStakeData section = sections.get(i);

            double d = GeoMath.distance2d(section.coordX, section.coordY, x, y);
            if(nearestDistance > d) {
                nearestDistance = d;
                nearestIndex = i;
            }
        }

        return nearestIndex;
    }

    /**
     * Keeps the list sorted by station. Within one station, the order of heights alternates
     * between groups. side counts distinct stations seen so far, so odd groups are kept with
     * heights ascending and even groups with heights descending. For example, in group 1 with
     * heights 3 and 5, a new height 4 goes before 5.
     */
    public int findInsertIndex(RoadStakeData section) {
        int index = -1;
        double lastStation = 1.0e10;     // 上一个断面里程
        int side = 0;                   // 已遍历的不同里程数
        for (int i = 0; i < this.sections.size(); ++i) {
            RoadStakeData sectionItem = this.sections.get(i);
            // lastStation starts far off, so the first entry always opens group 1; stations within
            // 0.001 share a group.
            if (Math.abs(sectionItem.stationValue - lastStation) > 0.001) {
                lastStation = sectionItem.stationValue;
                ++side;
            }

            if (sectionItem.stationValue > section.stationValue + 0.001) {
                index = i;
                break;
            }

            // Same station and same height: a matching angle inserts the new entry before the
            // existing one. A different angle returns that index without inserting and without
            // marking the list dirty.
            if (Math.abs(sectionItem.stationValue - section.stationValue) < 0.001) {
                if (Math.abs(sectionItem.heightValue - section.heightValue) < 0.001) {
                    if (Math.abs(sectionItem.angle - section.angle) < 0.001) {
                        index = i;
                        break;
                    }
                    return i;
                } else {
                    if ((side % 2 == 1 && sectionItem.heightValue > section.heightValue + 0.001)
                            || (side % 2 == 0 && sectionItem.heightValue < section.heightValue - 0.001)) {
                        index = i;
                        break;
                    }
                }
            }
        }

        // Index -1, left when no later station or ordered position was found, makes insert append.
        return insert(index, section);
    }

    /**
     * Clears the list first, so a missing or unreadable file leaves it empty and not dirty. The
     * file is read in 4096-byte chunks into a buffer that is topped up whenever fewer than 1024
     * bytes remain. Records are parsed while a full 88 bytes are available, and trailing bytes
     * shorter than a record are dropped.
     */
    protected void loadFile(String fileSectionListName) {

        sections.clear();

        SafeFileWriter fileWriter = new SafeFileWriter(fileSectionListName);
        if (fileWriter.exists() && fileWriter.openForRead()) {
            byte[] dataArray = new byte[4096];
            ByteBufferReader byteBufferReader = new ByteBufferReader();

            int length = fileWriter.read(dataArray);
            if (length > 0) {
                byteBufferReader.append(dataArray, length);
            }

            while (true) {
                if (byteBufferReader.available() < 88) {
                    break;
                }
                // 读取88个字节
                length = byteBufferReader.readBytes(dataArray, 88);

                if (length < 88) {
                    break;
                }

                RoadStakeData section = new RoadStakeData();
                // Record layout, all big-endian: int name length at 0, name bytes at 4 to 23,
                // doubles station at 24 and offset at 32, ints enabled at 40 and flagBits at 44,
                // then doubles height 48, angle 56, X 64, Y 72 and elevation 80. The length is
                // made non-negative and capped at 20, and the name is decoded with the platform
                // default charset.
                int nameLength = Math.abs(ByteUtils.readIntBE(dataArray, 0));
                nameLength = Math.min(20, nameLength);
                byte[] subArray = Arrays.copyOfRange(dataArray, 4, nameLength + 4);
                section.stakeName = new String(subArray, 0, nameLength);
                section.stationValue = ByteUtils.readDoubleBE(dataArray, 24);
                section.offsetValue = ByteUtils.readDoubleBE(dataArray, 32);
                // Only the exact value 1 reads as enabled.
                section.flagEnabled = 1 == ByteUtils.readIntBE(dataArray, 40);
                section.flagBits = ByteUtils.readIntBE(dataArray, 44);
                section.heightValue = ByteUtils.readDoubleBE(dataArray, 48);
                section.angle = ByteUtils.readDoubleBE(dataArray, 56);
                section.coordX = ByteUtils.readDoubleBE(dataArray, 64);
                section.coordY = ByteUtils.readDoubleBE(dataArray, 72);
                section.elevation = ByteUtils.readDoubleBE(dataArray, 80);

                sections.add(section);

                if (byteBufferReader.available() < 1024) {
                    length = fileWriter.read(dataArray);
                    if (length > 0) {
                        byteBufferReader.append(dataArray, length);
                    }
                }
            }
        }

        dirty = false;
    }

    public abstract void load();

    /**
     * position must be a valid index; ArrayList.remove throws otherwise.
     */
    public void remove(int position) {
        dirty = true;
        sections.remove(position);
    }

    public void clear() {
        dirty = true;
        sections.clear();
    }

    protected void saveFile(String fileSectionListName) {
        if (!dirty) {
            return;
        }

        // Records go to a ".temp" file first, and saveAs then puts it under the real name.
        SafeFileWriter fileWriter = new SafeFileWriter(fileSectionListName + ".temp");
        if (fileWriter.openForWrite())
        {
            for (int i = 0; i < sections.size(); i++) {
                RoadStakeData section = sections.get(i);
                byte[] bytes = new byte[88];
                // The header keeps the name's full byte length, but only its first 20 bytes are
                // copied, so a 25-byte name is read back as its first 20 bytes. Unused name bytes
                // stay zero.
                byte[] name = section.stakeName.getBytes();
                ByteUtils.writeIntBE(name.length, bytes, 0);
                System.arraycopy(name, 0, bytes, 4, Math.min(20, name.length));
                ByteUtils.writeDoubleBE(section.stationValue, bytes, 24);
                ByteUtils.writeDoubleBE(section.offsetValue, bytes, 32);
                ByteUtils.writeIntBE(section.flagEnabled ? 1 : 0, bytes, 40);
                ByteUtils.writeIntBE(section.flagBits, bytes, 44);
                ByteUtils.writeDoubleBE(section.heightValue, bytes, 48);
                ByteUtils.writeDoubleBE(section.angle, bytes, 56);
                ByteUtils.writeDoubleBE(section.coordX, bytes, 64);
                ByteUtils.writeDoubleBE(section.coordY, bytes, 72);
                ByteUtils.writeDoubleBE(section.elevation, bytes, 80);

                fileWriter.writeBytes(bytes, 88);
            }

            fileWriter.saveAs(fileSectionListName);
        }

        dirty = false;
    }

    public abstract void save();

    public int size() {
        return this.sections.size();
    }
}
