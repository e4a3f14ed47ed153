package com.melvilor.project.format;

import app.cad.element.ArcEntity;
import app.cad.element.BSplineEntity;
import app.cad.element.CadElement;
import app.cad.element.CadEntity;
import app.cad.element.CadLineElement;
import app.cad.element.CadPolylineElement;
import app.cad.element.CadPolylineEntity;
import app.cad.element.DxfLayer;
import app.cad.element.EllipseArcElement;
import app.cad.element.Point3D;
import app.cad.element.SplineElement;
import com.melvilor.cad.mxcad.CadDrawingLoader;
import com.melvilor.lineroadlib.CRoadDesignManage;
import com.melvilor.lineroadlib.DesignType;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.lineroadlib.tagCoordinateItem;
import com.melvilor.survey.road.MultiStakeRoadManage;
import java.util.ArrayList;

/**
 * Data format that turns the entities of the loaded CAD drawing into a coordinate-method road
 * design. The design type is switched first, so every item added below belongs to a coordinate
 * design.
 */
public class CodeType extends DataFormat
{
	//导入CAD实体
	private boolean importCadEntities(String strFileName)
	{
		//设置为坐标法设计
		MultiStakeRoadManage.getDesignManage().setDesignType(DesignType.DESIGN_TYPE_COORDINATE);
		
		ArrayList<CadElement> pCadElementArray = new ArrayList<>();
		ArrayList<Point3D> pCadEndPointArray = new ArrayList<>();
        
		// A rough budget of the design items the import would produce: one per segment for
		// polylines and lines, a flat 5 for arcs and ellipses, and 10 for splines.
		int nPointCount =0;
		for(int nLayerIndex=0; nLayerIndex<CadDrawingLoader.getInstance().getLayerCount(); ++nLayerIndex)
		{
			DxfLayer pLayer = CadDrawingLoader.getInstance().getLayer(nLayerIndex);
			for(int nIndex =0; nIndex<pLayer.getEntityCount(); ++nIndex)
			{
				CadEntity pCadEntity = pLayer.getEntity(nIndex);
				switch(pCadEntity.getEntityType())
				{
					//直接取线数据
					case ENTITY_TYPE_CAD_POLYLINE: 
							{
								CadElement pPolyline = (CadPolylineEntity) pCadEntity;
								// Elements with fewer than two vertices cannot be linked or split
								// into segments, so they are skipped without counting.
								if(pPolyline.getElementCount2()<2)
								{
									break;
								}

								//累计点数
								nPointCount += pPolyline.getElementCount2() -1;								
								Point3D pElement = (Point3D) pPolyline.getElement(0);
								
								//寻找链接线段
								boolean bAddElement = false;
								for(int j=0;j<pCadEndPointArray.size();++j)
								{
									Point3D pEndPoint = (Point3D) pCadEndPointArray.get(j);
									// Endpoints link when the Manhattan distance is below 0.01.
									// For example, offsets 0.004 and 0.005 sum to 0.009 and match,
									// while 0.006 and 0.005 do not.
									if( Math.abs(pElement.east-pEndPoint.east) +Math.abs(pElement.north-pEndPoint.north) <0.01)
									{
										bAddElement = true;
										// Inserting right after the matched entry keeps
										// pCadElementArray and pCadEndPointArray index-aligned:
										// entry k of the second list is the end point of entry k
										// of the first. Only the first end point found within
										// tolerance is used.
										pCadElementArray.add(j+1, pPolyline);
										pCadEndPointArray.add(j+1, (Point3D) pPolyline.getElement(pPolyline.getElementCount2()-1));
										
										break;
									}
								}
								
								if(bAddElement == false)
								{
									pCadElementArray.add(pPolyline);
									pCadEndPointArray.add((Point3D) pPolyline.getElement(pPolyline.getElementCount2()-1));
								}
							}
						break;
						
					case ENTITY_TYPE_CAD_LWPOLYLINE: 
								{
									CadPolylineElement pLWPolyline = (CadPolylineElement) pCadEntity;
									if(pLWPolyline.getElementCount2()<2)
									{
										break;
									}
									
									nPointCount += pLWPolyline.getElementCount2() -1;
									Point3D pElement = (Point3D) pLWPolyline.getElement(0);
									
									//寻找链接线段
									boolean bAddElement = false;
									for(int j=0;j<pCadEndPointArray.size();++j)
									{
										Point3D pEndPoint = (Point3D) pCadEndPointArray.get(j);
										if( Math.abs(pElement.east-pEndPoint.east) +Math.abs(pElement.north-pEndPoint.north) <0.01)
										{
											bAddElement = true;
											pCadElementArray.add(j+1, pLWPolyline);
											pCadEndPointArray.add(j+1, (Point3D) pLWPolyline.getElement(pLWPolyline.getElementCount2()-1));
											
											break;
										}
									}
									
									if(bAddElement == false)
									{
										pCadElementArray.add(pLWPolyline);
										pCadEndPointArray.add((Point3D) pLWPolyline.getElement(pLWPolyline.getElementCount2()-1));
									}
								}	
					 		break;
					case ENTITY_TYPE_CAD_LINE: 
								{
									CadElement pLine = (CadLineElement) pCadEntity;
									if(pLine.getElementCount2()<2)
									{
										break;
									}
									nPointCount += pLine.getElementCount2() -1;
									Point3D pElement = (Point3D) pLine.getElement(0);
									
									//寻找链接线段
									boolean bAddElement = false;
									for(int j=0;j<pCadEndPointArray.size();++j)
									{
										Point3D pEndPoint = (Point3D) pCadEndPointArray.get(j);
										if( Math.abs(pElement.east-pEndPoint.east) +Math.abs(pElement.north-pEndPoint.north) <0.01)
										{
											bAddElement = true;
											pCadElementArray.add(j+1, pLine);
											pCadEndPointArray.add(j+1, (Point3D) pLine.getElement(pLine.getElementCount2()-1));
											
											break;
										}
									}
									
									if(bAddElement == false)
									{
										pCadElementArray.add(pLine);
										pCadEndPointArray.add((Point3D) pLine.getElement(1));
									}
								}
						break;
						
					case ENTITY_TYPE_CAD_ARC: 
								{
									ArcEntity pArc = (ArcEntity) pCadEntity;
									CadPolylineElement pLWPolyline = (CadPolylineElement) pArc.getParent();
									
									//取得圆弧父元素
									if( pLWPolyline == null || pLWPolyline.getElementCount2()<2)
									{
										break;
									}
									// The arc's parent polyline is queued, not the arc itself. The
									// 5 is a fixed budget for the arc, not a vertex count.
									nPointCount += 5;
									Point3D pElement = (Point3D) pLWPolyline.getElement(0);
									
									//寻找链接线段
									boolean bAddElement = false;
									for(int j=0;j<pCadEndPointArray.size();++j)
									{
										Point3D pEndPoint = (Point3D) pCadEndPointArray.get(j);
										if( Math.abs(pElement.east-pEndPoint.east) +Math.abs(pElement.north-pEndPoint.north) <0.01)
										{
											bAddElement = true;
											pCadElementArray.add(j+1, pLWPolyline);
											pCadEndPointArray.add(j+1, (Point3D) pLWPolyline.getElement(pLWPolyline.getElementCount2()-1));
											
											break;
										}
									}
									
									if(bAddElement == false)
									{
										pCadElementArray.add(pLWPolyline);
										pCadEndPointArray.add((Point3D) pLWPolyline.getElement(pLWPolyline.getElementCount2()-1));
									}
								}
					  	    break;
						
					case ENTITY_TYPE_CAD_ELLIPSE: 
								{
									EllipseArcElement pEllipseArc = (EllipseArcElement) pCadEntity;
									CadElement pLWPolyline = pEllipseArc.getParent();
									
									//取得椭圆弧父元素
									if( pLWPolyline == null || pLWPolyline.getElementCount2()<2)
									{
										break;
									}
									nPointCount += 5;
									Point3D pElement = (Point3D) pLWPolyline.getElement(0);
									
									//寻找链接线段
									boolean bAddElement = false;
									for(int j=0;j<pCadEndPointArray.size();++j)
									{
										Point3D pEndPoint = (Point3D) pCadEndPointArray.get(j);
										if( Math.abs(pElement.east-pEndPoint.east) +Math.abs(pElement.north-pEndPoint.north) <0.01)
										{
											bAddElement = true;
											pCadElementArray.add(j+1, pLWPolyline);
											pCadEndPointArray.add(j+1, (Point3D) pLWPolyline.getElement(pLWPolyline.getElementCount2()-1));
											
											break;
										}
									}
									
									if(bAddElement == false)
									{
										pCadElementArray.add(pLWPolyline);
										pCadEndPointArray.add((Point3D) pLWPolyline.getElement(pLWPolyline.getElementCount2()-1));
									}
								}
					 		break;
						
					case ENTITY_TYPE_CAD_SPLINE: 
								{
									SplineElement pSpline = (SplineElement) pCadEntity;
									CadElement pLwPolyline = (CadPolylineEntity) pSpline.getParent();
									
									//取得样条线父元素
									if( pLwPolyline == null || pLwPolyline.getElementCount2()<2)
									{
										break;
									}
									nPointCount += 10;
									Point3D pElement = (Point3D) pLwPolyline.getElement(0);
									
									//寻找链接线段
									boolean bAddElement = false;
									for(int j=0;j<pCadEndPointArray.size();++j)
									{
										Point3D pEndPoint = (Point3D) pCadEndPointArray.get(j);
										if( Math.abs(pElement.east-pEndPoint.east) +Math.abs(pElement.north-pEndPoint.north) <0.01)
										{
											bAddElement = true;
											pCadElementArray.add(j+1, pLwPolyline);
											pCadEndPointArray.add(j+1, (Point3D) pLwPolyline.getElement(pLwPolyline.getElementCount2()-1));
											
											break;
										}
									}
									
									if(bAddElement == false)
									{
										pCadElementArray.add(pLwPolyline);
										pCadEndPointArray.add((Point3D) pLwPolyline.getElement(pLwPolyline.getElementCount2()-1));
									}
								}
					 		 break;
					case ENTITY_TYPE_CAD_BSPLINE: 
					{
						BSplineEntity pBSplineLine = (BSplineEntity) pCadEntity;
						CadElement pLwPolyline = (CadPolylineEntity) pBSplineLine.getParent();
						
						//取得样条线父元素
						if( pLwPolyline == null || pLwPolyline.getElementCount2()<2)
						{
							break;
						}
						nPointCount += 10;
						Point3D pElement = (Point3D) pLwPolyline.getElement(0);
						
						//寻找链接线段
						boolean bAddElement = false;
						for(int j=0;j<pCadEndPointArray.size();++j)
						{
							Point3D pEndPoint = (Point3D) pCadEndPointArray.get(j);
							if( Math.abs(pElement.east-pEndPoint.east) +Math.abs(pElement.north-pEndPoint.north) <0.01)
							{
								bAddElement = true;
								pCadElementArray.add(j+1, pLwPolyline);
								pCadEndPointArray.add(j+1, (Point3D) pLwPolyline.getElement(pLwPolyline.getElementCount2()-1));
								
								break;
							}
						}
						
						if(bAddElement == false)
						{
							pCadElementArray.add(pLwPolyline);
							pCadEndPointArray.add((Point3D) pLwPolyline.getElement(pLwPolyline.getElementCount2()-1));
						}
					}
					break;
					default:		
						break;
				}

				//点数过多时放弃导入
				if(nPointCount > 5000)
				{
					// Past 5000, both lists are emptied and both loops stop, so nothing from the
					// drawing becomes a coordinate. The design is still calculated below.
					pCadElementArray.clear();
					pCadEndPointArray.clear();
					break;
				}
			}

			if(nPointCount > 5000)
			{
				break;
			}
		}
		
		// The loader is cleared once collection is finished. Layer and entity counts cannot be
		// read from it after this point.
		CadDrawingLoader.getInstance().clear();
		
		CRoadDesignManage pDesign = MultiStakeRoadManage.getDesignManage();
		
		//连接线段
		pCadElementArray = PolylineJoiner.joinElements(pCadElementArray);
		
		for(int i=0;i<pCadElementArray.size();++i)
		{
			CadEntity pElement = pCadElementArray.get(i);
			boolean bReverse = PolylineJoiner.isReversed(pElement);
			
			// Only polyline, lightweight polyline and line elements produce coordinates. Any other
			// type coming out of the joiner adds nothing.
			switch(pElement.getEntityType())
			{
				//直接取线数据
				case ENTITY_TYPE_CAD_POLYLINE: 
						{
							CadElement pPolyline = (CadPolylineEntity) pCadElementArray.get(i);
							if(bReverse)
							{
								for(int nVertexIndex=pPolyline.getElementCount2()-1;nVertexIndex>=0;--nVertexIndex)
								{
									Point3D pPoint = (Point3D) pPolyline.getElement(nVertexIndex);
									// Only the element's first vertex in walk order is compared
									// with the last stored item. This way the vertex shared by two
									// joined elements is written once.
									if( nVertexIndex == pPolyline.getElementCount2()-1 && pDesign.getCoordinateCount()>0)
									{
										tagCoordinateItem tempCoordinateItem = new tagCoordinateItem();
										pDesign.getCoordinateItem(pDesign.getCoordinateCount()-1, tempCoordinateItem);
										
										//去除冗余点
										if( Math.abs(pPoint.east-tempCoordinateItem.getNorth()) + Math.abs(pPoint.north-tempCoordinateItem.getEast()) < 0.01)
										{
											continue;
										}
									}
									
									tagCoordinateItem pItem = new tagCoordinateItem();
									// The very first item of the whole design is the start point;
									// every later vertex becomes a line item.
									if( pDesign.getCoordinateCount() == 0)
									{
										pItem.setType(com.melvilor.lineroadlib.CoordinateType.COORDINATE_TYPE_POINT);
									}
									else
									{
										pItem.setType(com.melvilor.lineroadlib.CoordinateType.COORDINATE_TYPE_LINE);
									}
									// The CAD east value goes into the item's north, and north
									// into east. The redundant-point checks compare across the
									// same swap, so both must change together.
									pItem.setNorth(pPoint.east);
									pItem.setEast(pPoint.north);
									
									pDesign.addCoordinateItem(pItem);
								}
							}
							else
							{
								for(int nVertexIndex=0;nVertexIndex<pPolyline.getElementCount2();++nVertexIndex)
								{
									Point3D pPoint = (Point3D) pPolyline.getElement(nVertexIndex);
									if( nVertexIndex == 0 && pDesign.getCoordinateCount()>0)
									{
										tagCoordinateItem tempCoordinateItem = new tagCoordinateItem();
										pDesign.getCoordinateItem(pDesign.getCoordinateCount()-1, tempCoordinateItem);
										
										//去除冗余点
										if( Math.abs(pPoint.east-tempCoordinateItem.getNorth()) + Math.abs(pPoint.north-tempCoordinateItem.getEast()) < 0.01)
										{
											continue;
										}
									}
									tagCoordinateItem pItem = new tagCoordinateItem();
									if( pDesign.getCoordinateCount() == 0)
									{
										pItem.setType(com.melvilor.lineroadlib.CoordinateType.COORDINATE_TYPE_POINT);
									}
									else
									{
										pItem.setType(com.melvilor.lineroadlib.CoordinateType.COORDINATE_TYPE_LINE);
									}
									pItem.setNorth(pPoint.east);
									pItem.setEast(pPoint.north);
									
									pDesign.addCoordinateItem(pItem);
								}								
							}
						}
					break;
					
				case ENTITY_TYPE_CAD_LWPOLYLINE: 
							{
								CadPolylineElement pLWPolyline = (CadPolylineElement) pCadElementArray.get(i);
								if(bReverse)
								{
									for(int nVertexIndex= pLWPolyline.getElementCount2()-1;nVertexIndex>0; --nVertexIndex)
									{
										Point3D pPoint1 = (Point3D) pLWPolyline.getElement(nVertexIndex);
										Point3D pPoint0 = (Point3D) pLWPolyline.getElement(nVertexIndex-1);
										
										//跳过长度为零的线段
										if(pPoint1.isSamePoint(pPoint0))
										{
											continue;
										}
										
										// With an empty design, the walk's first vertex is stored
										// as the start point before its first segment. Each
										// segment then adds one item at its far end.
										if( nVertexIndex == pLWPolyline.getElementCount2()-1
												&& pDesign.getCoordinateCount() == 0)
										{
											tagCoordinateItem pItem = new tagCoordinateItem();
											pItem.setType(com.melvilor.lineroadlib.CoordinateType.COORDINATE_TYPE_POINT);
											pItem.setNorth(pPoint1.east);
											pItem.setEast(pPoint1.north);
											pDesign.addCoordinateItem(pItem);
										}
										
										tagCoordinateItem pItem = new tagCoordinateItem();
										// A segment's bulge is stored on its start vertex. Going
										// backwards, the segment between nVertexIndex-1 and
										// nVertexIndex therefore uses index nVertexIndex-1. Bulges
										// under 1e-8 count as straight, which also keeps the
										// height used in the radius division away from zero.
										if( Math.abs(pLWPolyline.getBulge(nVertexIndex-1)) < 0.00000001)
										{
											pItem.setType(com.melvilor.lineroadlib.CoordinateType.COORDINATE_TYPE_LINE);
										}
										else
										{
											pItem.setType(com.melvilor.lineroadlib.CoordinateType.COORDINATE_TYPE_CIRCLE);
											
											//半径
											double dRadius = Math.sqrt( (pPoint0.east-pPoint1.east)*(pPoint0.east-pPoint1.east)+(pPoint0.north-pPoint1.north)*(pPoint0.north-pPoint1.north)) /2;
											double dCircleRadius = Math.abs( pLWPolyline.getBulge(nVertexIndex-1)) * dRadius;
											
											// Converts the bulge to a radius. dRadius is half the
											// chord and dCircleRadius is the arc height (|bulge| ×
											// half chord), so R = (c² + h²) / (2h). Example: chord
											// 10, bulge 1 gives c = 5, h = 5, R = (25 + 25) / 10 =
											// 5, a half circle.
											pItem.setRadius((dRadius*dRadius+dCircleRadius*dCircleRadius) / (2*dCircleRadius));
											// Walking a segment backwards flips its turn. So here
											// the direction flag is set for a positive bulge,
											// while the forward branch sets it for a negative one.
											pItem.setDirectionR(pLWPolyline.getBulge(nVertexIndex-1)>0.0 );
										}
										
										pItem.setNorth(pPoint0.east);
										pItem.setEast(pPoint0.north);
										pDesign.addCoordinateItem(pItem);
									}
								}
								else
								{
									// Each segment adds one item, carrying its end point and its
									// shape. Zero-length segments add nothing.
									for(int nVertexIndex=0;nVertexIndex<pLWPolyline.getElementCount2()-1;++nVertexIndex)
									{
										Point3D pPoint0 = (Point3D) pLWPolyline.getElement(nVertexIndex);
										Point3D pPoint1 = (Point3D) pLWPolyline.getElement(nVertexIndex+1);
										
										//跳过长度为零的线段
										if(pPoint0.isSamePoint(pPoint1))
										{
											continue;
										}
										
										if( nVertexIndex == 0 && pDesign.getCoordinateCount() == 0)
										{
											tagCoordinateItem pItem = new tagCoordinateItem();
											pItem.setType(com.melvilor.lineroadlib.CoordinateType.COORDINATE_TYPE_POINT);
											pItem.setNorth(pPoint0.east);
											pItem.setEast(pPoint0.north);
											pDesign.addCoordinateItem(pItem);
										}
										
										tagCoordinateItem pItem = new tagCoordinateItem();
										if( Math.abs(pLWPolyline.getBulge(nVertexIndex)) < 0.00000001)
										{
											pItem.setType(com.melvilor.lineroadlib.CoordinateType.COORDINATE_TYPE_LINE);
										}
										else
										{
											pItem.setType(com.melvilor.lineroadlib.CoordinateType.COORDINATE_TYPE_CIRCLE);
											
											//半径
											double dRadius = Math.sqrt( (pPoint0.east-pPoint1.east)*(pPoint0.east-pPoint1.east)+(pPoint0.north-pPoint1.north)*(pPoint0.north-pPoint1.north)) /2;
											double dCircleRadius = Math.abs( pLWPolyline.getBulge(nVertexIndex)) * dRadius;
											
											// Same formula as the reversed branch. Example: chord
											// 8, bulge 0.5 gives c = 4, h = 2, R = (16 + 4) / 4 =
											// 5.
											pItem.setRadius((dRadius*dRadius+dCircleRadius*dCircleRadius) / (2*dCircleRadius));
											pItem.setDirectionR(pLWPolyline.getBulge(nVertexIndex) < 0.0);
										}
										
										pItem.setNorth(pPoint1.east);
										pItem.setEast(pPoint1.north);
										pDesign.addCoordinateItem(pItem);
									}
								}
							}
			 		break;
				case ENTITY_TYPE_CAD_LINE: 
							{
								CadElement pLine = (CadLineElement) pCadElementArray.get(i);			
								if(bReverse)
								{
									for(int nVertexIndex=pLine.getElementCount2()-1;nVertexIndex>=0;--nVertexIndex)
									{
										Point3D tempPoint = (Point3D) pLine.getElement(nVertexIndex);
										
										if( nVertexIndex == pLine.getElementCount2()-1 && pDesign.getCoordinateCount()>0)
										{
											tagCoordinateItem tempCoordinateItem = new tagCoordinateItem();
											pDesign.getCoordinateItem(pDesign.getCoordinateCount()-1, tempCoordinateItem);
											
											//去除冗余点
											if( Math.abs(tempPoint.east-tempCoordinateItem.getNorth()) + Math.abs(tempPoint.north-tempCoordinateItem.getEast()) < 0.01)
											{
												continue;
											}
										}
										tagCoordinateItem pItem = new tagCoordinateItem();
										if( pDesign.getCoordinateCount() == 0)
										{
											pItem.setType(com.melvilor.lineroadlib.CoordinateType.COORDINATE_TYPE_POINT);
										}
										else
										{
											pItem.setType(com.melvilor.lineroadlib.CoordinateType.COORDINATE_TYPE_LINE);
										}
										pItem.setNorth(tempPoint.east);
										pItem.setEast(tempPoint.north);
										
										pDesign.addCoordinateItem(pItem);
									}									
								}
								else
								{
									for(int nVertexIndex=0;nVertexIndex<pLine.getElementCount2();++nVertexIndex)
									{
										Point3D tempPoint = (Point3D) pLine.getElement(nVertexIndex);
										
										if( nVertexIndex == 0 && pDesign.getCoordinateCount()>0)
										{
											tagCoordinateItem tempCoordinateItem = new tagCoordinateItem();
											pDesign.getCoordinateItem(pDesign.getCoordinateCount()-1, tempCoordinateItem);
											
											//去除冗余点
											if( Math.abs(tempPoint.east-tempCoordinateItem.getNorth()) + Math.abs(tempPoint.north-tempCoordinateItem.getEast()) < 0.01)
											{
												continue;
											}
										}
										tagCoordinateItem pItem = new tagCoordinateItem();
										if( pDesign.getCoordinateCount() == 0)
										{
											pItem.setType(com.melvilor.lineroadlib.CoordinateType.COORDINATE_TYPE_POINT);
										}
										else
										{
											pItem.setType(com.melvilor.lineroadlib.CoordinateType.COORDINATE_TYPE_LINE);
										}
										pItem.setNorth(tempPoint.east);
										pItem.setEast(tempPoint.north);
										
										pDesign.addCoordinateItem(pItem);
									}
								}								
							}
					break;
					
				default:		
					break;
			}
		}

		//将临时内存中的实体缓存消除
		PolylineJoiner.clearCache();
		
		// Returns true only when the design calculation reports SUCCEED. An empty or aborted
		// import is also passed to calculate.
		return (RoadErrorType.SUCCEED == MultiStakeRoadManage.getDesignManage().calculate());
	}
}
