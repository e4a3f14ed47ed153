/*
 * Holds an ordered polyline of survey points with a name and a starting mileage, and reads and
 * writes it as a line-based text file. load takes bracketed "key=value" lines as header fields and
 * comma lines as points, and save writes the same headers followed by one "name,x,y,z,symbol" line
 * per point, so a saved file loads back into the same fields.
 */
package com.melvilor.survey.electric;

import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import app.cad.element.PointEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

// 线路中心线
public class CenterLine {
	
	private String				lineName = "";
	private double               startMileage = 0;
	private ArrayList<PointEntity>   points = new ArrayList<PointEntity>();

	
	// 添加点
	public void addPoint(PointEntity pt)
	{
		// A point closer than 0.0001 in plan (x and y only, z ignored) to the last stored point is
		// dropped, so consecutive duplicates never form zero-length segments.
		if (this.points.size() > 0 && pt.distance2DTo(this.points.get(this.points.size() - 1)) < 0.0001)
		{
			return;
		}
		
		this.points.add(pt);
	}
	
	// 清理数据
	public void clear()
	{
		this.lineName = "";
		this.startMileage = 0.0;
		this.points.clear();
	}
	
	// 获得点
	public PointEntity getPoint(int index)
	{
		if (index < 0 || index >= getPointCount())
		{
			return null;
		}
		
		return points.get(index);
	}
	
	public int indexOfPoint(PointEntity curPoint)
	{
		if (null == curPoint)
		{
			return -1;
		}
		
		for (int i = 0; i < points.size(); ++i)
		{
			PointEntity item = points.get(i);
			// A point matches only when its name is equal and x and y each differ by less than
			// 0.001; z is not compared and the first match wins.
			if (item.pointName.equals(curPoint.pointName) &&
					Math.abs(curPoint.x - item.x) < 0.001 && Math.abs(curPoint.y - item.y) < 0.001)
			{
				return i;
			}
		}
		
		return -1;
	}
	
	// 取得名称
	public String getLineName()	{
		return lineName;
	}

	// 获得起算里程
	public double getStartMileage() {
		return startMileage;
	}
	
	// 取得长度
	public double getLength()
	{
		double dSum = 0;
		
		// Sums the plan lengths of consecutive segments, so fewer than two points gives 0; e.g.
		// (0,0), (3,4), (3,10) gives 5 + 6 = 11.
		for (int i = 0; i < points.size() - 1; ++i)
		{
			dSum += points.get(i).distance2DTo(points.get(i + 1));
		}
		
		return dSum;
	}
	
	// 导入线路
	public boolean load(String fileName)
	{
		// Starts blank so that a failed open leaves the object empty rather than holding the
		// previous line.
		clear();
		
		ByteBufferReader byteBufferReader = new ByteBufferReader();
		if (!byteBufferReader.open(fileName))
		{
			return false;
		}

		// 解码字符串
		String strTextLine = null;
		String strCharset = byteBufferReader.detectCharset("UTF-8");

		// 读取数据
		int nReadCount = 0;
		final int maxLineSize = 4096;
		byte[] byReadData = new byte[maxLineSize];

        DelimitedRecord	record = new DelimitedRecord();
        
		// readLine returns the byte count of one line in the 4096-byte buffer, and a negative
		// value ends the file; only those bytes are decoded.
		while ((nReadCount = byteBufferReader.readLine(byReadData)) >= 0)
		{
			try 
			{
				strTextLine = new String(Arrays.copyOf(byReadData, nReadCount), strCharset);
			} 
			catch (UnsupportedEncodingException e) 
			{
				e.printStackTrace();
				continue;
			}

			if (strTextLine.isEmpty())
			{
				continue;
			}

			// A header needs "]=" after its first character, e.g. "[StartMileage]=1250.5" sets
			// startMileage to 1250.5; unknown keys are skipped and never read as points.
			if (strTextLine.indexOf("]=") > 0)
			{
				record.split(strTextLine, "=");
				if (record.getString(0).equals("[LineName]"))
				{
					lineName = record.getString(1);
				}
				else if (record.getString(0).equals("[StartMileage]"))
				{
					startMileage = record.getDouble(1);
				}

				continue;
			}
			
			// Lines with fewer than four comma fields are skipped; loaded points bypass addPoint,
			// so near-duplicates are kept as written.
			if (record.split(strTextLine, ",") < 4)
			{
				continue;
			}
			
			PointEntity	point = new PointEntity();
			
			point.pointName = record.getString(0);
			point.x = record.getDouble(1);
			point.y = record.getDouble(2);
			point.z = record.getDouble(3);
			point.symbolName = record.getString(4);
			
			points.add(point);
		}

		return (points.size() > 0);
	}
	
	// 移除点
	public void removePoint(int nPointIndex)
	{
		points.remove(nPointIndex);
	}
	
	// 保存
	public void save(String fileName)
	{
		// Lines go to a ".temp" sibling first, after deleting any leftover one, and saveAs is
		// called with the real name only once every line is written; if the temp file cannot be
		// opened, nothing is written.
		SafeFileWriter file = new SafeFileWriter(fileName + ".temp");
		if (file.exists())
		{
			file.deleteFile();
		}
		
		if (file.openForWrite())
		{
			// 输出线信息
			file.writeString(TextFormat.format2("%s=%s\r\n", "[LineName]", lineName));
			file.writeString(TextFormat.format2("%s=%.4f\r\n", "[StartMileage]", startMileage));
			
			PointEntity	point;
			for (int i = 0; i < points.size(); ++i)
			{
				point = points.get(i);
				
				file.writeString(TextFormat.format2("%s,%.4f,%.4f,%.4f,%s\r\n", point.pointName, point.x, point.y, point.z, point.symbolName));
			}
			
			file.saveAs(fileName);
		}
	}
	
	public void setLineName(String name) {
		this.lineName = name;
	}

	// 设置起算里程
	public void setStartMileage(double startMileage) {
		this.startMileage = startMileage;
	}

	// 取得点数量
	public int getPointCount()
	{
		return points.size();
	}
}
