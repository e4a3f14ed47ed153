/*
 * Holds an in-memory list of CAD block symbols behind a lazily created singleton and keeps it in a
 * binary config file under the project config directory. The first getInstance call loads that
 * file, copying a bundled asset into place when the file is absent. parseSymbols appends
 * hex-encoded symbols and then rewrites the file through save. The file is a 0x80-byte header
 * followed by records, each a 4-byte big-endian length and then that many bytes of one serialized
 * CadBlockEntity, and loadFromFile reads them back in the order save writes them.
 */
package com.melvilor.cad.symbol;

import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.project.ProjectManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.cad.element.CadBlockEntity;

public class CadSymbolLibrary {

	private static CadSymbolLibrary instance = null;

	/**
	 * Loading runs only on the first call and its boolean result is ignored, so a failed load
	 * still yields an instance holding whatever symbols were read before the failure.
	 */
	public static CadSymbolLibrary getInstance() {
		if (null == instance) {
			instance = new CadSymbolLibrary();
			instance.load();
		}
		return instance;
	}

	private List<CadBlockEntity> symbols = new ArrayList<CadBlockEntity>();

	public void addSymbol(CadBlockEntity symbol) {
		symbols.add(symbol);
	}

	public void clear() {
		symbols.clear();
	}

	public int getCount() {
		return symbols.size();
	}

	/**
	 * Out-of-range indices, including negative ones, return null instead of throwing.
	 */
	public CadBlockEntity getSymbol(int index) {
		if (index >= 0 && index < symbols.size()) {
			return symbols.get(index);
		}
		return null;
	}

	/**
	 * Returns the first symbol whose name equals code; code must be non-null because equals is
	 * called on it.
	 */
	public CadBlockEntity findSymbol(String code) {
		for (int i = 0; i < symbols.size(); ++i) {
			if (code.equals(symbols.get(i).getName())) {
				return symbols.get(i);
			}
		}
		return null;
	}

	/**
	 * Each non-empty CRLF-separated line is hex-decoded into a new symbol and appended to the
	 * existing list, then the whole list is saved; the result is always true.
	 */
	public boolean parseSymbols(String strSymbolLibrary) {

		String[] strSymbols = strSymbolLibrary.split("\r\n");

		if (null != strSymbols) {
			for (int i = 0; i < strSymbols.length; ++i) {
				if (strSymbols[i].isEmpty()) {
					continue;
				}

				CadBlockEntity symbol = new CadBlockEntity();
				symbol.loadHex(strSymbols[i]);
				symbols.add(symbol);
			}
		}

		save();
		return true;
	}

	public boolean load() {
		String path = ProjectManager.getInstance().getConfigDir() + "/ConfigCadSymbolLibrary.ini";

		// IF NOT FILE, TRY ASSETS FILE
		if (!new File(path).exists()) {
			FileStorageUtils.copyAssetsRecursive(AppUtils.context, "cad_symbol.cfg", path);
		}

		return loadFromFile(path);
	}

	/**
	 * Symbols are appended without clearing the list first, and a missing or unopenable file
	 * counts as success.
	 */
	public boolean loadFromFile(String path) {
		SafeFileWriter file = new SafeFileWriter(path);

		if (!file.exists()) {
			return true;
		}

		if (!file.openForRead()) {
			return true;
		}

		// 缓冲区（用于存放从文件中读取的数据）
		byte[] buffer = new byte[4096];
		ByteBufferReader contentBuffer = new ByteBufferReader();

		// 读取第一块数据
		int readSize = file.read(buffer);
		if (readSize > 0) {
			contentBuffer.append(buffer, readSize);
		}

		// The first 4096-byte chunk must hold at least the 128-byte header plus one 4-byte length,
		// which is 132 bytes; shorter content fails.
		int nSize = 0x80 + 0x04;
		if (contentBuffer.available() < nSize) {
			// 数据格式有误
			file.commit();
			return false;
		}

		// 标头
		byte[] buffer_tag = new byte[0x80];
		contentBuffer.readBytes(buffer_tag, 0x80);
		int complexEntities = ByteUtils.readIntBE(buffer_tag, 0x40);

		// 解码数据
		// 循环读取，直到读完整个文件
		while (true) {
			// 读取实体数据长度
			if (contentBuffer.available() < 4) {
				break;
			}
			contentBuffer.readBytes(buffer_tag, 4);
			int nLayerDataCount = ByteUtils.readIntBE(buffer_tag, 0);

			// Reads further chunks until the whole record is buffered; if the file ends first, the
			// partial record is dropped, and the result is false only when no symbol has been
			// loaded at all.
			while (contentBuffer.available() < nLayerDataCount) {
				readSize = file.read(buffer);
				if (readSize <= 0) {
					file.commit();
					if (getCount() <= 0) {
						return false;
					}
					return true;
				}
				contentBuffer.append(buffer, readSize);
			}

			// ENTITY
			byte[] buffer_layer = new byte[nLayerDataCount];
			if (contentBuffer.readBytes(buffer_layer, nLayerDataCount) < nLayerDataCount) {
				file.commit();
				return true;
			}

			CadBlockEntity layer = new CadBlockEntity();
			layer.readFrom(buffer_layer);
			addSymbol(layer);

			// Tops up the buffer by one chunk when fewer than 4096 bytes remain, so the next
			// length prefix is usually already buffered.
			if (contentBuffer.available() < 0x1000) {
				int additionSize = file.read(buffer);
				if (additionSize > 0) {
					contentBuffer.append(buffer, additionSize);
				}
			}
		}

		file.commit();
		return true;
	}

	public void removeSymbol(int index) {
		if (index < 0 || index >= symbols.size()) {
			return;
		}

		symbols.remove(index);
	}

	/**
	 * Writes the full list to a .temp file beside the config path and then calls saveAs onto the
	 * real path; if the temp file can't be opened, nothing is written.
	 */
	public void save() {
		String path = ProjectManager.getInstance().getConfigDir() + "/ConfigCadSymbolLibrary.ini";

		// Firstly, write file into temp file
		SafeFileWriter file = new SafeFileWriter(path + ".temp");
		if (!file.openForWrite()) {
			return;
		}

		// HEADER
		byte[] buffer_tag = new byte[0x80];
		byte[] name = "SymbolLibrary".getBytes();
		// The header holds the library name at offset 0, the md5HexPadded string of the same name
		// at 0x10, and a zero int at 0x40, which is the offset loadFromFile reads.
		byte[] key = StringUtils.md5HexPadded("SymbolLibrary").getBytes();

		System.arraycopy(name, 0, buffer_tag, 0, name.length);
		System.arraycopy(key, 0, buffer_tag, 0x10, key.length);
		ByteUtils.writeIntBE(0, buffer_tag, 0x40);
		file.writeBytes(buffer_tag, 0x80);

		// LAYERS
		for (int i = 0; i < getCount(); ++i) {
			byte[] buffer_layer = getSymbol(i).toBytes();

			// buffer_tag is reused here as scratch space for each record's 4-byte big-endian
			// length prefix.
			ByteUtils.writeIntBE(buffer_layer.length, buffer_tag, 0);
			file.writeBytes(buffer_tag, 4);
			file.writeBytes(buffer_layer, buffer_layer.length);
		}

		file.saveAs(path);
	}
}
