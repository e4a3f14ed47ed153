package com.melvilor.survey.railway;

import com.melvilor.lineroadlib.tagStakeNode;

import java.util.ArrayList;

/**
 * In-memory stake nodes ordered by mileage only. Unlike the file store, offset is not compared.
 */
public class StakeNodeList
{
	private ArrayList<tagStakeNode> nodes = new ArrayList<tagStakeNode>();	//节点数组

	public StakeNodeList()
	{
	}

	/**
	 * 插入值
	 * @param iIndex 索引编号
	 * @param stakeNode 节点对象
	 * @return 索引编号
	 */
	public int insert(int iIndex, tagStakeNode stakeNode)
	{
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
	
	public int findOrInsert(boolean bAfterMileage, tagStakeNode stakeNode)
	{
		int iIndex = -1;

		if (bAfterMileage)
		{
			// Backward search: the node goes just after the last smaller mileage, so it is
			// inserted after that node; it goes at 0 if there is none.
			iIndex = 0;
			for (int i = nodes.size() - 1; i >= 0 ; --i)
			{
				tagStakeNode node = nodes.get(i);
				if (node.getMileage() < stakeNode.getMileage() - 0.001)
				{
					iIndex = i + 1;
					break;					
				}
				else if (Math.abs(node.getMileage() - stakeNode.getMileage()) < 0.001)
				{
					// Any node within 0.001 in mileage counts as the same, whatever its offset.
					return i;					
				}
			}			
		}
		else
		{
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
					return i;					
				}
			}
		}
		
		// 插入值
		return insert(iIndex, stakeNode);
	}

	/**
	 * 删除点
	 * @param iIndex
	 */
	public void remove(int iIndex)
	{
		nodes.remove(iIndex);
	}
	
	/**
	 * 清除值
	 */
	public void clear()
	{
		nodes.clear();
	}
	
	/**
	 * 返回值数量
	 */
	public int size()
	{
		return nodes.size();		
	}
}
