package com.melvilor.project.format;
import android.util.Log;

public class CodeType extends DeviceModel{

	/**
	 * Excel 表格分析
	 * 根据表头单元格的内容识别交点表的格式, 无法识别时返回 -1
	 */
	private int detectTableType( RoadFileFormat.TableReader file) {
		
		// Starting at 2 matters: when every header cell of format 2 matches, none of the later
		// branches run, so this default is what gets returned.
		int nTableType = 2;
		
		// Line breaks are removed because wrapped header cells store the label over several lines.
		// A plain substring test would otherwise miss labels such as "交点序号".
		if (file.getCellText(2, 3).replace("\n", "").indexOf("交点序号") >= 0
				&& file.getCellText(2, 4).indexOf("交点坐标") >= 0 && file.getCellText(2, 6).replace("\n", "").indexOf("交点桩号") >= 0
				&& file.getCellText(3, 9).indexOf("半径R") >= 0 && file.getCellText(3,10).indexOf("第一缓和曲线参数A1") >= 0
				&& file.getCellText(3, 11).indexOf("第一缓和曲线长度Ls1") >= 0 && file.getCellText(3, 12).indexOf("第二缓和曲线参数A2") >= 0
				&& file.getCellText(3, 13).indexOf("第二缓和曲线长度Ls2") >= 0 && file.getCellText(3, 23).indexOf("直线长度") >= 0) {
			// Formats 0 and 1 are tested before the format 2 check. A sheet matching either of
			// them never reaches the later branches.
			nTableType = 0;
		}
		else if(file.getCellText(2, 0).replace("\n", "").indexOf("交点序号") >= 0
			&& file.getCellText(2, 1).indexOf("交点坐标") >= 0 && file.getCellText(2, 3).replace("\n", "").indexOf("交点桩号") >= 0
			&& file.getCellText(3, 6).indexOf("半径R") >= 0 && file.getCellText(3,7).indexOf("第一缓和曲线参数A1") >= 0
			&& file.getCellText(3, 8).indexOf("第一缓和段长Ls1") >= 0 && file.getCellText(3, 9).indexOf("第二缓和曲线参数A2") >= 0
            && file.getCellText(3, 10).indexOf("第二缓和段长Ls2") >= 0 && file.getCellText(3, 20).indexOf("直线长度") >= 0) {
			nTableType = 1;
		}
		//表头不完全符合交点表格式2时, 依次检查其余格式; 完全符合时保持格式2
		else if(file.getCellText(2, 0).replace("\n", "").indexOf("交点号") < 0
				|| file.getCellText(2, 1).indexOf("交点坐标") < 0 || file.getCellText(2, 3).replace("\n", "").indexOf("交点桩号") < 0
				|| file.getCellText(3, 5).indexOf("半径") < 0 || file.getCellText(3, 6).indexOf("缓和曲") < 0
				|| file.getCellText(4, 6).indexOf("线长度") < 0 || file.getCellText(3, 7).indexOf("缓和曲") < 0
				|| file.getCellText(4, 7).indexOf("线参数") < 0 || file.getCellText(3, 17).indexOf("直线段") < 0
				|| file.getCellText(4, 17).indexOf("长") < 0)
		{
			// This branch is reached only when at least one cell of the split-header format 2
			// layout fails to match. Each header is then tried in turn, and the first match wins.
			if (file.getCellText(2, 0).replace("\n", "").indexOf("交点号") >= 0
					&& file.getCellText(2, 1).indexOf("交点坐标") >= 0 && file.getCellText(2, 3).replace("\n", "").indexOf("交点桩号") >= 0
					&& file.getCellText(3, 5).indexOf("半径") >= 0 && file.getCellText(3, 6).replace("\n", "").indexOf("缓和曲线长度") >= 0
					&& file.getCellText(3, 7).replace("\n", "").indexOf("缓和曲线参数") >= 0  && file.getCellText(3, 17).replace("\n", "").indexOf("直线段长") >= 0)
			{
				// This is the same layout as format 2, but with the radius and spiral labels in
				// one cell each, newline-stripped, instead of split over rows 3 and 4.
				nTableType = 2;
			}
			else if (file.getCellText(0, 0).indexOf("交点号") >= 0
					&& file.getCellText(0, 1).indexOf("交点坐标") >= 0 && file.getCellText(0, 3).indexOf("交点桩号") >= 0
					&& file.getCellText(1, 5).indexOf("半径") >= 0 && file.getCellText(1, 6).indexOf("缓和曲线长度") >= 0
					&& file.getCellText(1, 7).indexOf("缓和曲线参数") >= 0  && file.getCellText(1, 17).indexOf("直线段长") >= 0)
			{
				// This is the same single-cell layout with the header moved up to rows 0 and 1 and
				// no newline stripping.
				nTableType = 2;
			}
			else if (file.getCellText(2, 0).replace("\n", "").indexOf("交点号") >= 0
					&& file.getCellText(2, 1).indexOf("交点坐标") >= 0 && file.getCellText(2, 3).replace("\n", "").indexOf("交点桩号") >= 0
					&& file.getCellText(3, 5).indexOf("半径") >= 0 && file.getCellText(3, 6).replace("\n", "").indexOf("缓和曲线长度") >= 0
					&& file.getCellText(3, 7).replace("\n", "").indexOf("缓和曲线参数") >= 0  && file.getCellText(3, 17).replace("\n", "").indexOf("直线段长") >= 0)
		    {
				nTableType = 2;
			}
			else if (file.getCellText(2, 0).replace("\n", "").indexOf("交点号JD") >= 0
					&& file.getCellText(2, 1).replace("\n", "").indexOf("交点桩号") >= 0 && file.getCellText(2, 2).indexOf("交点坐标") >= 0
					&& file.getCellText(3, 6).indexOf("半径") >= 0 && file.getCellText(3,7).replace("\n", "").indexOf("缓和曲线参数") >= 0
					&& file.getCellText(3, 8).replace("\n", "").indexOf("缓和曲线长度") >= 0  && file.getCellText(3, 21).indexOf("直线长度") >= 0)
			{
				nTableType = 3;
			}
			else if (file.getCellText(2, 3).replace("\n", "").indexOf("交点序号") >= 0
					&& file.getCellText(2, 4).indexOf("交点坐标") >= 0 && file.getCellText(2, 6).replace("\n", "").indexOf("交点桩号") >= 0
					&& file.getCellText(3, 8).indexOf("第一缓和曲线A1/Ls1") >= 0 && file.getCellText(3,9).indexOf("第一园曲线R1/La1") >= 0
					&& file.getCellText(3, 10).indexOf("第二缓和曲线A2/Ls2") >= 0 && file.getCellText(3, 11).indexOf("第二园曲线R2/La2") >= 0
					&& file.getCellText(3, 12).indexOf("第三缓和曲线A3/Ls3") >= 0  && file.getCellText(3, 22).indexOf("直线长度") >= 0)
			{
				nTableType = 4;
			}
			else if (file.getCellText(3, 1).indexOf("交点桩号") >= 0
					&& file.getCellText(6, 1).indexOf("交点坐标") >= 0 && file.getCellText(3, 5).indexOf("曲线间") >= 0
					&& file.getCellText(5, 5).indexOf("直线长") >= 0 && file.getCellText(4, 8).indexOf("半径") >= 0
					&& file.getCellText(4, 9).indexOf("缓和参数") >= 0 && file.getCellText(4, 10).indexOf("曲线长度") >= 0)
			{
				nTableType = 5;
			}
			else if (file.getCellText(3, 0).indexOf("交点号") >= 0
					&& file.getCellText(3, 1).indexOf("交点坐标") >= 0 && file.getCellText(3, 3).indexOf("交点桩号") >= 0
					&& file.getCellText(4, 5).indexOf("半径") >= 0 && file.getCellText(4, 6).replace("\n", "").indexOf("缓和曲线长度") >= 0
					&& file.getCellText(4, 7).replace("\n", "").indexOf("缓和曲线参数") >= 0  && file.getCellText(4, 17).replace("\n", "").indexOf("直线段长(m)") >= 0)
			{
				nTableType = 6;
			}
			else if (file.getCellText(2, 0).indexOf("交点编号") >= 0
					&& file.getCellText(2, 1).indexOf("桩号") >= 0 && file.getCellText(2, 2).indexOf("交点坐标") >= 0
					&& file.getCellText(3, 5).indexOf("圆曲线半径") >= 0 && file.getCellText(3, 6).replace("\n", "").indexOf("第一缓和曲线长度") >= 0
					&& file.getCellText(3, 7).replace("\n", "").indexOf("第二缓和曲线长度") >= 0  && file.getCellText(2, 19).indexOf("直线长度(m)") >= 0)
			{
				nTableType = 7;
			}
			else if (file.getCellText(3, 0).indexOf("名称") >= 0
					&& file.getCellText(3, 1).replace("\n", "").indexOf("桩号坐标X坐标Y") >= 0 && file.getCellText(2, 3).indexOf("曲线要素") >= 0
					&& file.getCellText(3, 4).replace("\n", "").indexOf("R1RyR2") >= 0 && file.getCellText(3, 5).replace("\n", "").indexOf("Ls1LyLs2") >= 0
					&& file.getCellText(3, 12).replace("\n", "").indexOf("直线段长方位角") >= 0)
			{
				// Removing line breaks joins stacked labels such as the stake and the X/Y
				// captions. Matching then runs against the concatenated text, for example
				// "桩号坐标X坐标Y".
				nTableType = 8;
			}
			else if (file.getCellText(0, 1).indexOf("交点名") >= 0
					&& file.getCellText(0, 2).indexOf("坐标X") >= 0 && file.getCellText(0, 3).indexOf("坐标Y") >= 0
					&& file.getCellText(0, 4).indexOf("第一缓曲长") >= 0 && file.getCellText(0, 5).indexOf("半径") >= 0
					&& file.getCellText(0, 6).indexOf("第二缓曲长") >= 0)
			{
				nTableType = 9;
			}
			else if (file.getCellText(0, 0).indexOf("交点名") >= 0
					&& file.getCellText(0, 1).indexOf("北坐标") >= 0 && file.getCellText(0, 2).indexOf("东坐标") >= 0
					&& file.getCellText(0, 3).indexOf("第一缓曲长") >= 0 && file.getCellText(0, 4).indexOf("第一缓曲参数") >= 0
					&& file.getCellText(0, 5).indexOf("半径") >= 0 && file.getCellText(0, 6).indexOf("第二缓曲长") >= 0
					&& file.getCellText(0, 7).indexOf("第二缓曲参数") >= 0)
			{
				// Formats 10 and 11 share the first three columns. They are told apart from column
				// 3 on, where the radius and spiral length columns appear in a different order.
				nTableType = 10;
			}
			//设计
			else if (file.getCellText(0, 0).indexOf("交点名") >= 0
					&& file.getCellText(0, 1).indexOf("北坐标") >= 0 && file.getCellText(0, 2).indexOf("东坐标") >= 0
					&& file.getCellText(0, 3).indexOf("半径") >= 0 && file.getCellText(0, 4).indexOf("第一缓曲长") >= 0
					&& file.getCellText(0, 5).indexOf("第二缓曲长") >= 0 && file.getCellText(0, 6).indexOf("第一缓曲参数") >= 0
					&& file.getCellText(0, 7).indexOf("第二缓曲参数") >= 0)
			{
				nTableType = 11;
			}
			else if (file.getCellText(2, 0).indexOf("编号") >= 0
					&& file.getCellText(2, 1).indexOf("X") >= 0 && file.getCellText(2, 2).indexOf("Y") >= 0
					&& file.getCellText(2, 3).indexOf("Kjd") >= 0 && file.getCellText(2, 4).indexOf("R") >= 0
					&& file.getCellText(2, 5).indexOf("Ls1") >= 0 && file.getCellText(2, 6).indexOf("Ls2") >= 0)
				{
				nTableType = 12;
			}
			//测绘设计线路交点数据表
			else if (file.getCellText(0, 0).indexOf("序号") >= 0
					&& file.getCellText(0, 1).indexOf("N(X)") >= 0 && file.getCellText(0, 2).indexOf("E(Y)") >= 0
					&& file.getCellText(0, 4).indexOf("半径") >= 0 && file.getCellText(0,5).indexOf("缓和曲") >= 0
					&& file.getCellText(0, 5).indexOf("线长度") > 0 && file.getCellText(0, 6).indexOf("缓和曲") >= 0
					&& file.getCellText(0, 6).indexOf("线参数") > 0 )
			{
				// The "> 0" tests require the second half of the label to follow something in the
				// same cell. Here the label is a single cell, not split across two rows.
				nTableType = 13;
			}
			else if (file.getCellText(4, 0).replace(" ", "").indexOf("交点号") >= 0
					&& file.getCellText(4, 1).indexOf("交点位置") >= 0 && file.getCellText(4, 5).replace(" ", "").indexOf("曲线间直线长(m)") >= 0
					&& file.getCellText(5, 8).indexOf("半径") >= 0 && file.getCellText(5, 9).indexOf("回旋线参数") >= 0
					&& file.getCellText(5, 10).indexOf("曲线长度") >= 0)
			{
				// Spaces are removed in the point number and straight length cells, so padded
				// labels still match.
				nTableType = 14;
			}

            else if (file.getCellText(0, 1).indexOf("交点桩号") >= 0
                    && file.getCellText(0, 2).indexOf("X坐标") >= 0 && file.getCellText(0, 3).indexOf("Y坐标") >= 0
                    && file.getCellText(0, 4).indexOf("半径") >= 0 && file.getCellText(0, 5).indexOf("第一缓曲长度") >= 0
                    && file.getCellText(0, 6).indexOf("第二缓曲长度") >= 0 && file.getCellText(0, 7).indexOf("直线长度") >= 0)
            {
                nTableType = 15;
            }

			else if (file.getCellText(0, 1).replace(" ", "").indexOf("点名") >= 0
					&& file.getCellText(0, 2).replace(" ", "").indexOf("桩号(m)") >= 0 && file.getCellText(0, 3).indexOf("坐标X(N)(m)") >= 0
					&& file.getCellText(0, 4).indexOf("坐标Y(E)(m)") >= 0 && file.getCellText(0, 7).replace(" ", "").indexOf("线型") >= 0
					&& file.getCellText(0, 8).indexOf("曲线长(m)") >= 0 && file.getCellText(0, 9).replace(" ", "").indexOf("半径(m)") >= 0)
			{
				// This layout is format 82 shifted one column to the right. Either order would
				// match only its own layout, since both check the "点名" column at a fixed index.
				nTableType = 81;
			}
			//表头可在第1行或第2行
			else if ((file.getCellText(0, 0).replace(" ", "").indexOf("点名") >= 0
					&& file.getCellText(0, 1).replace(" ", "").indexOf("桩号(m)") >= 0 && file.getCellText(0, 2).indexOf("坐标X(m)") >= 0
					&& file.getCellText(0, 3).indexOf("坐标Y(m)") >= 0 && file.getCellText(0, 6).replace(" ", "").indexOf("线型") >= 0
					&& file.getCellText(0, 7).indexOf("曲线长(m)") >= 0 && file.getCellText(0, 8).replace(" ", "").indexOf("半径(m)") >= 0)
				|| (file.getCellText(1, 0).replace(" ", "").indexOf("点名") >= 0
						&& file.getCellText(1, 1).replace(" ", "").indexOf("桩号(m)") >= 0 && file.getCellText(1, 2).indexOf("坐标X(m)") >= 0
						&& file.getCellText(1, 3).indexOf("坐标Y(m)") >= 0 && file.getCellText(1, 6).replace(" ", "").indexOf("线型") >= 0
						&& file.getCellText(1, 7).indexOf("曲线长(m)") >= 0 && file.getCellText(1, 8).replace(" ", "").indexOf("半径(m)") >= 0))
			{
				// Each header row is tested as a whole, so all of its cells must sit on the same
				// row.
				nTableType = 82;
			}
			//变坡点表
			else if(file.getCellText(2, 1).indexOf("变坡点桩号") >= 0
					&& file.getCellText(2, 2).replace("\n", "").indexOf("变坡点高程（m）") >= 0
					&& file.getCellText(3, 3).indexOf("凸半径") >= 0
					&& file.getCellText(3, 4).indexOf("凹半径") >= 0) {
                nTableType = 107;
            }
			else
			{
				// This is the only place -1 is set. It is reached only when the format 2 header
				// did not fully match and no other header did either.
				nTableType = -1;
			}
		}

		// These lines log the format 14 header cells (rows 4 and 5). They are diagnostic output
		// only and do not affect the returned type.
		Log.d("ReadExcel", "1:" + file.getCellText(4, 0));
		Log.d("ReadExcel", "2:" + file.getCellText(4, 1));
		Log.d("ReadExcel", "3:" + file.getCellText(4, 5));
		Log.d("ReadExcel", "4:" + file.getCellText(5, 8));
		Log.d("ReadExcel", "5:" + file.getCellText(5, 9));
		Log.d("ReadExcel", "6:" + file.getCellText(5, 10));
        Log.d("ReadExcel", "getZqbTableType: " + nTableType);
		return nTableType;
	}
}
