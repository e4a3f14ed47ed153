/*
 * Drop-down menu attribute that holds an expanded flag, a size, a selected index, a title and a
 * list of TreeNode items beside the shared fields. toBytes writes the fixed fields big-endian,
 * then appends each item as a length-prefixed block taken from TreeNode.toBytes. fromBytes walks
 * those blocks back and builds a TreeNode from each one. The title doubles as the display text,
 * and the insert, add, get and remove methods pass their indexes straight to the ArrayList.
 */
package app.survey.model2;

import com.melvilor.base.ByteUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

// ドロップダウンメニュー項目
public class MenuAttribute extends AbstractAttribute {
	private boolean expanded = false;	// 選択リストを展開する（ true／false ）。
	private int size = 50;	// サイズ
	/**
	 * Defaults to 1 and is stored and restored as a plain int, with no check against the item
	 * count.
	 */
	private int selectedIndex = 1;	// 選択番号
	private String title = "";	// 選択リストの名前
	private ArrayList<TreeNode> items = new ArrayList<TreeNode>();

	public MenuAttribute() {
	}

	@Override
	public AttributeStyle getStyle() {
		return AttributeStyle.ENTITY_ATTRIBUTE_STYLE_MENU;
	}

	public int getItemCount() {
		return this.items.size();
	}
	
	@Override
	public byte[] toBytes() {
		byte[] bytesName;
		byte[] bytesValue;
		byte[] bytesTitle;
		try {
			bytesName = name.getBytes("UTF-8");
			bytesValue = value.getBytes("UTF-8");
			bytesTitle = title.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e1) {
			return null;
		}

		// The fixed parts total 40 bytes: seven 4-byte values (style, entry, default, expanded
		// flag, size, selected index, item count) plus three length prefixes. The item blocks are
		// appended after that.
		byte[] bytes = new byte[4 + 4 + bytesName.length + 4 + bytesValue.length + 4 + 4 + 4 + 4 + 4 + 4 + bytesTitle.length + 4];
		int offset = 0;
		ByteUtils.writeIntBE(this.getStyle().getValue(), bytes, offset);	offset += 4;
		//名前
		ByteUtils.writeIntBE(bytesName.length, bytes, offset);	offset += 4;
		System.arraycopy(bytesName, 0, bytes, offset, bytesName.length);	offset += bytesName.length;
		//値
		ByteUtils.writeIntBE(bytesValue.length, bytes, offset);	offset += 4;
		System.arraycopy(bytesValue, 0, bytes, offset, bytesValue.length);	offset += bytesValue.length;
		//設定
		ByteUtils.writeIntBE(this.enterType.getValue(), bytes, offset);	offset += 4;
		ByteUtils.writeIntBE(this.defaultType.getValue(), bytes, offset);	offset += 4;
		//展開されているか
		ByteUtils.writeIntBE(this.expanded ? 1 : 0, bytes, offset);	offset += 4;
		//サイズ
		ByteUtils.writeIntBE(this.size, bytes, offset);	offset += 4;
		//選択
		ByteUtils.writeIntBE(this.selectedIndex, bytes, offset);	offset += 4;
		//タイトル
		ByteUtils.writeIntBE(bytesTitle.length, bytes, offset);	offset += 4;
		System.arraycopy(bytesTitle, 0, bytes, offset, bytesTitle.length);	offset += bytesTitle.length;
		//選択肢
		ByteUtils.writeIntBE(this.items.size(), bytes, offset);	offset += 4;
		// Each pass allocates a larger array, copies the bytes so far, then writes the item's
		// length at the old end and its bytes after it. A 10-byte item grows the record by 14
		// bytes.
		for(int i = 0; i < this.items.size(); ++i) {
			byte[] bytesItem = this.items.get(i).toBytes();
			byte[] bytesNew = new byte[bytes.length + 4 + bytesItem.length];
			System.arraycopy(bytes, 0, bytesNew, 0, bytes.length);
			ByteUtils.writeIntBE(bytesItem.length, bytesNew, bytes.length);
			System.arraycopy(bytesItem, 0, bytesNew, bytes.length + 4, bytesItem.length);
			
			bytes = bytesNew;
		}
		
		return bytes;
	}
	
	@Override
	public String getDisplayText() {
		return this.title;
	}

	@Override
	public int getSize() {
		return this.size;
	}
	
	@Override
	public void fromBytes(byte[] bytes) {
		try {
			int offset = 4;
			//名前
			int nLength = ByteUtils.readIntBE(bytes, offset);	offset += 4;
			this.name = new String(Arrays.copyOfRange(bytes, offset, offset + nLength), "UTF-8");	offset += nLength;
			//値
			nLength = ByteUtils.readIntBE(bytes, offset);	offset += 4;
			this.value = new String(Arrays.copyOfRange(bytes, offset, offset + nLength), "UTF-8");	offset += nLength;
			//設定
			this.enterType = EnterType.fromValue(ByteUtils.readIntBE(bytes, offset));	offset += 4;
			this.defaultType = DefaultValueType.fromValue(ByteUtils.readIntBE(bytes, offset));	offset += 4;
			//展開されているか
			this.expanded = (ByteUtils.readIntBE(bytes, offset) == 1);	offset += 4;
			//サイズ
			this.size = ByteUtils.readIntBE(bytes, offset);	offset += 4;
			//選択
			this.selectedIndex = ByteUtils.readIntBE(bytes, offset);	offset += 4;
			//タイトル
			nLength = ByteUtils.readIntBE(bytes, offset);	offset += 4;
			this.title = new String(Arrays.copyOfRange(bytes, offset, offset + nLength), "UTF-8");	offset += nLength;
			//選択肢
			nLength = ByteUtils.readIntBE(bytes, offset);	offset += 4;
			for(int i = 0; i < nLength; ++i) {
				// A missing length prefix, or a block longer than the remaining bytes, ends the
				// load early and keeps the items read so far.
				if(bytes.length < offset + 4)
					return;
				
				int nLenTreeNode = ByteUtils.readIntBE(bytes, offset);	offset += 4;
				if(bytes.length < offset + nLenTreeNode)
					return;

				byte[] bytesItem = new byte[nLenTreeNode];
				System.arraycopy(bytes, offset, bytesItem, 0, nLenTreeNode); offset += nLenTreeNode;
				// Each TreeNode receives exactly its own block, copied out using the length prefix
				// that toBytes wrote before it.
				TreeNode treeNode = new TreeNode();
				treeNode.fromBytes(bytesItem);
				this.items.add(treeNode);
			}
		} catch (Exception e) {
			
		}
	}
	
	@Override
	public void setDisplayText(String displayText) {
		this.title = displayText;
	}

	public void insertItem(int position, TreeNode item) {
		this.items.add(position, item);
	}
	
	public boolean addItem(TreeNode item) {
		return this.items.add(item);
	}
	
	public boolean addItemText(String text) {
		return this.items.add(new TreeNode(text));
	}

	public TreeNode getItem(int index) {
		return this.items.get(index);
	}
	
	public String getTitle() {
		return this.title;
	}

	public int getSelectedIndex() {
		return this.selectedIndex;
	}
	
	public boolean isExpanded() {
		return this.expanded;
	}
	
	public void removeItem(int index) {
		this.items.remove(index);
	}
	
	public void setSelectedIndex(int v) {
		this.selectedIndex = v;
	}
	
	public void setExpanded(boolean v) {
		this.expanded = v;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
