package com.melvilor.survey.railway;

/**
 * 铁路测点的录入信息：要素编码（材料 CL、说明 SM、描述 MS、附注 FZ）、桥梁编码、点类型与地物位置，
 * 由 RailwayElementActivity 编辑后带回。
 */
public class PointSaveData
{
	public String	clCode		= "";
	public String	smCode		= "";
	public String	msCode		= "";
	public String	fzCode		= "";
	public String	bridgeCode	= "";

	public int		pointType	= -1;

	public String	position	= "";
}
