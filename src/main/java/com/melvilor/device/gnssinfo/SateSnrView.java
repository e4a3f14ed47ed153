/*
 * Shows per-satellite signal strength as a grouped bar chart, with three bars per satellite, one
 * for each of the info object's three SNR values. setResource stores the satellite list and
 * setFilterFlags stores which systems to show, and both then rebuild the chart through
 * refreshChart. refreshChart walks the stored list, skips satellites of hidden systems, and fills
 * a label list and three entry lists that share one running x index. The chart is looked up and
 * styled once by initChart, which the constructor runs right after inflating the layout.
 */
package com.melvilor.device.gnssinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.DefaultValueFormatter;
import com.github.mikephil.charting.utils.XLabels;
import com.singular.survey.R;
import com.melvilor.nmeaparse.tagSatelliteInfo;
import com.melvilor.nmeaparse.tagVectorSatelliteInfoList;

import java.util.ArrayList;

@SuppressLint("DrawAllocation")
public class SateSnrView extends FrameLayout
{
    /**
     * Holds the inflated content of this frame; initChart finds the chart inside it, so this must
     * be set before initChart runs.
     */
    private View    rootView = null;
    
    private BarChart barChart = null;

    // 图标x轴的label数组
    private ArrayList<String> satelliteLabels = null;
    
    // 图表的数据集
    private ArrayList<BarEntry> l1Entries = null;
    private ArrayList<BarEntry> l2Entries = null;
    private ArrayList<BarEntry> l5Entries = null;
    
    /**
     * The list last passed to setResource. It stays null until then, and while it is null
     * refreshChart gives the chart no new data.
     */
    private tagVectorSatelliteInfoList satelliteInfoList = null;

    /**
     * Per-system visibility flags read by refreshChart. They all start true, so every system is
     * charted until setFilterFlags runs. isOther_Used governs the default branch, which takes
     * every type that has no case of its own.
     */
    private boolean isGPS_Used = true;
    private boolean isBDS_Used = true;
    private boolean isGLN_Used = true;
    private boolean isGAL_Used = true;
    private boolean isOther_Used = true;
    private boolean isQZSS_Used = true;
    private boolean isIRNSS_Used = true;


    public SateSnrView(Context context)
    {
        this(context, null);
    }

    public SateSnrView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SateSnrView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        // Inflating with this as root attaches the layout to this frame and returns this view.
        // initChart must come after it because it searches this hierarchy for the chart.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_sate_snr_view, this);

        initChart();
    }
    
    /**
     * Sets up the chart's look: no description or unit text, bars from a zero baseline, values
     * drawn on the bars, black size-10 x labels below the chart, a horizontal grid only, and pinch
     * zoom off. refreshChart runs it again only if barChart is still null.
     */
    private void initChart()
    {
        
        barChart = (BarChart)rootView.findViewById(R.id.barChartSnr);
        barChart.setDescription("");
        
        barChart.setUnit("");
        
        //以0的位置做基线
        barChart.setStartAtZero(true);

        barChart.setDrawYValues(true);
        barChart.setDrawXLabels(true);

        //x轴自定义设置
        XLabels xl = barChart.getXLabels();
        xl.setTextColor(Color.BLACK);
        xl.setPosition(XLabels.XLabelPosition.BOTTOM);
        xl.setTextSize(10);
        xl.setCenterXLabelText(true);
        xl.setAvoidFirstLastClipping(true);
        xl.setSpaceBetweenLabels(1);

        barChart.setPinchZoom(false);
        barChart.setValueFormatter(new DefaultValueFormatter());
        barChart.setDrawBarShadow(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawHorizontalGrid(true);
        barChart.setDrawVerticalGrid(false);

    }
    
    /**
     * The arguments come in the order BDS, GPS, GLONASS, Galileo, SBAS, QZSS, IRNSS, which differs
     * from the field order, so callers must pass them in exactly this sequence. The SBAS flag is
     * stored in isOther_Used. The chart is rebuilt at once from the last stored list.
     */
    public void setFilterFlags(boolean blnUseBds, boolean blnUseGps, boolean blnUseGln, boolean blnUseGal, boolean blnUseSbs, boolean blnUseQzss, boolean blnUseIrnss)
    {
        isGPS_Used = blnUseGps;
        isBDS_Used = blnUseBds;
        isGLN_Used = blnUseGln;
        isGAL_Used = blnUseGal;
        isOther_Used = blnUseSbs;
        isQZSS_Used = blnUseQzss;
        isIRNSS_Used = blnUseIrnss;
        
        //刷新图表
        refreshChart();
    }
    
    /**
     * Rebuilds the chart from satelliteInfoList and the visibility flags. The label list and the
     * three entry lists are reused across calls and cleared first, so each call starts empty. For
     * each shown satellite it appends one label and one entry to each series, all at the same x
     * index. For GPS 3, a hidden GLONASS 5 and Galileo 11, the labels are G03 and E11 at x 0 and
     * 1, with no gap left for the hidden one.
     */
    public void refreshChart()
    {
        // Runs the chart lookup again if barChart is still null, since every later step
        // dereferences it.
        if (barChart == null)
        {
            initChart();
        }
        
        //初始化图表标签
        if (null == satelliteLabels)
        {
            satelliteLabels = new ArrayList<String>();
        }
        satelliteLabels.clear();
        
        //初始化3个柱状图表的点集合
        if (null == l1Entries)
        {
            l1Entries = new ArrayList<BarEntry>();
        }
        l1Entries.clear();

        if (null == l2Entries)
        {
            l2Entries = new ArrayList<BarEntry>();
        }
        l2Entries.clear();
        
        if (null == l5Entries)
        {
            l5Entries = new ArrayList<BarEntry>();
        }
        l1Entries.clear();
        l2Entries.clear();
        l5Entries.clear();
        
        // With no list stored, the cleared lists are not wrapped in new data; the chart is only
        // notified and redrawn.
        if (null == satelliteInfoList)
        {
            barChart.notifyDataSetChanged();
            barChart.invalidate();
            return;
        }
        
       
        try
        {
            // The next x position. It advances only when a satellite is added, so it always equals
            // the current size of satelliteLabels.
            int nCount = 0;
            //遍历卫星
            for (long i = 0; i < satelliteInfoList.size(); ++i)
            {
                tagSatelliteInfo info = satelliteInfoList.get((int)i);
                // Each named system gets a one-letter prefix and a PRN padded with a leading zero
                // below 10. GPS PRN 7 becomes G07 and BDS PRN 12 becomes C12.
                switch (info.getType())
                {
                case SATSYS_GPS:
                    if (isGPS_Used)
                    {
                        if (info.getPrn() < 10)
                        {
                            satelliteLabels.add("G0" + info.getPrn());
                        }
                        else
                        {
                            satelliteLabels.add("G" + info.getPrn());
                        }
                        
                        // Each entry takes its value from one of the three SNR getters and shares
                        // nCount as its x index, which keeps all three series aligned with the
                        // labels.
                        l1Entries.add(new BarEntry(info.getSnr1(), nCount));
                        l2Entries.add(new BarEntry(info.getSnr2(), nCount));
                        l5Entries.add(new BarEntry(info.getSnr3(), nCount));
                        
                        nCount++;
                    }
                    break;

                case SATSYS_BD:
                    if (isBDS_Used)
                    {
                        if (info.getPrn() < 10)
                        {
                            satelliteLabels.add("C0" + info.getPrn());
                        }
                        else
                        {
                            satelliteLabels.add("C" + info.getPrn());
                        }
                        
                        l1Entries.add(new BarEntry(info.getSnr1(), nCount));
                        l2Entries.add(new BarEntry(info.getSnr2(), nCount));
                        l5Entries.add(new BarEntry(info.getSnr3(), nCount));
                        
                        nCount++;
                    }
                    break;

                case SATSYS_GLONASS:
                    if (isGLN_Used)
                    {
                        if (info.getPrn() < 10)
                        {
                            satelliteLabels.add("R0" + info.getPrn());
                        }
                        else
                        {
                            satelliteLabels.add("R" + info.getPrn());
                        }
                        
                        l1Entries.add(new BarEntry(info.getSnr1(), nCount));
                        l2Entries.add(new BarEntry(info.getSnr2(), nCount));
                        l5Entries.add(new BarEntry(info.getSnr3(), nCount));
                        
                        nCount++;
                    }
                    break;

                case SATSYS_GALILEO:
                    if (isGAL_Used)
                    {
                        if (info.getPrn() < 10)
                        {
                            satelliteLabels.add("E0" + info.getPrn());
                        }
                        else
                        {
                            satelliteLabels.add("E" + info.getPrn());
                        }
                        
                        l1Entries.add(new BarEntry(info.getSnr1(), nCount));
                        l2Entries.add(new BarEntry(info.getSnr2(), nCount));
                        l5Entries.add(new BarEntry(info.getSnr3(), nCount));
                        
                        nCount++;
                    }
                    break;

                case SATSYS_QZSS:
                    if (isQZSS_Used)
                    {
                        if (info.getPrn() < 10)
                        {
                            satelliteLabels.add("Q0" + info.getPrn());
                        }
                        else
                        {
                            satelliteLabels.add("Q" + info.getPrn());
                        }

                        l1Entries.add(new BarEntry(info.getSnr1(), nCount));
                        l2Entries.add(new BarEntry(info.getSnr2(), nCount));
                        l5Entries.add(new BarEntry(info.getSnr3(), nCount));

                        nCount++;
                    }
                    break;                    

                case SATSYS_IRNSS:
                    if (isIRNSS_Used)
                    {
                        if (info.getPrn() < 10)
                        {
                            satelliteLabels.add("I0" + info.getPrn());
                        }
                        else
                        {
                            satelliteLabels.add("I" + info.getPrn());
                        }

                        l1Entries.add(new BarEntry(info.getSnr1(), nCount));
                        l2Entries.add(new BarEntry(info.getSnr2(), nCount));
                        l5Entries.add(new BarEntry(info.getSnr3(), nCount));

                        nCount++;
                    }
                    break;

                default:
                    if (isOther_Used)
                    {
                        // Types without their own case are labelled with the bare PRN, with no
                        // prefix or padding.
                        satelliteLabels.add(info.getPrn() + "");
                        
                        l1Entries.add(new BarEntry(info.getSnr1(), nCount));
                        l2Entries.add(new BarEntry(info.getSnr2(), nCount));
                        l5Entries.add(new BarEntry(info.getSnr3(), nCount));
                        
                        nCount++;
                    }
                    break;
                }
            }
        }
        catch (Exception e)
        {
            // If walking the list throws, the method returns before building a BarData, so
            // setData, notify and invalidate are all skipped for this call.
            return;
        }

        // Three series in fixed colors, filled from snr1, snr2 and snr3 in that order.
        BarDataSet l1DataSet = new BarDataSet(l1Entries, "L1/B1");
        l1DataSet.setColor(Color.parseColor("#00d42a"));
        BarDataSet l2DataSet = new BarDataSet(l2Entries, "L2/B2");
        l2DataSet.setColor(Color.parseColor("#9fc5e8"));
        BarDataSet l5DataSet = new BarDataSet(l5Entries, "L5/B3");
        l5DataSet.setColor(Color.parseColor("#ff82ab"));
        
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(l1DataSet);
        dataSets.add(l2DataSet);
        dataSets.add(l5DataSet);
        // The labels and every series hold the same number of points, because the loop appends to
        // all four together.
        BarData data = new BarData(satelliteLabels, dataSets);
        data.setGroupSpace(60);

        barChart.setData(data);
        
        // The chart is notified of the new data before invalidate, so it recomputes before
        // redrawing.
        barChart.notifyDataSetChanged();
        
        barChart.invalidate();
    }
    
    /**
     * Stores the list as given and redraws at once; later refreshChart calls, such as those from
     * setFilterFlags, read this same list again.
     */
    public void setResource(tagVectorSatelliteInfoList listSatelliteInfo)
    {
        satelliteInfoList = listSatelliteInfo;
        
        refreshChart();
    }

}
