/*
 * Holds a tree of string values with ordered children and converts it to and from a nested byte
 * layout. The layout is a 4-byte big-endian length of the UTF-8 value, the value bytes, a 4-byte
 * big-endian child count, and then for each child a 4-byte length followed by that child's own
 * encoding. toBytes writes this layout recursively, and fromBytes reads it back by appending
 * decoded children to the node it is called on.
 */
package app.survey.model2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

import com.melvilor.base.ByteUtils;

public class TreeNode {
    private String value;
    private ArrayList<TreeNode> children;

    public TreeNode() {
        value = "";
        children = new ArrayList<>();
    }

    /**
     * Worked size: a leaf with value "ab" takes 4 + 2 + 4 = 10 bytes; a parent with an empty value
     * and that one child takes 4 + 0 + 4 + 4 + 10 = 22 bytes. Each child copies the whole buffer
     * built so far into a larger one.
     */
    public byte[] toBytes() {
        // 序列化
        byte[] bytesName;
        try {
            bytesName = value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null; // 如果编码失败，返回null
        }

        // The two 4-byte slots hold the value length and the child count.
        byte[] result = new byte[bytesName.length + 4 + 4];
        ByteUtils.writeIntBE(bytesName.length, result, 0);
        System.arraycopy(bytesName, 0, result, 4, bytesName.length);

        ByteUtils.writeIntBE(children.size(), result, bytesName.length + 4);

        for (int i = 0; i < children.size(); i++) {
            byte[] bytesChild = children.get(i).toBytes();
            byte[] result2 = new byte[result.length + 4 + bytesChild.length];
            System.arraycopy(result, 0, result2, 0, result.length);
            ByteUtils.writeIntBE(bytesChild.length, result2, result.length);
            System.arraycopy(bytesChild, 0, result2, result.length + 4, bytesChild.length);
            result = result2;
        }
        return result;
    }

    /**
     * The index must be from 0 to the current child count, or ArrayList throws
     * IndexOutOfBoundsException.
     */
    public void insertChild(int nIndex, TreeNode value) {
        children.add(nIndex, value);
    }

    public boolean addChild(TreeNode value) {
        return children.add(value);
    }

    public TreeNode getChild(int nIndex) {
        return children.get(nIndex);
    }

    public TreeNode(String value) {
        this.value = value;
        this.children = new ArrayList<>();
    }

    /**
     * Copies recursively, so the new tree shares no TreeNode objects with objData, only the String
     * values.
     */
    public TreeNode(TreeNode objData) {
        this.value = objData.value;
        this.children = new ArrayList<>();
        for (int i = 0; i < objData.children.size(); i++) {
            this.children.add(new TreeNode(objData.children.get(i)));
        }
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getChildCount() {
        return this.children.size();
    }

    public void removeChild(int nIndex) {
        this.children.remove(nIndex);
    }

    /**
     * Children are appended without clearing the list, so call this on a fresh node. A child whose
     * length prefix or data runs past the end stops the loop and keeps the children read so far.
     * Any exception, including one from a nested child, is rethrown as IllegalArgumentException.
     */
    public void fromBytes(byte[] bytes) {
        try {
            int nSizeName = ByteUtils.readIntBE(bytes, 0);
            value = new String(Arrays.copyOfRange(bytes, 4, nSizeName + 4), "UTF-8");
            int nCount = ByteUtils.readIntBE(bytes, 4 + nSizeName);
            int nPosChild = 4 + nSizeName + 4;
            for (int i = 0; i < nCount; i++) {
                if (bytes.length < nPosChild + 4) {
                    break;
                }
                int nSizeValue = ByteUtils.readIntBE(bytes, nPosChild);
                nPosChild += 4;
                if (bytes.length < nPosChild + nSizeValue) {
                    break;
                }
                byte[] bytesChild = new byte[nSizeValue];
                System.arraycopy(bytes, nPosChild, bytesChild, 0, nSizeValue);
                nPosChild += nSizeValue;

                TreeNode nodeChild = new TreeNode();
                nodeChild.fromBytes(bytesChild);
                children.add(nodeChild);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
