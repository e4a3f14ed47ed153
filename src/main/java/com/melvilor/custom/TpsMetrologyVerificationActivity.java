/*
 * Records a total-station distance calibration against a baseline of known lengths, fits a
 * correction model, and previews or exports the result. initView loads the baseline lengths and
 * named measurement schemes from a config file, writing defaults when no scheme is found. It
 * builds one MeasurePoint per scheme entry and then overlays readings from a cache file. Add, edit
 * and delete results from the list update points and rewrite that cache through saveTempFile.
 * calculateAndPreview and exportVerificationFile run the same least-squares fit of the corrections
 * (constant a, scale k), followed by a fit of the absolute residuals against distance. The export
 * runs on a worker thread, reports through handler and deletes the cache after saving.
 */
package com.melvilor.custom;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.format.excel.XlsxWriter;
import com.melvilor.setting.coordsystem.ScanActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

import com.google.zxing.integration.android.IntentResult;

/**
 * points is handed to MetrologyVerificationAdapter, and onEdit and the edit result get a
 * MeasurePoint back through adapter.getItem(position), so list positions and points indexes are
 * used interchangeably.
 */
public class TpsMetrologyVerificationActivity extends CommonGridBaseActivity {

    /**
     * One baseline of the chosen scheme. keyId indexes knownDistances, and the two prism constants
     * are in millimetres. Their difference is added, as metres, to the mean reading in both fits.
     */
    class  MeasurePoint
    {
        /**
         * 已知距离编号
         */
        public int      keyId  = -1;
        /**
         * 已知距离值
         */
        public double   knownDistance  = 0.0f;
        /**
         * 棱镜常数
         */
        public double   prismValue  = 0.0f;
        /**
         * TPS棱镜常数
         */
        public double   tpsPrismValue  = 0.0f;
        /**
         * 平距测量值
         */
        public ArrayList<Double> distances = new ArrayList<>();
        /**
         * 平距测量值平均值
         */
        public double getAverageDistance()
        {
            // With no readings the average is 0. The fits are not run while any point lacks
            // readings.
            if (distances.size() <= 0)
                return 0.0f;

            // Plain mean, e.g. readings 23.9601 and 23.9603 give 23.9602.
            double fValue = 0.0f;
            for (int i = 0; i < distances.size(); ++i)
            {
                fValue += distances.get(i).doubleValue();
            }

            return fValue / distances.size();
        }

        /**
         * Reads a line in the toString layout back into this point. Field 1, the known length, is
         * not read, so knownDistance keeps the value set from the scheme. Field 4 gives how many
         * readings follow from field 5 on. Readings are appended to distances rather than
         * replacing it.
         */
        public void parse(String strData)
        {
            if (null == strData || strData.isEmpty())
                return;

            DelimitedRecord delimitedRecord = new DelimitedRecord();
            delimitedRecord.split(strData, ",");

            keyId = delimitedRecord.getInt(0);
            prismValue = delimitedRecord.getDouble(2);
            tpsPrismValue = delimitedRecord.getDouble(3);
            // E.g. "8,96.02737,-35.7000,-30.0000,2,96.0301,96.0303" sets keyId 8 and the prism
            // values -35.7 and -30.0, then adds the readings 96.0301 and 96.0303.
            for (int i = 0; i < delimitedRecord.getInt(4); ++i)
            {
                distances.add(Double.valueOf(delimitedRecord.getDouble(5 + i)));
            }
        }

        /**
         * Writes the fields in the order parse reads them. Readings keep four decimals, so any
         * extra digits are rounded in the cache.
         */
        @Override
        public String toString()
        {
            // 已知距离编号、已知距离值(m)、棱镜常数、TPS棱镜常数、平距测量次数、平距测量值(m)
            String strData = TextFormat.format2("%d,%.5f,%.4f,%.4f,%d", keyId, knownDistance, prismValue, tpsPrismValue, distances.size());

            for (int i = 0; i < distances.size(); ++i)
            {
                strData += TextFormat.format2(",%.4f", distances.get(i));
            }

            return strData;
        }
    }


    /**
     * points holds the rows of the current scheme, and each row's keyId is a position in
     * knownDistances.
     */
    private ArrayList<MeasurePoint> 		points              = new ArrayList<>(); //测距数据列表
    private ArrayList<Double>               knownDistances      = new ArrayList<>();//已知距离
    /**
     * onSelected uses the selector id directly as an index here, so every appendItem on the type
     * selector is paired with one add to configItems.
     */
    private ArrayList<String>               configItems         = new ArrayList<>();//设置项目配置

    /**
     * Matched in onRequestPermissionsResult to pick out the camera request.
     */
    private final int cameraPermissionRequestCode = 1234;

    /**
     * Last TPS prism constant returned by the add/edit screen. It is passed to that screen for new
     * records and used as a fallback when an edited point has none.
     */
    private double tpsPrismValue = 0.0f;

    /**
     * Returns true only when a camera exists and CAMERA is already granted. Otherwise it shows a
     * toast or starts the permission request and returns false, so the scan must be started again
     * after the user grants it.
     */
    private boolean ensureCameraPermission() {
        if (DeviceModel.getCameraCount() == 0) {
            showToastText(getString(R.string.toast_error_no_camera));
            return false;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA}, cameraPermissionRequestCode);
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tps_metrology_verification;
    }

    @Override
    protected void onSave() {

    }

    /**
     * Builds the screen state in this order: click handlers, adapter, grade choices, scheme list,
     * baseline lengths, selection listener, then cached readings. The listener that builds points
     * is installed before any setSelectedId call. The cache is read last because its lines are
     * matched to the existing points by position.
     */
    @Override
    protected void initView() {
        setViewVisibility(R.id.button_Add, View.GONE);

        // 计算并预览评估数据
        setViewClickListener(R.id.button_Calculate, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calculateAndPreview();
            }
        });

        // 二维码扫描
        setViewClickListener(R.id.button_QR_scan, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scanner starts only when permission is already held. It uses camera 0, and
                // its result comes back through onActivityResult.
                if (ensureCameraPermission()) {
                    com.google.zxing.integration.android.IntentIntegrator codeScanner = new com.google.zxing.integration.android.IntentIntegrator(TpsMetrologyVerificationActivity.this);
                    codeScanner.setOrientationLocked(false);
                    codeScanner.setCaptureActivity(ScanActivity.class);
                    codeScanner.setCameraId(0);
                    codeScanner.setBeepEnabled(false);
                    codeScanner.initiateScan();
                }
            }
        });

        // If the adapter cannot be built, initView stops here, leaving listView without an adapter
        // and the selectors unfilled.
        try {
            if (null == adapter) {
                adapter = new MetrologyVerificationAdapter(this, this, points);
            }
        } catch (Exception e) {

            e.printStackTrace();

            return;
        }

        // Both lists are cleared so that a repeated initView does not append a second copy of the
        // config.
        knownDistances.clear();
        configItems.clear();

        // 标称精度
        CustomTextViewLayoutSelect customTextViewLayoutSelect_Error = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Grade);
        // Each grade id packs the two accuracy figures as tenths. For example, 1520 means 1.5 mm +
        // 2.0 ppm, and exportVerificationFile unpacks it with /100 and %100.
        customTextViewLayoutSelect_Error.addItem("1.0mm+1.0ppm", 1010);
        customTextViewLayoutSelect_Error.addItem("1.0mm+1.5ppm", 1015);
        customTextViewLayoutSelect_Error.addItem("1.5mm+2.0ppm", 1520);
        customTextViewLayoutSelect_Error.addItem("2.0mm+2.0ppm", 2020);
        customTextViewLayoutSelect_Error.addItem("3.0mm+2.0ppm", 3020);
        customTextViewLayoutSelect_Error.setSelectedId(1520);

        // 测量类型
        CustomTextViewLayoutSelect customTextViewLayoutSelect_Type = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Type);
        // [BaseLineLength] is a comma list of baseline lengths in metres, and each length's
        // position in the list is the keyId that refers to it.
        PropertyFile propertyFile = new PropertyFile();
        propertyFile.load(ProjectManager.getInstance().getConfigDir() + "/tps_verification_config.txt");

        String strKnownDistance = propertyFile.getString("[BaseLineLength]");
        // An empty entry falls back to the built-in list of 15 lengths.
        if (strKnownDistance.isEmpty())
        {
            strKnownDistance = TextFormat.format2("23.95951,119.98688,287.98265,479.99448,599.98025,839.98624,983.97512,1055.98898,96.02737,264.02314,456.03497,576.02074,816.02673,960.01561,1032.02947");
        }

        DelimitedRecord delimitedRecord = new DelimitedRecord();

        // Each [ConfigItemN], with N counted from 1, is a scheme line: name, point count, then one
        // keyId, prism constant and TPS prism constant triple per point. Lines with fewer than two
        // fields are skipped and take no selector slot.
        int nCount = propertyFile.getInt("[ConfigCount]");
        for (int i = 0; i < nCount; ++ i)
        {
            String strItem = propertyFile.getString(TextFormat.format2("[ConfigItem%d]", i + 1));
            if (delimitedRecord.split(strItem, ",") < 2)
                continue;

            customTextViewLayoutSelect_Type.appendItem(delimitedRecord.getString(0));
            configItems.add(strItem);
        }

        // 生成缺省测量类型
        if (customTextViewLayoutSelect_Type.size() <= 0)
        {
            // With no usable scheme, defaults are created and saved so that the next load finds
            // them. The built-in lengths replace any [BaseLineLength] read above.
            strKnownDistance = TextFormat.format2("23.95951,119.98688,287.98265,479.99448,599.98025,839.98624,983.97512,1055.98898,96.02737,264.02314,456.03497,576.02074,816.02673,960.01561,1032.02947");

            propertyFile.setString("[BaseLineLength]", strKnownDistance);
            propertyFile.setString("[PrismParameter]", "1,-35.8,3,-35.7,5,-36.4,6,-35.4,8,-35.2,9,-32.4");

            // In these defaults the TPS prism field of each triple is empty. For example, the
            // first five-segment triple is keyId 0, prism -35.8 and an empty third field.
            String strItem = TextFormat.format2("五段法,5,0,-35.8,,8,-35.7,,9,-36.4,,11,-35.7,,12,-32.4,,");
            configItems.add(strItem);
            strItem = TextFormat.format2("十五段法,15,0,-35.7,,1,-35.7,,2,-35.7,,3,-35.7,,4,-35.7,,5,-35.7,,6,-35.7,,7,-35.7,,8,-35.7,,9,-35.7,,10,-35.7,,11,-35.7,,12,-35.7,,13,-35.7,,14,-35.7,,");
            configItems.add(strItem);

            customTextViewLayoutSelect_Type.appendItem("五段法");
            customTextViewLayoutSelect_Type.appendItem("十五段法");

            propertyFile.putInt("[ConfigCount]", configItems.size());
            for (int i = 0; i < configItems.size(); ++i)
            {
                propertyFile.setString(TextFormat.format2("[ConfigItem%d]", i+1), configItems.get(i));
            }
            propertyFile.save(ProjectManager.getInstance().getConfigDir() + "/tps_verification_config.txt");
        }


        // Converts the length list to doubles. With the defaults, index 0 is 23.95951 and index 8
        // is 96.02737.
        int nIndexCount = delimitedRecord.split(strKnownDistance, ",");
        for (int i = 0; i < nIndexCount; ++ i)
        {
            knownDistances.add(Double.valueOf(delimitedRecord.getDouble(i)));
        }


        // Choosing a scheme discards all points and their readings and rebuilds them from that
        // scheme's config line. A line with two or fewer fields leaves points unchanged.
        customTextViewLayoutSelect_Type.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
            @Override
            public void onSelected(View v, String strValue, int id) {
                String strItemConfig = configItems.get(id);
                DelimitedRecord delimitedRecord = new DelimitedRecord();
                if (delimitedRecord.split(strItemConfig, ",") > 2)
                {
                    points.clear();

                    // Point i takes fields 2+3i, 3+3i and 4+3i. In the five-segment default, point
                    // 1 reads fields 5–7: keyId 8, so knownDistance is 96.02737 and prismValue is
                    // -35.7.
                    for (int i = 0; i < delimitedRecord.getInt(1); ++ i)
                    {
                        MeasurePoint measurePoint = new MeasurePoint();
                        measurePoint.keyId = delimitedRecord.getInt(2 + i * 3);
                        // knownDistances.get throws IndexOutOfBoundsException when a keyId lies
                        // outside the length list.
                        measurePoint.knownDistance = knownDistances.get(measurePoint.keyId);
                        measurePoint.prismValue = delimitedRecord.getDouble(3 + i * 3);
                        measurePoint.tpsPrismValue = delimitedRecord.getDouble(4 + i * 3);

                        points.add(measurePoint);
                    }
                }
            }
        });
        // Selects the first scheme before the cache is read; a cache header may then switch to
        // another.
        customTextViewLayoutSelect_Type.setSelectedId(0);


        // 读取缓存文件
        String strCacheFile = ProjectManager.getInstance().getCacheDir() + "/tps_verification.temp";

        // The cache holds a header line followed by one MeasurePoint.toString line per point, as
        // written by saveTempFile. If the file cannot be opened, the scheme's points stay without
        // readings.
        ByteBufferReader byteBufferReader = new ByteBufferReader();
        if (byteBufferReader.open(strCacheFile))
        {
            // The charset is detected from the file, with "UTF-8" passed as the default.
            String strCharset = byteBufferReader.detectCharset("UTF-8");

            // Each line is read into a fixed 4096-byte buffer, and a negative length ends the
            // loop.
            byte[] byReadData = new byte[4096];
            int i = 0;
            while (true)
            {
                int nReadLen = byteBufferReader.readLine(byReadData);
                if (nReadLen < 0)
                    break;

                String strLine;
                try
                {
                    strLine = new String(Arrays.copyOf(byReadData, nReadLen), strCharset);
                }
                catch (UnsupportedEncodingException unsupportedEncodingException)
                {
                    unsupportedEncodingException.printStackTrace();
                    continue;
                }

                if (strLine.isEmpty())
                {
                    continue;
                }

                // Start,SN,温度,湿度,气压,测量类型,标称精度
                if (i == 0)
                {
                    // i counts the lines used so far. The first non-empty line is taken as a
                    // header only if it contains "Start," and has more than five fields. Otherwise
                    // it falls through and is parsed as point 0.
                    ++i;

                    if (strLine.indexOf("Start,") >= 0 && delimitedRecord.split(strLine, ",") > 5)
                    {
                        setViewText(R.id.editText_DeviceId, delimitedRecord.getString(1));
                        setFormattedNumber(R.id.editText_Temperature, delimitedRecord.getDouble(2), 2);
                        setFormattedNumber(R.id.editText_Humidity, delimitedRecord.getDouble(3), 3);
                        setFormattedNumber(R.id.editText_AirPressure, delimitedRecord.getDouble(4), 4);
                        // The header's type id restores the scheme. A grade id of 0 or less keeps
                        // the default 1520.
                        customTextViewLayoutSelect_Type.setSelectedId(delimitedRecord.getInt(5));
                        if (delimitedRecord.getInt(6) > 0)
                            customTextViewLayoutSelect_Error.setSelectedId(delimitedRecord.getInt(6));

                        continue;
                    }
                }

                // After the header, the n-th data line fills points.get(n-1) in list order, not by
                // keyId. Lines beyond the point count are ignored.
                if (i-1 < points.size())
                {
                    MeasurePoint point = points.get(i-1);

                    point.parse(strLine);
                    ++i;
                }
            }
        }

        // The adapter is attached only after points has its readings, and refreshView then sets
        // the Calculate button for the loaded count.
        listView.setAdapter(adapter);
        refreshView();
    }

    /**
     * Writes the calibration report into a copy of the bundled xlsx template at strExportFileName
     * and returns true once it is saved. It is called from the worker thread in
     * exportInBackground. It repeats the fit from calculateAndPreview, writes one row per known
     * baseline from row 254, then writes the fit results to rows 269–279.
     */
    private boolean exportVerificationFile(String strExportFileName)
    {
        // The template copy is made first; the writer then opens and edits that copy in place.
        FileStorageUtils.copyAssetsRecursive(AppUtils.context, "TPS_Verification.xlsx", strExportFileName);

        // Fewer than five points returns false, the same minimum onExport checks.
        if (points.size() < 5)
            return false;

        // 精度指标
        CustomTextViewLayoutSelect customTextViewLayoutSelect_Error = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Grade);
        // Integer division comes before the scaling. For id 1520, 1520/100 = 15 gives 1.5, and
        // 1520%100 = 20 gives 2.0.
        double dType1 = customTextViewLayoutSelect_Error.getSelectedId() / 100 * 0.1;
        double dType2 = customTextViewLayoutSelect_Error.getSelectedId() % 100 * 0.1;

        XlsxWriter xlsxWriter = new XlsxWriter();

        if (!xlsxWriter.open(strExportFileName))
            return false;
        // Rows 256–258 in column 40 take temperature, humidity and pressure, each with its unit.
        xlsxWriter.setText(256, 40, TextFormat.format2("%s", TextFormat.formatWithPrecision(getNumberValue(R.id.editText_Temperature), true)) + "℃");
        xlsxWriter.setText(257, 40, TextFormat.format2("%s", TextFormat.formatWithPrecision(getNumberValue(R.id.editText_Humidity), true)) + "%");
        xlsxWriter.setText(258, 40, TextFormat.format2("%s", TextFormat.formatWithPrecision(getNumberValue(R.id.editText_AirPressure), true)) + "hPa");

        // Sums for the least-squares fit v = a + k·d, where d is the prism-corrected mean reading
        // and v = known − d, both in mm: x[0]=Σd, x[1]=Σv·d, x[2]=Σd², x[3]=Σv², x[4]=Σv.
        double[] x = new double[8];

        for (int i = 0; i < points.size(); ++ i)
        {
            MeasurePoint measurePoint = points.get(i);

            // m
            double dRuntimeK = (measurePoint.prismValue - measurePoint.tpsPrismValue) / 1000.0f;
            // The prism correction is in metres. For example, prism -35.8 and TPS -30.0 give
            // (-35.8+30.0)/1000 = -0.0058 m added to the mean.
            double dl = measurePoint.getAverageDistance() + dRuntimeK;
            x[0] += (dl) * 1000.0f;
            x[1] += (measurePoint.knownDistance - (dl)) * (dl) * 1000.0f * 1000.0f;
            x[2] += (dl) * (dl) * 1000.0f * 1000.0f;
            x[3] += (measurePoint.knownDistance - (dl)) * 1000.0f * (measurePoint.knownDistance - (dl)) * 1000.0f;
            x[4] += (measurePoint.knownDistance - (dl)) * 1000.0f;
        }
        // Solves the normal equations for a in mm and k per mm, so k×1e6 is mm/km. The shared
        // denominator x0² − n·x2 is negative unless all d are equal. In that case it is zero and
        // both results are not finite.
        double dA2 = (x[0] * x[1] - x[2] * x[4]) / (x[0] * x[0] - points.size() * x[2]);
        double dK2 = (x[0] * x[4] - points.size() * x[1]) / (x[0] * x[0] - points.size() * x[2]);

        // 改正数的中误差 mm
        double dM0 = Math.sqrt((x[3] - dA2 * x[4] - dK2 * x[1]) / (points.size() - 2));
        // Standard errors of a and k. The minus signs turn the negative denominator into a
        // positive ratio under the root. m0 uses n−2 degrees of freedom, so with n=5 the residual
        // sum is divided by 3.
        double dMA2 = dM0 * Math.sqrt(-x[2] / (x[0] * x[0] - points.size() * x[2]));
        double dMK2 = dM0 * Math.sqrt(-points.size() / (x[0] * x[0] - points.size() * x[2]));

        // 5. 自由项检查
        // 自由项t检验值
        double tb = 2.09;
        double dtA2 = Math.abs(dA2) / dMA2;
        double dtK2 = Math.abs(dK2) / dMK2;

        // Each t ratio is compared with the fixed 2.09. If only a is significant, k is dropped and
        // a becomes the mean correction Σv/n. If only k is significant, a is dropped and k =
        // Σv·d/Σd². Either case recomputes m0 with n−1 degrees of freedom. When both or neither
        // are significant, the two-term fit stands.
        if (dtA2 >= tb && dtK2 < tb)
        {
            // 方法2：att=0的算法
            dA2 = x[4] / points.size();
            dM0 = Math.sqrt((x[3] - dA2 * x[4]) / (points.size() - 1));
            dMA2 = dM0 / Math.sqrt(points.size());
        }
        else if (dtA2 < tb && dtK2 >= tb)
        {
            // 方法1：amm=0的算法
            dK2 = x[1] / x[2];
            dM0 = Math.sqrt((x[3] - dK2 * x[1]) / (points.size() - 1));
            dMK2 = dM0 / Math.sqrt(x[2]);
        }

        // Second fit: the absolute error |known − L| against the corrected length L, both in mm,
        // giving intercept dp1a and slope dp1b. dp[0]=Σ|Δ|·L, dp[1]=ΣL², dp[2]=Σ|Δ| and dp[3]=ΣL.
        double dp[] = new double[4];

        for (int i = 0; i < 4; ++ i)
        {
            dp[i] = 0.0f;
        }

        for (int i = 0; i < points.size(); ++ i)
        {
            MeasurePoint measurePoint = points.get(i);

            // mm
            double dRuntimeK = (measurePoint.prismValue - measurePoint.tpsPrismValue) / 1000.0f;
            // dl is in millimetres here, so L = dl + a + k·dl divided by 1000 is the corrected
            // length in metres. E.g. dl = 96030, a = -2 and k = 1e-5 give about 96.02896 m.
            double dl = (measurePoint.getAverageDistance() + dRuntimeK) * 1000.0f;

            // 解算视距
            double dL = (dK2 * dl + dA2 + dl) / 1000.0f;
            double dLc = dL * 1000.0f;

            // 成果视距
            double dLm = measurePoint.knownDistance;

            dp[0] += Math.abs(dLm - dL) * dLc * 1000.0f;
            dp[1] += dLc * dL * 1000.0f;
            dp[2] += Math.abs(dLm - dL) * 1000.0f;
            dp[3] += dLc;
        }

        // Same normal-equation form as a and k. dp1b is per mm and is scaled ×1e6 to mm/km when
        // written.
        double dp1a = (dp[3] * dp[0] - dp[1] * dp[2]) / (dp[3] * dp[3] - points.size() * dp[1]);
        double dp1b = (dp[3] * dp[2] - points.size() * dp[0]) / (dp[3] * dp[3] - points.size() * dp[1]);

        // 组网成果
        for (int i = 0; i < knownDistances.size(); ++ i)
        {
            // Takes the first point whose keyId equals the baseline index i, so every known
            // baseline gets a sheet row, whether measured or not.
            MeasurePoint measurePoint = null;
            for (int j = 0; j < points.size(); ++j)
            {
                if (points.get(j).keyId == i)
                {
                    measurePoint = points.get(j);
                    break;
                }
            }

            if (measurePoint != null && measurePoint.distances.size() > 0)
            {
                xlsxWriter.setNumber(254 + i, 2, knownDistances.get(i).doubleValue());   // B列
                xlsxWriter.setNumber(254 + i, 7, measurePoint.distances.get(0).doubleValue());   // g列
                // The five reading columns are filled in order, and with fewer readings the
                // remaining columns repeat the mean. E.g. three readings put the average in V and
                // AA. Readings past the fifth appear only through the mean in AF.
                xlsxWriter.setNumber(254 + i, 12, measurePoint.distances.size() > 1 ? measurePoint.distances.get(1).doubleValue() : measurePoint.getAverageDistance());   // l列
                xlsxWriter.setNumber(254 + i, 17, measurePoint.distances.size() > 2 ? measurePoint.distances.get(2).doubleValue() : measurePoint.getAverageDistance());   // q列
                xlsxWriter.setNumber(254 + i, 22, measurePoint.distances.size() > 3 ? measurePoint.distances.get(3).doubleValue() : measurePoint.getAverageDistance());   // v列
                xlsxWriter.setNumber(254 + i, 27, measurePoint.distances.size() > 4 ? measurePoint.distances.get(4).doubleValue() : measurePoint.getAverageDistance());   // AA列
                xlsxWriter.setNumber(254 + i, 32, measurePoint.getAverageDistance());   // AF列
            }
            else
            {
                // A baseline with no measurement is filled with the value the fit predicts, known
                // − a − known·k. The a term is converted from mm to m and k is used as a
                // dimensionless factor, so the sheet rows stay complete.
                double dRuntimeK = knownDistances.get(i).doubleValue() - dA2 / 1000.0f - knownDistances.get(i).doubleValue() * dK2;

                xlsxWriter.setNumber(254 + i, 2, knownDistances.get(i).doubleValue());   // B列
                xlsxWriter.setNumber(254 + i, 7, dRuntimeK);   // g列
                xlsxWriter.setNumber(254 + i, 12, dRuntimeK);   // l列
                xlsxWriter.setNumber(254 + i, 17, dRuntimeK);   // q列
                xlsxWriter.setNumber(254 + i, 22, dRuntimeK);   // v列
                xlsxWriter.setNumber(254 + i, 27, dRuntimeK);   // AA列
                xlsxWriter.setNumber(254 + i, 32, dRuntimeK);   // AF列
            }
        }

        // Fixed template cells receive a in mm, k in mm/km, their standard errors, and the
        // absolute-error fit's intercept and slope.
        xlsxWriter.setNumber(269, 7, dA2);   // g列
        xlsxWriter.setNumber(271, 7, dK2 * 1000000.0f);   // g列
        xlsxWriter.setNumber(273, 14, dMA2);   // n列
        xlsxWriter.setNumber(275, 14, dMK2 * 1000000.0f);   // n列
        xlsxWriter.setNumber(277, 14, dp1a);   // n列
        xlsxWriter.setNumber(279, 14, dp1b * 1000000.0f);   // n列
        // Half the grade figure prints with one decimal when the figure is whole, otherwise with
        // two. Grade 1.5 gives (int)15 % 10 = 5, so it prints "MPE：≤0.75mm". Grade 2.0 gives 0, so
        // it prints "MPE：≤1.0mm".
        xlsxWriter.setText(273, 22, ((int)(dType1 *10.0f)) % 10 == 0 ? TextFormat.format2("MPE：≤%.1fmm", dType1/2.0f) : TextFormat.format2("MPE：≤%.2fmm", dType1/2.0f));   // v列
        xlsxWriter.setText(275, 22, ((int)(dType2 *10.0f)) % 10 == 0 ? TextFormat.format2("MPE：≤%.1fmm/km", dType2/2.0f) : TextFormat.format2("MPE：≤%.2fmm/km", dType2/2.0f));   // v列
        // Rows 277 and 279 show the full grade figures beside the absolute-error fit.
        xlsxWriter.setText(277, 22, TextFormat.format2("MPE：≤%.1fmm", dType1));   // v列
        xlsxWriter.setText(279, 22, TextFormat.format2("MPE：≤%.1fmm/km", dType2));   // v列

        xlsxWriter.save();

        // 删除缓存文件
        String strCacheFile = ProjectManager.getInstance().getCacheDir() + "/tps_verification.temp";
        // After the report is saved, the cache is deleted, so the next initView starts from the
        // scheme's empty points.
        new SafeFileWriter(strCacheFile).deleteFile();
        return true;
    }

    /**
     * True when any point has no readings; an empty list gives false.
     */
    private boolean hasUnmeasuredPoint()
    {
        for (int i = 0; i < points.size(); ++i)
        {
            if (points.get(i).distances.size() <= 0)
                return true;
        }
        return false;
    }

    /**
     * Runs the same fits as exportVerificationFile and hands the results to
     * TpsVerificationPreViewActivity without writing anything. It returns silently with fewer than
     * five points, the count below which refreshView hides the Calculate button.
     */
    private void calculateAndPreview()
    {
        if (points.size() < 5)
            return;

        if (hasUnmeasuredPoint())
        {
            showToastText("存在未测量的基线数据！");
            return;
        }

        double[] x = new double[7];

        for (int i = 0; i < points.size(); ++ i)
        {
            MeasurePoint measurePoint = points.get(i);

            // m
            double dRuntimeK = (measurePoint.prismValue - measurePoint.tpsPrismValue) / 1000.0f;
            double dl = measurePoint.getAverageDistance() + dRuntimeK;
            x[0] += (dl) * 1000.0f;
            x[1] += (measurePoint.knownDistance - (dl)) * (dl) * 1000.0f * 1000.0f;
            x[2] += (dl) * (dl) * 1000.0f * 1000.0f;
            x[3] += (measurePoint.knownDistance - (dl)) * 1000.0f * (measurePoint.knownDistance - (dl)) * 1000.0f;
            x[4] += (measurePoint.knownDistance - (dl)) * 1000.0f;
        }
        double dA2 = (x[0] * x[1] - x[2] * x[4]) / (x[0] * x[0] - points.size() * x[2]);
        double dK2 = (x[0] * x[4] - points.size() * x[1]) / (x[0] * x[0] - points.size() * x[2]);

        // 改正数的中误差 mm
        double dM0 = Math.sqrt((x[3] - dA2 * x[4] - dK2 * x[1]) / (points.size() - 2));
        double dMA2 = dM0 * Math.sqrt(-x[2] / (x[0] * x[0] - points.size() * x[2]));
        double dMK2 = dM0 * Math.sqrt(-points.size() / (x[0] * x[0] - points.size() * x[2]));

        // 5. 自由项检查
        // 自由项t检验值
        double tb = 2.09;
        double dtA2 = Math.abs(dA2) / dMA2;
        double dtK2 = Math.abs(dK2) / dMK2;

        if (dtA2 >= tb && dtK2 < tb)
        {
            // 方法2：att=0的算法
            dA2 = x[4] / points.size();
            dM0 = Math.sqrt((x[3] - dA2 * x[4]) / (points.size() - 1));
            dMA2 = dM0 / Math.sqrt(points.size());
        }
        else if (dtA2 < tb && dtK2 >= tb)
        {
            // 方法1：amm=0的算法
            dK2 = x[1] / x[2];
            dM0 = Math.sqrt((x[3] - dK2 * x[1]) / (points.size() - 1));
            dMK2 = dM0 / Math.sqrt(x[2]);
        }

        double dp[] = new double[4];

        for (int i = 0; i < 4; ++ i)
        {
            dp[i] = 0.0f;
        }

        for (int i = 0; i < points.size(); ++ i)
        {
            MeasurePoint measurePoint = points.get(i);

            // mm
            double dRuntimeK = (measurePoint.prismValue - measurePoint.tpsPrismValue) / 1000.0f;
            double dl = (measurePoint.getAverageDistance() + dRuntimeK) * 1000.0f;

            // 解算视距
            double dL = (dK2 * dl + dA2 + dl) / 1000.0f;
            double dLc = dL * 1000.0f;

            // 成果视距
            double dLm = measurePoint.knownDistance;

            dp[3] += dLc;
            dp[0] += Math.abs(dLm - dL) * dLc * 1000.0f;
            dp[1] += dLc * dL * 1000.0f;
            dp[2] += Math.abs(dLm - dL) * 1000.0f;
        }

        double dp1a = (dp[3] * dp[0] - dp[1] * dp[2]) / (dp[3] * dp[3] - points.size() * dp[1]);
        double dp1b = (dp[3] * dp[2] - points.size() * dp[0]) / (dp[3] * dp[3] - points.size() * dp[1]);


        // trueK and trueR carry the t-test outcomes for a and k, taken before any single-term
        // refit. ResultK and ResultR carry a and k, with k in mm/km. The remaining extras are m0,
        // the two standard errors and the absolute-error fit.
        Intent intent = new Intent(this, TpsVerificationPreViewActivity.class);
        intent.putExtra("trueK", dtA2 >= tb);
        intent.putExtra("trueR", dtK2 >= tb);
        intent.putExtra("ResultK", dA2);
        intent.putExtra("ResultR", dK2 * 1000000.0f);
        intent.putExtra("ResultM0", dM0);
        intent.putExtra("ResultMk", dMA2);
        intent.putExtra("ResultMr", dMK2 * 1000000.0f);
        intent.putExtra("ResultA", dp1a);
        intent.putExtra("ResultB", dp1b * 1000000.0f);

        startActivity(intent);
    }

    /**
     * In select mode a tap toggles the row; otherwise it opens that point for editing.
     */
    @Override
    public void onItemClick(int position) {
        if (adapter.isSelectMode()) {
            adapter.toggleItem(position);
        } else {
            onEdit(position);
        }
    }

    /**
     * Opens the add screen with the keyIds already present and the last TPS prism constant. The
     * result comes back under R.id.button_Add.
     */
    @Override
    protected void onAdd() {
        ArrayList<Integer> valueId = new ArrayList<>();
        for (int i=0; i<points.size(); ++i)
        {
            valueId.add(points.get(i).keyId);
        }

        Intent intent = new Intent(this, TpsVerificationAddActivity.class);

        intent.putIntegerArrayListExtra("IndexList", valueId);

        intent.putExtra("TpsPrismValue", tpsPrismValue);

        // 开始记录
        startActivityForResult(intent, R.id.button_Add);
    }

    /**
     * Opens the point at position for editing, with IndexList holding every other point's keyId.
     * The readings are sent as one comma list with five decimals each.
     */
    @Override
    protected void onEdit(int position) {
        if (position < 0)
            return;

        MeasurePoint measurePoint = (MeasurePoint) adapter.getItem(position);
        if (null == measurePoint)
            return;

        // 已知距离ID索引
        ArrayList<Integer> valueId = new ArrayList<>();
        for (int i=0; i<points.size(); ++i)
        {
            if (points.get(i).keyId != measurePoint.keyId)
                valueId.add(points.get(i).keyId);
        }

        String strDistanceList = "";
        for (int i=0; i<measurePoint.distances.size(); ++i)
        {
            if (0 != i)
                strDistanceList += ",";

            strDistanceList += TextFormat.formatDecimals(measurePoint.distances.get(i).doubleValue(), 5, true);
        }

        // A TPS prism constant within 0.0001 of zero is replaced by the last one entered on the
        // add/edit screen.
        double dPrismValueTps = measurePoint.tpsPrismValue;
        if (Math.abs(dPrismValueTps) < 0.0001)
        {
            dPrismValueTps = tpsPrismValue;
        }

        Intent intent = new Intent(this, TpsVerificationAddActivity.class);

        intent.putExtra("Position", position);
        intent.putIntegerArrayListExtra("IndexList", valueId);
        intent.putExtra("KeyId", measurePoint.keyId);
        intent.putExtra("KnownDistance", measurePoint.knownDistance);
        intent.putExtra("PrismValue", measurePoint.prismValue);
        intent.putExtra("TpsPrismValue", dPrismValueTps);

        intent.putExtra("DistanceArray", strDistanceList);

        // 开始记录
        startActivityForResult(intent, R.id.button_Edit);
    }

    @Override
    public void onItemLongClick(int position) {

    }

    /**
     * Removes one point and rewrites the cache from the remaining list.
     */
    @Override
    protected void onItemDelete(int position) {
        points.remove(position);

        saveTempFile();
    }

    @Override
    protected void onDeleteItems(ArrayList<Integer> rowsList) {
        if (rowsList.size() <= 0)
            return;

        // The list is walked from its end, so when it is ascending each removal leaves the lower
        // indexes still to be removed in place. intValue() selects remove(int) rather than
        // remove(Object).
        for (int i=rowsList.size()-1; i>=0; --i)
        {
            points.remove(rowsList.get(i).intValue());
        }

        saveTempFile();
        refreshView();
    }

    @Override
    protected void onClearItems() {

    }

    /**
     * Before a file is chosen, all three weather fields must be filled, there must be at least
     * five points, and every point must have readings. The chosen path comes back in
     * onActivityResult under R.id.button_Export.
     */
    @Override
    protected void onExport() {
        if (isTextEmpty(R.id.editText_Temperature)
                || isTextEmpty(R.id.editText_Humidity)
                || isTextEmpty(R.id.editText_AirPressure))
        {
            showToastText("请输入温度、湿度、气压参数！");
            return;
        }

        if (points.size() < 5)
        {
            showToastText("数据不足，至少需要5项测量数据！");
            return;
        }

        if (hasUnmeasuredPoint())
        {
            showToastText("存在未测量的基线数据！");
            return;
        }

        // 选择导出文件
        Intent intent = new Intent(this, FileSelectActivity.class);

        ArrayList<String> formatList = new ArrayList<>();
        formatList.add(TextFormat.format2("%s(*.xlsx)", "光电测距检定报告"));

        intent.putExtra("InputNameEnable", true);
        intent.putExtra("DefaultPrefix", 3);
        // The suggested file name embeds the device id field.
        intent.putExtra("DefaultFileName", TextFormat.format2("光电测距检定(%s)", getTextValue(R.id.editText_DeviceId)));
        intent.putExtra("RootPath", ProjectManager.getInstance().getExportDir());
        intent.putStringArrayListExtra("FileFormatList", formatList);
        startActivityForResult(intent, R.id.button_Export);
    }

    @Override
    public void onSelectionChanged() {

    }

    protected void onSetting() {

    }

    @Override
    protected void onImport() {

    }

    /**
     * Results are handled in order. A scanner result fills the device id and stops there.
     * R.id.imageView_Select only refreshes. Add, edit and export results are used only with result
     * code 998 and a non-null intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IntentResult scanResult = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null && scanResult.getContents() != null) {
            setViewText(R.id.editText_DeviceId, scanResult.getContents());
            return;
        }

        super.onActivityResult(requestCode, resultCode, intent);

        if (R.id.imageView_Select == requestCode)
        {
            refreshView();
            return;
        }

        if (resultCode != 998 || null == intent)
            return;

        if (requestCode == R.id.button_Add)
        {
            // 增加记录
            MeasurePoint measurePoint = new MeasurePoint();
            // A new point takes its key, known length and prism values from the result. Its TPS
            // prism constant also becomes the default for later adds.
            measurePoint.keyId = intent.getIntExtra("KeyId", -1);
            measurePoint.knownDistance = intent.getDoubleExtra("KnownDistance", 0.0f);
            measurePoint.prismValue = intent.getDoubleExtra("PrismValue", 0.0f);
            tpsPrismValue = measurePoint.tpsPrismValue = intent.getDoubleExtra("TpsPrismValue", 0.0f);

            String strDistanceList = intent.getStringExtra("DistanceArray");

            if (null != strDistanceList && !strDistanceList.isEmpty())
            {
                DelimitedRecord delimitedRecord = new DelimitedRecord();
                int nCount = delimitedRecord.split(strDistanceList, ",");
                for (int i=0; i<nCount; ++i)
                {
                    measurePoint.distances.add(Double.valueOf(delimitedRecord.getDouble(i)));
                }
            }

            // Inserts before the first point with a larger keyId, which keeps an already sorted
            // list sorted. E.g. keyIds 0, 8, 11 with a new 9 put it at index 2. Equal keyIds go
            // after the existing ones, and with no larger keyId the point is appended.
            boolean bInsert = false;
            for (int i=0; i<points.size(); ++i)
            {
                if (points.get(i).keyId > measurePoint.keyId)
                {
                    points.add(i, measurePoint);
                    bInsert = true;
                    break;
                }
            }
            if (!bInsert)
                points.add(measurePoint);

            saveTempFile();
            refreshView();
        }
        else if (requestCode == R.id.button_Edit)
        {
            // 编辑记录
            int nListIndex = intent.getIntExtra("Position", -1);

            // Position from the result indexes the adapter. Prism, TPS prism and readings are
            // replaced, while keyId and knownDistance are kept.
            MeasurePoint measurePoint = (MeasurePoint) adapter.getItem(nListIndex);
            measurePoint.prismValue = intent.getDoubleExtra("PrismValue", 0.0f);
            tpsPrismValue = measurePoint.tpsPrismValue = intent.getDoubleExtra("TpsPrismValue", 0.0f);
            measurePoint.distances.clear();

            String strDistanceList = intent.getStringExtra("DistanceArray");

            if (null != strDistanceList && !strDistanceList.isEmpty())
            {
                DelimitedRecord delimitedRecord = new DelimitedRecord();
                int nCount = delimitedRecord.split(strDistanceList, ",");
                for (int i=0; i<nCount; ++i)
                {
                    measurePoint.distances.add(Double.valueOf(delimitedRecord.getDouble(i)));
                }
            }

            saveTempFile();
            refreshView();
        }
        else if (requestCode == R.id.button_Export)
        {
            // RootPath in the result holds the chosen file path, and the export then runs off the
            // UI thread.
            String strExportFileName = intent.getStringExtra("RootPath");
            if (strExportFileName != null)
            {
                exportInBackground(strExportFileName);
            }
        }
    }

    /**
     * Receives the worker's progress codes on the looper of the thread that created this Handler.
     * Code 5 shows the waiting indicator; 6 and 7 hide it, with a success or a failure toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 5://开始导出
                    showWaiting(true);
                    break;
                case 6://导出成功
                    showToast(R.string.string_prompt_export_file_succeed);
                    showWaiting(false);
                    break;
                case 7://导出失败
                    showToast(R.string.string_prompt_export_file_failed);
                    showWaiting(false);
                    break;
            }
        }
    };

    /**
     * Posts 5 before the export, then 6 when it returns true or 7 when it returns false. An
     * exception from the export ends the thread with neither message.
     */
    private void exportInBackground(String strExportFileName)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.sendEmptyMessage(5);
                }

                if (exportVerificationFile(strExportFileName)) {
                    if (handler != null) {
                        handler.sendEmptyMessage(6);
                    }
                } else {
                    if (handler != null) {
                        handler.sendEmptyMessage(7);
                    }
                }
            }
        }).start();
    }

    /**
     * Rewrites the whole cache. The header is
     * "Start,id,temperature,humidity,pressure,typeId,gradeId" with %.4f weather values, followed
     * by one toString line per point in list order, which initView reads back by position. Nothing
     * is written when openForWrite fails.
     */
    private void saveTempFile()
    {
        // 缓存文件记录
        String strCacheFile = ProjectManager.getInstance().getCacheDir() + "/tps_verification.temp";
        SafeFileWriter safeFileWriter = new SafeFileWriter(strCacheFile);
        if (safeFileWriter.openForWrite())
        {
            CustomTextViewLayoutSelect customTextViewLayoutSelect_Type = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Type);
            CustomTextViewLayoutSelect customTextViewLayoutSelect_Error = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Grade);
            // header
            safeFileWriter.writeString(TextFormat.format2("Start,%s,%.4f,%.4f,%.4f,%d,%d\r\n"
                    , getTextValue(R.id.editText_DeviceId)
                    , getNumberValue(R.id.editText_Temperature)
                    , getNumberValue(R.id.editText_Humidity)
                    , getNumberValue(R.id.editText_AirPressure)
                    , customTextViewLayoutSelect_Type.getSelectedId()
                    , customTextViewLayoutSelect_Error.getSelectedId()
                ));

            for (int i=0; i<points.size(); ++i)
            {
                safeFileWriter.writeString(TextFormat.format2("%s\r\n", points.get(i).toString()));
            }

            safeFileWriter.commit();
        }
    }

    /**
     * Calculate is shown only with five or more points, the minimum both fits use, and the
     * adapter's selected position is cleared.
     */
    private void refreshView() {
        setViewVisibility(R.id.button_Calculate, points.size() >= 5 ? View.VISIBLE : View.GONE);

        adapter.setSelectPosition(-1);
    }

    /**
     * Only the camera request is handled. A grant does nothing more, so the user taps scan again.
     * A denial opens a dialog that either goes to this app's system settings page or shows a toast
     * on cancel.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != cameraPermissionRequestCode || permissions.length <= 0) {
            return;
        }

        if (permissions[0].equals(Manifest.permission.CAMERA)) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                return;
            }

            new MessageDialog(this, R.string.string_permission_dialog_title, R.string.string_permission_dialog_message_camera, R.string.button_setting, R.string.button_cancel, false)
                    .setListener(new MessageDialog.OnDialogButtonListener() {
                @Override
                public void onNegativeClick(View v, DialogInterface dialog, int which) {
                    showToastText(getString(R.string.toast_error_no_camera_permission));
                }

                @Override
                public void onPositiveClick(View v, DialogInterface dialog, int which) {
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    startActivity(intent);
                }
            }).showQuietly();
        }
    }
}
