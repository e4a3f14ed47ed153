/*
 * Holds a list of stake nodes and stores it as fixed 88-byte records in a binary file named after
 * the configured road path plus ".ptb". Every mutator sets the dirty flag. save writes the whole
 * list only when dirty and clears the flag after writing, and load replaces the list from the file
 * and clears it too. findOrInsert places nodes by mileage, then offset, with 0.001 tolerance, and
 * returns the index of an existing matching node instead of adding a duplicate.
 */
package com.melvilor.survey.railway;

import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.project.config.RailwayStakeoutConfig;

import java.util.ArrayList;
import java.util.Arrays;

public class StakeNodeFileStore
{
	private ArrayList<tagStakeNode>		nodes		= new ArrayList<tagStakeNode>();	// 节点数组

	boolean						dirty		= false;

	public StakeNodeFileStore()
	{
	}

	/**
	 * 插入值
	 * 
	 * @param iIndex 索引编号
	 * @param stakeNode 节点对象
	 * @return 索引编号
	 */
	public int insert(int iIndex, tagStakeNode stakeNode)
	{
		dirty = true;

		// An out-of-range index, including -1, appends; the return value is where the node ended
		// up.
		if (iIndex < 0 || iIndex >= nodes.size())
		{
			nodes.add(stakeNode);

			iIndex = nodes.size() - 1;
		}
		else
		{
			nodes.add(iIndex, stakeNode);
		}

		return iIndex;
	}

	public void add(tagStakeNode stakeNode)
	{

		dirty = true;

		nodes.add(stakeNode);
	}

	/**
	 * 获取值
	 * 
	 * @param iIndex
	 * @return 节点对象
	 */
	public tagStakeNode get(int iIndex)
	{
		return nodes.get(iIndex);
	}

	/**
	 * Both scans assume the list is already ordered by mileage, then offset; add and insert at an
	 * arbitrary index do not keep that order.
	 */
	public int findOrInsert(boolean bAfterMileage, tagStakeNode stakeNode)
	{
		int iIndex = -1;

		if (bAfterMileage)
		{
			// Searches backward and inserts just after the last smaller node, so the new node goes
			// after it. If no smaller node exists, it is inserted at 0.
			iIndex = 0;
			for (int i = nodes.size() - 1; i >= 0; --i)
			{
				tagStakeNode node = nodes.get(i);
				if (node.getMileage() < stakeNode.getMileage() - 0.001)
				{
					iIndex = i + 1;
					break;
				}
				else if (Math.abs(node.getMileage() - stakeNode.getMileage()) < 0.001)
				{
					// With equal mileage and a larger offset, the backward scan moves on to
					// earlier nodes.
					if (node.getOffset() < stakeNode.getOffset() - 0.001)
					{
						iIndex = i + 1;
						break;
					}
					else if (Math.abs(node.getOffset() - stakeNode.getOffset()) < 0.001)
					{
						return i;
					}
				}
			}
		}
		else
		{
			// The node goes before the first node with a larger mileage, or the same mileage and a
			// larger offset; with none, iIndex stays -1 and insert appends. Example: mileages 10,
			// 20, 30 and new mileage 25 give 2.
			for (int i = 0; i < nodes.size(); ++i)
			{
				tagStakeNode node = nodes.get(i);
				if (node.getMileage() > stakeNode.getMileage() + 0.001)
				{
					iIndex = i;
					break;
				}
				else if (Math.abs(node.getMileage() - stakeNode.getMileage()) < 0.001)
				{
					if (node.getOffset() > stakeNode.getOffset() + 0.001)
					{
						iIndex = i;
						break;
					}
					else if (Math.abs(node.getOffset() - stakeNode.getOffset()) < 0.001)
					{
						return i;
					}
				}
			}
		}

		// 插入值
		return insert(iIndex, stakeNode);
	}

	public void load()
	{
		nodes.clear();

		String szPathName = RailwayStakeoutConfig.getInstance().getRoadPathName();
		if (szPathName.isEmpty())
		{
			return;
		}

		SafeFileWriter fileStakeNode = new SafeFileWriter(szPathName + ".ptb");

		if (fileStakeNode.exists() && fileStakeNode.openForRead())
		{
			// The file is read in 2048-byte chunks into a FIFO that is topped up below 1024 bytes,
			// so records may span chunks. A trailing piece shorter than 88 bytes is ignored.
			byte[] pBuffer = new byte[2048];
			ByteBufferReader fifoData = new ByteBufferReader();

			int iResult = fileStakeNode.read(pBuffer);
			if (iResult > 0)
			{
				fifoData.append(pBuffer, iResult);
			}

			// 每条记录88字节
			while (fifoData.available() >= 88 && fifoData.readBytes(pBuffer, 88) >= 88)
			{
				tagStakeNode stakeNode = new tagStakeNode();
				byte[] iChar = Arrays.copyOfRange(pBuffer, 0, 32);
				int iCount = 32;

				// Trailing zero padding is trimmed from the 32-byte name, which is decoded with
				// the platform default charset.
				while (iCount > 0)
				{
					if (iChar[iCount - 1] != 0)
					{
						break;
					}

					--iCount;
				}

				stakeNode.setName(new String(iChar, 0, iCount));
				// The fields after the name are big-endian: doubles at byte offsets 32 to 72, then
				// ints at 80 (after-mileage flag, where only 1 means true) and 84 (type).
				stakeNode.setMileage(ByteUtils.readDoubleBE(pBuffer, 32));
				stakeNode.setOffset(ByteUtils.readDoubleBE(pBuffer, 40));
				stakeNode.setNorth(ByteUtils.readDoubleBE(pBuffer, 48));
				stakeNode.setEast(ByteUtils.readDoubleBE(pBuffer, 56));
				stakeNode.setHeight(ByteUtils.readDoubleBE(pBuffer, 64));
				stakeNode.setAzimuth(ByteUtils.readDoubleBE(pBuffer, 72));
				stakeNode.setAfterMileage(ByteUtils.readIntBE(pBuffer, 80) == 1 ? true : false);
				try
				{
					// If reading the type throws, the node keeps the type it was created with.
					stakeNode.setType(com.melvilor.lineroadlib.tagStakeNode.NodeType.fromValue(ByteUtils.readIntBE(pBuffer, 84)));
				}
				catch (Exception e)
				{

				}

				nodes.add(stakeNode);

				// The refill comes after parsing because it reads into the same pBuffer.
				if (fifoData.available() < 1024)
				{
					iResult = fileStakeNode.read(pBuffer);
					if (iResult > 0)
					{
						fifoData.append(pBuffer, iResult);
					}
				}
			}
		}

		// The flag is cleared even when no file exists, so the empty list is not written back
		// until changed.
		dirty = false;
	}

	/**
	 * 删除点
	 * 
	 * @param iIndex
	 */
	public void remove(int iIndex)
	{
		dirty = true;

		nodes.remove(iIndex);
	}

	/**
	 * 清除值
	 */
	public void clear()
	{
		dirty = true;

		nodes.clear();
	}

	public void save()
	{
		if (!dirty)
		{
			return;
		}

		String szPathName = RailwayStakeoutConfig.getInstance().getRoadPathName();
		if (szPathName.isEmpty())
		{
			return;
		}

		SafeFileWriter fileStakeNode = new SafeFileWriter(szPathName + ".ptb");

		// If the file cannot be opened, dirty stays true and a later save tries again.
		if (fileStakeNode.openForWrite())
		{
			for (int i = 0; i < nodes.size(); ++i)
			{
				tagStakeNode stakeNode = nodes.get(i);

				byte[] pBuffer = new byte[88];

				// A name longer than 32 bytes is cut at 32; a shorter one leaves zeros that load
				// trims.
				byte[] iChar = stakeNode.getName().getBytes();
				System.arraycopy(iChar, 0, pBuffer, 0, Math.min(32, iChar.length));

				ByteUtils.writeDoubleBE(stakeNode.getMileage(), pBuffer, 32);
				ByteUtils.writeDoubleBE(stakeNode.getOffset(), pBuffer, 40);
				ByteUtils.writeDoubleBE(stakeNode.getNorth(), pBuffer, 48);
				ByteUtils.writeDoubleBE(stakeNode.getEast(), pBuffer, 56);

				ByteUtils.writeDoubleBE(stakeNode.getHeight(), pBuffer, 64);
				ByteUtils.writeDoubleBE(stakeNode.getAzimuth(), pBuffer, 72);

				ByteUtils.writeIntBE((stakeNode.getAfterMileage() ? 1 : 0), pBuffer, 80);
				ByteUtils.writeIntBE(stakeNode.getType().getValue(), pBuffer, 84);

				fileStakeNode.writeBytes(pBuffer, 88);
			}

			fileStakeNode.commit();

			dirty = false;
		}
	}

	/**
	 * 返回值数量
	 */
	public int size()
	{
		return nodes.size();
	}
}
