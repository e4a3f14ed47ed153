package com.melvilor.project.format;

import com.melvilor.lineroadlib.tagBrokenChainItem;
import com.melvilor.project.format.TableReader;
import com.melvilor.project.format.XlsTableReader;
import com.melvilor.project.format.XlsxTableReader;
import com.melvilor.survey.road.MultiStakeRoadManage;
import java.util.ArrayList;

public class CodeType extends DataFormat
{

	protected static CodeType instance;

	/**
	 * One row of an intersection table, kept as raw cell text.
	 */
	private class IntersectRecord
	{
		public String pointName = "";
		public String pointMileage = "";
		public String northing = "";
		public String easting = "";
		public String radius = "";
		public String spiralIn = "";
		public String spiralOut = "";
	}

	/**
	 * One stake or IP row, kept as raw cell text. hasCoordinate is true only when x and y both
	 * parse as numbers and are not both near zero. Records added for their remark alone may have
	 * an empty name and coordinates.
	 */
	private class PointRecord
	{
		public String name = ""; // 桩号
		public String station = "";
		public boolean hasCoordinate = false; // x、y 是否为有效坐标
		public String x = "";
		public String y = "";
		public String backGrade = "";
		public String frontGrade = "";
		public String slopeLength = "";
		public String midGrade = "";
		public String backCrown = "";
		public String frontCrown = "";
		public String frontCamber = "";
		public String backCamber = "";
		public String frontCurb = "";
		public String backCurb = "";
		public boolean remarkIsNumber = false; // remark 是否为数值
		public String remark = ""; // 备注
		public String radius = "";
	}


	/**
	 * One row of a user remark sheet. Only rows whose mileage parses as a number are kept.
	 */
	private class Annotation
	{
		public String name = "";
		public String mileage = "";
		public String remark = "";
	}

	/**
	 * Reads every sheet of the workbook, classifies it with detectTableType and collects point,
	 * intersect and annotation rows into lists that span all sheets. Returns false when the file
	 * opens as neither xlsx nor xls.
	 */
	private boolean parseRoadText(String strFileText, boolean bConfirm)
	{
		ArrayList<PointRecord> tagPointList = new ArrayList<CodeType.PointRecord>();
		ArrayList<IntersectRecord> tagIntersectList = new ArrayList<CodeType.IntersectRecord>();
		ArrayList<Annotation> tagAnnotationSaveData = new ArrayList<CodeType.Annotation>();
		// 读到不含里程的坐标表时置为 false
		boolean bHasMileage = true;
		
		TableReader sectionTable = new XlsxTableReader();
		
		// The xlsx reader is tried first. It is closed before being replaced so the xls attempt
		// starts on a fresh reader.
		if (!sectionTable.open(strFileText))
		{
			// 如果解析具备文件格式异常，则强制尝试按照Excel格式解析
			sectionTable.close();
			sectionTable = new XlsTableReader();

			if (!sectionTable.open(strFileText))
			{
				return false;
			}
		}

		int sheetNum = sectionTable.getSheetCount();
		// Each sheet is classified on its own, and sheets of an unknown type fall through to
		// default and are skipped. Because the lists are shared, "the last record" in later checks
		// may come from an earlier sheet.
		for (int recordIndex = 0; recordIndex < sheetNum; recordIndex++)
		{
			PointRecord tagPointRecord;
			sectionTable.setSheet(recordIndex);
			int nRecordNum = sectionTable.getRowCount();
			
			switch (detectTableType(sectionTable))
			{
			case 2:
				for (int j = 0; j < nRecordNum; ++j)
				{
					String tagSegment = sectionTable.getCell(j, 4); // 接上页

					// Rows whose column 4 contains 接上页 are skipped entirely, including their
					// broken-chain column.
					if (tagSegment.indexOf("接上页") < 0)
					{
						PointRecord tagPointItem = new PointRecord();
						tagPointItem.name = sectionTable.getCell(j, 0); // 桩号
						tagPointItem.x = sectionTable.getCell(j, 1);
						tagPointItem.y = sectionTable.getCell(j, 2);
						tagPointItem.station = sectionTable.getCell(j, 3);
						tagPointItem.slopeLength = sectionTable.getCell(j, 5); // 坡长
						String strGradeA = sectionTable.getCell(j, 6); // 坡度
						String strGradeB = sectionTable.getCell(j, 7); // 坡度

						// A newline after the first character splits the cell into grade and
						// crown. For example "2.5\n1.5" gives frontGrade "2.5" and frontCrown
						// "1.5". A one-line cell, or one starting with a newline, is copied into
						// both fields.
						if (strGradeA.indexOf('\n') > 0)
						{
							String[] strValue = strGradeA.split("\n");
							if (strValue != null)
							{
								if (strValue.length > 0)
									tagPointItem.frontGrade = strValue[0];
								if (strValue.length > 1)
									tagPointItem.frontCrown = strValue[1];
							}
						}
						else
						{
							tagPointItem.frontGrade = strGradeA;
							tagPointItem.frontCrown = strGradeA;
						}

						if (strGradeB.indexOf('\n') > 0)
						{
							String[] strValue = strGradeB.split("\n");
							if (strValue != null)
							{
								if (strValue.length > 0)
									tagPointItem.backGrade = strValue[0];
								if (strValue.length > 1)
									tagPointItem.backCrown = strValue[1];
							}
						}
						else
						{
							tagPointItem.backGrade = strGradeB;
							tagPointItem.backCrown = strGradeB;
						}

						tagPointItem.remark = sectionTable.getCell(j, 17); // 备注

						// The comparison is on raw text, so only cells reading exactly "2" and "3"
						// are dropped. "2.0" and "3.0" pass through to numeric parsing.
						if (!tagPointItem.x.equals("2") || !tagPointItem.y.equals("3"))
						{
							// 对于 x = 2 y = 3 的特殊项过滤
							try
							{
								// A row counts as having a coordinate only when |x| + |y| >
								// 0.0001. For example x = 0 and y = 0.00005 gives 0.00005, so the
								// row has no coordinate. Non-numeric text leaves the flag false,
								// because the exception is swallowed.
								double dMile = Double.valueOf(tagPointItem.x);
								double dOff = Double.valueOf(tagPointItem.y);
								if ((Math.abs(dMile) + Math.abs(dOff)) > 0.0001)
								{
									tagPointItem.hasCoordinate = true;
								}
							}
							catch (NumberFormatException e)
							{
							}

							try
							{
								Double.valueOf(tagPointItem.remark);
								tagPointItem.remarkIsNumber = true;
							}
							catch (NumberFormatException e)
							{
							}

							// A row is kept when it has a coordinate or a numeric remark, so
							// remark-only rows enter the list with whatever x and y text they had.
							if (tagPointItem.hasCoordinate || tagPointItem.remarkIsNumber)
							{
								tagPointList.add(tagPointItem);
							}
						}

						// Broken-chain items go straight into the MultiStakeRoadManage singleton
						// while parsing. This happens whether or not the row became a point and
						// whether or not bConfirm is set.
						String strBrokenChain = sectionTable.getCell(j, 20);
						if (strBrokenChain.startsWith("长链") || strBrokenChain.startsWith("短链"))
						{
							// Text before the first K or k is cut off. Exactly one "=" must
							// remain, for example "K1+200=K1+180" gives the before and after
							// mileages "K1+200" and "K1+180".
							strBrokenChain = strBrokenChain.substring(strBrokenChain.toUpperCase().indexOf("K"));

							String[] strValue = strBrokenChain.split("=");
							if (strValue.length == 2)
							{
								tagBrokenChainItem tagBrokenChainItem = new tagBrokenChainItem();
								tagBrokenChainItem.setBeforMileage(parseMileage(strValue[0].trim()));
								tagBrokenChainItem.setAfterMileage(parseMileage(strValue[1].trim()));
								MultiStakeRoadManage.getInstance().addBrokenChainItem(tagBrokenChainItem);
							}
						}

					}
				}
				break;

			case 3:
				for (int j = 0; j < nRecordNum; ++j)
				{
					PointRecord tagPointItem = new PointRecord();
					tagPointItem.name = sectionTable.getCell(j, 0); // 桩号
					tagPointItem.station = sectionTable.getCell(j, 1); // 试桩号
					tagPointItem.x = sectionTable.getCell(j, 2);
					tagPointItem.y = sectionTable.getCell(j, 3);

					tagPointItem.slopeLength = sectionTable.getCell(j, 6); // 坡长
					// In this layout column 8 feeds the front fields and column 7 the back fields,
					// the reverse of the type 2 column order.
					String strGradeA = sectionTable.getCell(j, 8); // 坡度
					String strGradeB = sectionTable.getCell(j, 7); // 坡度

					if (strGradeA.indexOf('\n') > 0)
					{
						String[] strValue = strGradeA.split("\n");
						if (strValue != null)
						{
							if (strValue.length > 0)
								tagPointItem.frontGrade = strValue[0];
							if (strValue.length > 1)
								tagPointItem.frontCrown = strValue[1];
						}
					}
					else
					{
						tagPointItem.frontGrade = strGradeA;
						tagPointItem.frontCrown = strGradeA;
					}

					if (strGradeB.indexOf('\n') > 0)
					{
						String[] strValue = strGradeB.split("\n");
						if (strValue != null)
						{
							if (strValue.length > 0)
								tagPointItem.backGrade = strValue[0];
							if (strValue.length > 1)
								tagPointItem.backCrown = strValue[1];
						}
					}
					else
					{
						tagPointItem.backGrade = strGradeB;
						tagPointItem.backCrown = strGradeB;
					}

					tagPointItem.remark = sectionTable.getCell(j, 21); // 备注

					// Same textual filter as type 2, but on "3" and "4".
					if (!tagPointItem.x.equals("3") || !tagPointItem.y.equals("4"))
					{
						try
						{
							double dMile = Double.valueOf(tagPointItem.x);
							double dOff = Double.valueOf(tagPointItem.y);
							if ((Math.abs(dMile) + Math.abs(dOff)) > 0.0001)
							{
								tagPointItem.hasCoordinate = true;
							}
						}
						catch (NumberFormatException e)
						{
						}

						try
						{
							Double.valueOf(tagPointItem.remark);
							tagPointItem.remarkIsNumber = true;
						}
						catch (NumberFormatException e)
						{
						}

						if (tagPointItem.hasCoordinate || tagPointItem.remarkIsNumber)
						{
							tagPointList.add(tagPointItem);
						}
					}
				}
				break;
				
			case 10:
				// 获取IP点表
				for (int j = 1; j < nRecordNum; ++j)
				{
					PointRecord tagPointItem = new PointRecord();
					tagPointItem.name = sectionTable.getCell(j, 0); // 点名
					tagPointItem.x = sectionTable.getCell(j, 1); // X坐标
					tagPointItem.y = sectionTable.getCell(j, 2); // Y坐标
					tagPointItem.frontGrade = sectionTable.getCell(j, 3); // 前缓曲参数
					tagPointItem.backGrade = sectionTable.getCell(j, 4); // 后缓曲参数
					tagPointItem.slopeLength = sectionTable.getCell(j, 5); // 高程
					tagPointItem.frontCrown = sectionTable.getCell(j, 6); // 前路拱
					tagPointItem.backCrown = sectionTable.getCell(j, 7); // 后路拱
					tagPointItem.remark = ""; // 备注

					try
					{
						double dMile = Double.valueOf(tagPointItem.x);
						double dOff = Double.valueOf(tagPointItem.y);
						if ((Math.abs(dMile) + Math.abs(dOff)) > 0.0001)
						{
							tagPointItem.hasCoordinate = true;
						}
					}
					catch (NumberFormatException e)
					{
					}

					if (tagPointItem.hasCoordinate)
					{
						tagPointList.add(tagPointItem);
					}
				}
				bHasMileage = false;
				break;
				
			case 11:
				// 获取IP点表
				for (int j = 1; j < nRecordNum; ++j)
				{
					PointRecord tagPointItem = new PointRecord();
					tagPointItem.name = sectionTable.getCell(j, 0); // 点名
					tagPointItem.x = sectionTable.getCell(j, 1); // X坐标
					tagPointItem.y = sectionTable.getCell(j, 2); // Y坐标
					tagPointItem.slopeLength = sectionTable.getCell(j, 3); // 高程
					tagPointItem.frontGrade = sectionTable.getCell(j, 4); // 前缓曲参数
					tagPointItem.frontCrown = sectionTable.getCell(j, 5); // 前路拱
					tagPointItem.backGrade = sectionTable.getCell(j, 6); // 后缓曲参数
					tagPointItem.backCrown = sectionTable.getCell(j, 7); // 后路拱
					tagPointItem.remark = ""; // 备注

					try
					{
						double dMile = Double.valueOf(tagPointItem.x);
						double dOff = Double.valueOf(tagPointItem.y);
						if ((Math.abs(dMile) + Math.abs(dOff)) > 0.0001)
						{
							tagPointItem.hasCoordinate = true;
						}
					}
					catch (NumberFormatException e)
					{
					}

					if (tagPointItem.hasCoordinate)
					{
						tagPointList.add(tagPointItem);
					}
				}
				bHasMileage = false;
				break;

			case 1:
				// 获取IP点表
				for (int j = 0; j < nRecordNum; ++j)
				{
					PointRecord tagPointItem = new PointRecord();
					tagPointItem.name = sectionTable.getCell(j, 0); // 点名
					tagPointItem.x = sectionTable.getCell(j, 1); // X坐标
					tagPointItem.y = sectionTable.getCell(j, 2); // Y坐标
					tagPointItem.station = sectionTable.getCell(j, 3);
					tagPointItem.slopeLength = sectionTable.getCell(j, 6);
					tagPointItem.backGrade = sectionTable.getCell(j, 7);
					tagPointItem.frontGrade = sectionTable.getCell(j, 8);
					tagPointItem.backCrown = sectionTable.getCell(j, 9);
					tagPointItem.frontCrown = sectionTable.getCell(j, 10);
					tagPointItem.remark = sectionTable.getCell(j, 20); // 备注
					tagPointItem.radius = sectionTable.getCell(j, 23);

					try
					{
						double dMile = Double.valueOf(tagPointItem.x);
						double dOff = Double.valueOf(tagPointItem.y);
						if ((Math.abs(dMile) + Math.abs(dOff)) > 0.0001)
						{
							tagPointItem.hasCoordinate = true;
						}
					}
					catch (NumberFormatException e)
					{
					}

					try
					{
						Double.valueOf(tagPointItem.remark);
						tagPointItem.remarkIsNumber = true;
					}
					catch (NumberFormatException e)
					{
					}

					if (tagPointItem.hasCoordinate || tagPointItem.remarkIsNumber)
					{
						tagPointList.add(tagPointItem);
					}
				}
				break;

			case 6:
				// 获取IP点表
				for (int j = 0; j < nRecordNum; ++j)
				{
					// A row is skipped when its column 0 equals the name of the last collected
					// record and that record has a coordinate. This removes a stake repeated
					// across a page break, even across sheets.
					if (tagPointList.size() > 0)
					{
						tagPointRecord = tagPointList.get(tagPointList.size() - 1);
						if (tagPointRecord.hasCoordinate && sectionTable.getCell(j, 0).equals(tagPointRecord.name))
						{
							continue;
						}
					}

					PointRecord tagPointItem = new PointRecord();
					tagPointItem.name = sectionTable.getCell(j, 0); // 点名
					tagPointItem.x = sectionTable.getCell(j, 1); // X坐标
					tagPointItem.y = sectionTable.getCell(j, 2); // Y坐标
					tagPointItem.station = sectionTable.getCell(j, 3);
					tagPointItem.slopeLength = sectionTable.getCell(j, 5);
					String strGradeA = sectionTable.getCell(j, 6);
					String strGradeB = sectionTable.getCell(j, 7);

					if (strGradeA.indexOf('\n') > 0)
					{
						String[] strValue = strGradeA.split("\n");
						if (strValue != null)
						{
							if (strValue.length > 0)
								tagPointItem.frontGrade = strValue[0];
							if (strValue.length > 1)
								tagPointItem.frontCrown = strValue[1];
						}
					}
					else
					{
						tagPointItem.frontGrade = strGradeA;
						tagPointItem.frontCrown = strGradeA;
					}

					if (strGradeB.indexOf('\n') > 0)
					{
						String[] strValue = strGradeB.split("\n");
						if (strValue != null)
						{
							if (strValue.length > 0)
								tagPointItem.backGrade = strValue[0];
							if (strValue.length > 1)
								tagPointItem.backCrown = strValue[1];
						}
					}
					else
					{
						tagPointItem.backGrade = strGradeB;
						tagPointItem.backCrown = strGradeB;
					}

					tagPointItem.remark = sectionTable.getCell(j, 17); // 备注

					if (!tagPointItem.x.equals("2") || !tagPointItem.y.equals("3"))
					{
						// 对于 x = 2 y = 3 的特殊项过滤

						try
						{
							double dMile = Double.valueOf(tagPointItem.x);
							double dOff = Double.valueOf(tagPointItem.y);
							if ((Math.abs(dMile) + Math.abs(dOff)) > 0.0001)
							{
								tagPointItem.hasCoordinate = true;
							}
						}
						catch (NumberFormatException e)
						{
						}

						try
						{
							Double.valueOf(tagPointItem.remark);
							tagPointItem.remarkIsNumber = true;
						}
						catch (NumberFormatException e)
						{
						}

						if (tagPointItem.hasCoordinate || tagPointItem.remarkIsNumber)
						{
							tagPointList.add(tagPointItem);
						}
					}

					String strBrokenChain = sectionTable.getCell(j, 20);
					if (strBrokenChain.startsWith("长链") || strBrokenChain.startsWith("短链"))
					{
						strBrokenChain = strBrokenChain.substring(strBrokenChain.toUpperCase().indexOf("K"));

						String[] strValue = strBrokenChain.split("=");
						if (strValue.length == 2)
						{
							tagBrokenChainItem tagBrokenChainItem = new tagBrokenChainItem();
							tagBrokenChainItem.setBeforMileage(parseMileage(strValue[0].trim()));
							tagBrokenChainItem.setAfterMileage(parseMileage(strValue[1].trim()));
							MultiStakeRoadManage.getInstance().addBrokenChainItem(tagBrokenChainItem);
						}
					}
				}
				break;

			case 5:
				// 获取IP点表，每个点占三行
				for (int j = 8; j < nRecordNum; j += 3)
				{
					PointRecord tagPointItem = new PointRecord();
					tagPointItem.name = sectionTable.getCell(j, 0); // 点名
					tagPointItem.station = sectionTable.getCell(j, 2);
					tagPointItem.x = sectionTable.getCell(j + 1, 2); // X坐标
					tagPointItem.y = sectionTable.getCell(j + 2, 2); // Y坐标

					try
					{
						double dMile = Double.valueOf(tagPointItem.x);
						double dOff = Double.valueOf(tagPointItem.y);
						if ((Math.abs(dMile) + Math.abs(dOff)) > 0.0001)
						{
							tagPointItem.hasCoordinate = true;
						}
					}
					catch (NumberFormatException e)
					{
					}

					// Grade and crown cells are read only for rows with a coordinate, so
					// remark-only rows leave them empty.
					if (tagPointItem.hasCoordinate)
					{
						tagPointItem.slopeLength = sectionTable.getCell(j + 1, 8); // 长
						tagPointItem.backGrade = sectionTable.getCell(j, 9); // 前
						tagPointItem.backCrown = sectionTable.getCell(j + 2, 9); // 后
						tagPointItem.frontGrade = sectionTable.getCell(j, 10);
						tagPointItem.midGrade = sectionTable.getCell(j + 1, 10);
						tagPointItem.frontCrown = sectionTable.getCell(j + 2, 10);
						tagPointList.add(tagPointItem);
					}

					// 单独记录第三行的数值项
					tagPointItem = new PointRecord();
					tagPointItem.remark = sectionTable.getCell(j + 2, 5);

					try
					{
						Double.valueOf(tagPointItem.remark);
						tagPointItem.remarkIsNumber = true;
					}
					catch (NumberFormatException e)
					{
					}
					if (tagPointItem.remarkIsNumber)
					{
						tagPointList.add(tagPointItem);
					}

					String strBrokenChain = sectionTable.getCell(j, 23);
					if (strBrokenChain.startsWith("长链") || strBrokenChain.startsWith("短链"))
					{
						strBrokenChain = strBrokenChain.substring(strBrokenChain.toUpperCase().indexOf("K"));

						String[] strValue = strBrokenChain.split("=");
						if (strValue.length == 2)
						{
							tagBrokenChainItem tagBrokenChainItem = new tagBrokenChainItem();
							tagBrokenChainItem.setBeforMileage(parseMileage(strValue[0].trim()));
							tagBrokenChainItem.setAfterMileage(parseMileage(strValue[1].trim()));
							MultiStakeRoadManage.getInstance().addBrokenChainItem(tagBrokenChainItem);
						}
					}
				}
				break;

			case 9:
				// 获取IP点表
				for (int j = 1; j < nRecordNum; j++)
				{
					PointRecord tagPointItem = new PointRecord();
					tagPointItem.name = sectionTable.getCell(j, 1); // 点名
					tagPointItem.x = sectionTable.getCell(j, 2); // X坐标
					tagPointItem.y = sectionTable.getCell(j, 3); // Y坐标
					tagPointItem.frontGrade = sectionTable.getCell(j, 4);
					tagPointItem.slopeLength = sectionTable.getCell(j, 5);
					tagPointItem.frontCrown = sectionTable.getCell(j, 6);
					tagPointItem.backGrade = "";
					tagPointItem.backCrown = "";
					tagPointItem.remark = ""; // 备注

					try
					{
						double dMile = Double.valueOf(tagPointItem.x);
						double dOff = Double.valueOf(tagPointItem.y);
						if ((Math.abs(dMile) + Math.abs(dOff)) > 0.0001)
						{
							tagPointItem.hasCoordinate = true;
						}
					}
					catch (NumberFormatException e)
					{
					}

					if (tagPointItem.hasCoordinate)
					{
						tagPointList.add(tagPointItem);
					}
				}
				bHasMileage = false;
				break;

			case 12:
				// 获取IP点表
				for (int j = 3; j < nRecordNum; ++j)
				{
					PointRecord tagPointItem = new PointRecord();
					tagPointItem.name = sectionTable.getCell(j, 0); // 点名
					tagPointItem.x = sectionTable.getCell(j, 1); // X坐标
					tagPointItem.y = sectionTable.getCell(j, 2); // Y坐标
					tagPointItem.station = sectionTable.getCell(j, 3);
					tagPointItem.slopeLength = sectionTable.getCell(j, 4);
					tagPointItem.frontGrade = sectionTable.getCell(j, 5);
					tagPointItem.frontCrown = sectionTable.getCell(j, 6);
					tagPointItem.backGrade = "";
					tagPointItem.backCrown = "";
					tagPointItem.remark = ""; // 备注

					try
					{
						double dMile = Double.valueOf(tagPointItem.x);
						double dOff = Double.valueOf(tagPointItem.y);
						if ((Math.abs(dMile) + Math.abs(dOff)) > 0.0001)
						{
							tagPointItem.hasCoordinate = true;
						}
					}
					catch (NumberFormatException e)
					{
					}

					if (tagPointItem.hasCoordinate)
					{
						tagPointList.add(tagPointItem);
					}
				}
				bHasMileage = false;
				break;

			case 13:
				// 获取IP点表
				for (int j = 2; j < nRecordNum; ++j)
				{
					PointRecord tagPointItem = new PointRecord();
					tagPointItem.name = sectionTable.getCell(j, 0).trim(); // 点名
					tagPointItem.x = sectionTable.getCell(j, 1).trim(); // X坐标
					tagPointItem.y = sectionTable.getCell(j, 2).trim(); // Y坐标
					tagPointItem.station = sectionTable.getCell(j, 3).trim();
					tagPointItem.slopeLength = sectionTable.getCell(j, 4).trim();
					String strGradeA = sectionTable.getCell(j, 5).trim();
					String strGradeB = sectionTable.getCell(j, 6).trim();
					tagPointItem.remark = ""; // 备注

					if (strGradeA.indexOf('\n') > 0)
					{
						String[] strValue = strGradeA.split("\n");
						if (strValue != null)
						{
							if (strValue.length > 0)
								tagPointItem.frontGrade = strValue[0];
							if (strValue.length > 1)
								tagPointItem.frontCrown = strValue[1];
						}
					}
					else
					{
						tagPointItem.frontGrade = strGradeA;
						tagPointItem.frontCrown = strGradeA;
					}

					if (strGradeB.indexOf('\n') > 0)
					{
						String[] strValue = strGradeB.split("\n");
						if (strValue != null)
						{
							if (strValue.length > 0)
								tagPointItem.backGrade = strValue[0];
							if (strValue.length > 1)
								tagPointItem.backCrown = strValue[1];
						}
					}
					else
					{
						tagPointItem.backGrade = strGradeB;
						tagPointItem.backCrown = strGradeB;
					}

					if (!tagPointItem.x.equals("2") || !tagPointItem.y.equals("3"))
					{
						// 对于 x = 2 y = 3 的特殊项过滤

						try
						{
							double dMile = Double.valueOf(tagPointItem.x);
							double dOff = Double.valueOf(tagPointItem.y);
							if ((Math.abs(dMile) + Math.abs(dOff)) > 0.0001)
							{
								tagPointItem.hasCoordinate = true;
							}
						}
						catch (NumberFormatException e)
						{
						}

						if (tagPointItem.hasCoordinate)
						{
							if (tagPointList.size() > 0)
							{
								PointRecord tagPRecord = tagPointList.get(tagPointList.size() - 1);

								// A row whose x and y text both equal those of the last record is
								// dropped as a repeat.
								if (tagPRecord.y.equals(tagPointItem.y) && tagPRecord.x.equals(tagPointItem.x))
								{
									// 重复项去除
									continue;
								}
								else
								{
									// 桩号相同时， 匝道 与主线部分混在一起， 添加 -1 -2 后缀
									if (tagPointItem.name.indexOf('-') > 0)
									{
										// 存在类似桩号, 自动添加后缀
										if (tagPRecord.name.indexOf('-') < 0)
										{
											// 上一项无后缀
											tagPointItem.name = tagPRecord.name + "-1";
										}
										else
										{
											// 上一项有后缀
											tagPointItem.name = tagPRecord.name.substring(0, tagPRecord.name.indexOf('-')) + "-2";
										}
									}
								}
							}

							tagPointList.add(tagPointItem);
						}
					}
				}
				bHasMileage = false;
				break;
				

			case 0:
				// 获取IP点表
				for (int j = 0; j < nRecordNum; j++)
				{
					PointRecord tagPointItem = new PointRecord();
					tagPointItem.name = sectionTable.getCell(j, 3); // 桩号

					tagPointItem.x = sectionTable.getCell(j, 4);
					tagPointItem.y = sectionTable.getCell(j, 5);
					tagPointItem.station = sectionTable.getCell(j, 6);

					tagPointItem.slopeLength = sectionTable.getCell(j, 9); // 坡长
					tagPointItem.backGrade = sectionTable.getCell(j, 10); // 坡度
					tagPointItem.frontGrade = sectionTable.getCell(j, 11);
					tagPointItem.backCrown = sectionTable.getCell(j, 12); // 路拱
					tagPointItem.frontCrown = sectionTable.getCell(j, 13);
					tagPointItem.remark = sectionTable.getCell(j, 23); // 备注
					tagPointItem.radius = sectionTable.getCell(j, 26); // 半径

					try
					{
						double dMile = Double.valueOf(tagPointItem.x);
						double dOff = Double.valueOf(tagPointItem.y);
						if ((Math.abs(dMile) + Math.abs(dOff)) > 0.0001)
						{
							tagPointItem.hasCoordinate = true;
						}
					}
					catch (NumberFormatException e)
					{
					}

					try
					{
						Double.valueOf(tagPointItem.remark);
						tagPointItem.remarkIsNumber = true;
					}
					catch (NumberFormatException e)
					{
					}

					if (tagPointItem.hasCoordinate || tagPointItem.remarkIsNumber)
					{
						tagPointList.add(tagPointItem);
					}
				}
				break;

			case 14:
				// 获取IP点表，每个点占六行
				for (int j = 9; j < nRecordNum; j += 6)
				{
					PointRecord tagPointItem = new PointRecord();
					tagPointItem.name = sectionTable.getCell(j, 0); // 点名
					tagPointItem.station = sectionTable.getCell(j, 2);
					tagPointItem.x = sectionTable.getCell(j + 2, 2); // X坐标
					tagPointItem.y = sectionTable.getCell(j + 4, 2); // Y坐标
					tagPointItem.slopeLength = sectionTable.getCell(j + 2, 8); // 长
					tagPointItem.frontGrade = sectionTable.getCell(j, 10);
					tagPointItem.backGrade = sectionTable.getCell(j, 9);
					tagPointItem.frontCrown = sectionTable.getCell(j + 4, 10);
					tagPointItem.backCrown = sectionTable.getCell(j + 3, 9);
					tagPointItem.remark = sectionTable.getCell(j - 3, 5);

					try
					{
						double dMile = Double.valueOf(tagPointItem.x);
						double dOff = Double.valueOf(tagPointItem.y);
						if ((Math.abs(dMile) + Math.abs(dOff)) > 0.0001)
						{
							tagPointItem.hasCoordinate = true;
						}
					}
					catch (NumberFormatException e)
					{
					}

					try
					{
						Double.valueOf(tagPointItem.remark);
						tagPointItem.remarkIsNumber = true;
					}
					catch (NumberFormatException e)
					{
					}

					// remarkIsNumber is computed but not used here. Only rows with a coordinate
					// are kept.
					if (tagPointItem.hasCoordinate)
					{
						tagPointList.add(tagPointItem);
					}
				}
				break;

			case 4:
				// 获取IP点表
				for (int j = 0; j < nRecordNum; j++)
				{
					PointRecord tagPointItem = new PointRecord();
					tagPointItem.name = sectionTable.getCell(j, 3); // 桩号
					tagPointItem.x = sectionTable.getCell(j, 4);
					tagPointItem.y = sectionTable.getCell(j, 5);
					tagPointItem.station = sectionTable.getCell(j, 6);
					tagPointItem.remark = sectionTable.getCell(j, 22);
					tagPointItem.radius = sectionTable.getCell(j, 23);

					try
					{
						double dMile = Double.valueOf(tagPointItem.x);
						double dOff = Double.valueOf(tagPointItem.y);
						if ((Math.abs(dMile) + Math.abs(dOff)) > 0.0001)
						{
							tagPointItem.hasCoordinate = true;
						}
					}
					catch (NumberFormatException e)
					{
					}

					try
					{
						Double.valueOf(tagPointItem.remark);
						tagPointItem.remarkIsNumber = true;
					}
					catch (NumberFormatException e)
					{
					}

					// Grades, crowns, cambers and curbs are taken from row j and row j+1 only for
					// coordinate rows. Rows with only a numeric remark are kept without them.
					if (tagPointItem.hasCoordinate)
					{
						tagPointItem.backGrade = sectionTable.getCell(j, 8);
						tagPointItem.frontGrade = sectionTable.getCell(j + 1, 8);
						tagPointItem.slopeLength = sectionTable.getCell(j, 9);
						tagPointItem.midGrade = sectionTable.getCell(j + 1, 9);
						tagPointItem.backCrown = sectionTable.getCell(j, 10);
						tagPointItem.frontCrown = sectionTable.getCell(j + 1, 10);
						tagPointItem.frontCamber = sectionTable.getCell(j, 11);
						tagPointItem.backCamber = sectionTable.getCell(j + 1, 11);
						tagPointItem.frontCurb = sectionTable.getCell(j, 12);
						tagPointItem.backCurb = sectionTable.getCell(j + 1, 12);
					}

					if (tagPointItem.hasCoordinate || tagPointItem.remarkIsNumber)
					{
						tagPointList.add(tagPointItem);
					}
				}
				break;

			case 7:
				// 获取IP点表
				for (int j = 0; j < nRecordNum; j++)
				{
					PointRecord tagPointItem = new PointRecord();
					tagPointItem.x = sectionTable.getCell(j, 2);
					tagPointItem.y = sectionTable.getCell(j, 3);

					tagPointItem.name = sectionTable.getCell(j, 0); // 桩号
					tagPointItem.station = sectionTable.getCell(j, 1); // 试桩号
					tagPointItem.slopeLength = sectionTable.getCell(j, 5);
					tagPointItem.frontGrade = sectionTable.getCell(j, 6);
					tagPointItem.backGrade = sectionTable.getCell(j, 8);
					tagPointItem.frontCrown = sectionTable.getCell(j, 7);
					tagPointItem.backCrown = sectionTable.getCell(j, 9);

					// The remark comes from the row above, column 19, not from the point's own
					// row.
					tagPointItem.remark = sectionTable.getCell(j - 1, 19);

					if (!tagPointItem.x.equals("3") || !tagPointItem.y.equals("4"))
					{
						try
						{
							double dMile = Double.valueOf(tagPointItem.x);
							double dOff = Double.valueOf(tagPointItem.y);
							if ((Math.abs(dMile) + Math.abs(dOff)) > 0.0001)
							{
								tagPointItem.hasCoordinate = true;
							}

						}
						catch (NumberFormatException e)
						{
						}

						try
						{
							Double.valueOf(tagPointItem.remark);
							tagPointItem.remarkIsNumber = true;
						}
						catch (NumberFormatException e)
						{
						}
					}

					if (tagPointItem.hasCoordinate)
					{
						tagPointList.add(tagPointItem);
					}
				}
				break;

			case 8:
				// 获取IP点表，每个点占六行
				for (int j = 4; j < nRecordNum; j += 6)
				{
					PointRecord tagPointItem = new PointRecord();
					tagPointItem.name = sectionTable.getCell(j, 0); // 桩号
					tagPointItem.station = sectionTable.getCell(j, 1); // 试桩号
					tagPointItem.x = sectionTable.getCell(j + 2, 1);
					tagPointItem.y = sectionTable.getCell(j + 4, 1);
					tagPointItem.frontGrade = sectionTable.getCell(j, 5);
					tagPointItem.slopeLength = sectionTable.getCell(j + 2, 4);
					tagPointItem.backGrade = "";
					tagPointItem.frontCrown = sectionTable.getCell(j + 4, 5);
					tagPointItem.backCrown = "";
					tagPointItem.remark = sectionTable.getCell(j - 3, 12);

					try
					{
						double dMile = Double.valueOf(tagPointItem.x);
						double dOff = Double.valueOf(tagPointItem.y);
						if ((Math.abs(dMile) + Math.abs(dOff)) > 0.0001)
						{
							tagPointItem.hasCoordinate = true;
						}
					}
					catch (NumberFormatException e)
					{
					}

					try
					{
						Double.valueOf(tagPointItem.remark);
						tagPointItem.remarkIsNumber = true;
					}
					catch (NumberFormatException e)
					{
					}

					if (tagPointItem.hasCoordinate)
					{
						tagPointList.add(tagPointItem);
					}
				}
				break;

			case 15:				
				// 获取IP点表
				for (int j = 1; j < nRecordNum; j++)
				{
					PointRecord tagPointItem = new PointRecord();
					tagPointItem.name = sectionTable.getCell(j, 0); // 点名
					tagPointItem.station = sectionTable.getCell(j, 1);
					tagPointItem.x = sectionTable.getCell(j, 2);
					tagPointItem.y = sectionTable.getCell(j, 3);
					tagPointItem.slopeLength = sectionTable.getCell(j, 4);
					tagPointItem.frontGrade = sectionTable.getCell(j, 5);
					tagPointItem.frontCrown = sectionTable.getCell(j, 6);

					try
					{
						double dMile = Double.valueOf(tagPointItem.x);
						double dOff = Double.valueOf(tagPointItem.y);
						if ((Math.abs(dMile) + Math.abs(dOff)) > 0.0001)
						{
							tagPointItem.hasCoordinate = true;
						}
					}
					catch (NumberFormatException e)
					{
					}

					if (tagPointItem.hasCoordinate)
					{
						tagPointList.add(tagPointItem);
					}
				}
				bHasMileage = false;
				break;

			case 81: // 获取交叉表
				for (int j = 1; j < nRecordNum; j++)
				{
					IntersectRecord tagIntersectItem = new IntersectRecord();
					tagIntersectItem.pointName = sectionTable.getCell(j, 1);
					tagIntersectItem.pointMileage = sectionTable.getCell(j, 2);
					tagIntersectItem.northing = sectionTable.getCell(j, 3);
					tagIntersectItem.easting = sectionTable.getCell(j, 4);

					// Radius and spirals are taken from the previous row, and only once one
					// intersect row has been accepted. The first accepted point therefore always
					// has empty curve data.
					if (tagIntersectList.size() != 0)
					{
						tagIntersectItem.radius = sectionTable.getCell(j - 1, 7);
						tagIntersectItem.spiralIn = sectionTable.getCell(j - 1, 8);
						tagIntersectItem.spiralOut = sectionTable.getCell(j - 1, 9);
					}

					// Rows whose northing or easting is not numeric are skipped without stopping
					// the loop. The next accepted row still reads curve data from the row just
					// above it.
					try
					{
						double dTmp = Double.valueOf(tagIntersectItem.northing);
						dTmp = Double.valueOf(tagIntersectItem.easting);
					}
					catch (NumberFormatException e)
					{
						continue;
					}

					tagIntersectList.add(tagIntersectItem);
				}
				break;

			case 82: // 获取交叉表
				for (int j = 1; j < nRecordNum + 1; j++)
				{
					IntersectRecord tagIntersectItem = new IntersectRecord();
					// Same as type 81 with every column shifted one to the left.
					tagIntersectItem.pointName = sectionTable.getCell(j, 0);
					tagIntersectItem.pointMileage = sectionTable.getCell(j, 1);
					tagIntersectItem.northing = sectionTable.getCell(j, 2);
					tagIntersectItem.easting = sectionTable.getCell(j, 3);

					if (tagIntersectList.size() != 0)
					{
						tagIntersectItem.radius = sectionTable.getCell(j - 1, 6);
						tagIntersectItem.spiralIn = sectionTable.getCell(j - 1, 7);
						tagIntersectItem.spiralOut = sectionTable.getCell(j - 1, 8);
					}

					try
					{
						double dTmp = Double.valueOf(tagIntersectItem.northing);
						dTmp = Double.valueOf(tagIntersectItem.easting);
					}
					catch (NumberFormatException e)
					{
						continue;
					}

					tagIntersectList.add(tagIntersectItem);
				}
				break;
				
			case 107:
				// 获取用户数据文件的备注
				for (int j = 0; j < nRecordNum; j++)
				{				
					Annotation item = new Annotation();
					item.name = sectionTable.getCell(j, 1);
					item.mileage = sectionTable.getCell(j, 2); // 桩号

					// 线路备注
					String strDataKey = sectionTable.getCell(j, 3);
					// The remark falls back to column 4 when column 3 is empty.
					if (strDataKey.isEmpty())
					{
						strDataKey = sectionTable.getCell(j, 4);
					}
					item.remark = strDataKey;

					try
					{
						// Rows whose mileage is not a plain number, including header rows, are
						// dropped.
						Double.valueOf(item.mileage);
					}
					catch (NumberFormatException e)
					{
						continue;
					}

					tagAnnotationSaveData.add(item);
				}
				break;

			default:			
				break;	
			}
		}

		sectionTable.close();

		// Annotations are saved on every successful open, even when none were found and before the
		// bConfirm branch.
		saveSectionItems(tagAnnotationSaveData);
		
		// When bConfirm is true the workbook is still read in full, and annotations and
		// broken-chain items are still stored, but no point or intersect list is imported and the
		// result is always false.
		if (bConfirm)
		{
			return false;
		}
		else
		{
			// Intersect rows take precedence: if any sheet produced at least one, every collected
			// point record is ignored.
			if (tagIntersectList.size() > 0)
			{
				return importIntersectList(tagIntersectList);
			}
			else
			{
				return importPointList(tagPointList, bHasMileage);
			}
		}
	}


}
