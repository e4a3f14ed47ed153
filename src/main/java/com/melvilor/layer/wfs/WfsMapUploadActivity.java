/*
 * Lets the user enter a WFS server address and credentials, read the server's capabilities, and
 * then post every exported point record to it as separate WFS Insert transactions. The work runs
 * on background threads, and the UI state changes only through messageHandler. Message 0 marks the
 * start. Message 1 launches the upload. Messages 2, 3, 4, 5 and 15 end the busy state with the
 * matching prompt. The capabilities fetched in fetchCapabilities are kept in wfsCapabilities, and
 * postTransaction later reads its transaction address from there. The entry fields for user and
 * password are read again for each request, so the same Basic credentials go with both the
 * capabilities query and every insert.
 */
package com.melvilor.layer.wfs;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.project.format.ShapefileExporter;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.record.PointRecord;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 服务地图上传(WFS)
 * 输入WFS服务URL后，读取服务能力信息，支持Insert操作时将记录点以WFS Insert事务逐条提交到服务器。
 **/
public class WfsMapUploadActivity extends CommonBaseActivity {
  /**
   * Replaced by each fetchCapabilities call and cleared in finish. The upload thread reads
   * getPostUrl from whatever instance is current when it runs.
   */
  private WfsCapabilities wfsCapabilities = null;

  /**
   * Codes: 0 start; 1 capabilities usable; 2 connection or exception failure; 3 capabilities lack
   * a post URL or Insert; 4 non-200 query or failed upload; 5 upload done; 15 server
   * ExceptionReport.
   */
  private Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 0: // 开始处理
          onAdjustStateChanged(true);
          break;
        case 1: // 分析获取服务表格结构成功
          // The upload does network I/O, so it runs on its own thread and reports back through the
          // handler with 5 or 4.
          new Thread(new Runnable() {
            @Override
            public void run() {
              messageHandler.sendEmptyMessage(uploadAllFeatures() ? 5 : 4);
            }
          }).start();
          break;
        case 2: // 连接失败
          showMessageById(R.string.string_prompt_connect_failed);
          onAdjustStateChanged(false);
          break;
        case 3: // 解析失败
          showMessageById(R.string.note_import_error_parse_file);
          onAdjustStateChanged(false);
          break;
        case 4: // 查询失败
          showMessageById(R.string.string_prompt_message_get_failed);
          onAdjustStateChanged(false);
          break;
        case 5: // 所有要素上传完成
          onAdjustStateChanged(false);
          break;
        // checkExceptionResponse sends this code. For an insert it is normally followed by code 4,
        // because the failed insert makes uploadAllFeatures return false.
        case 15: // 服务返回异常: ExceptionText = 异常描述(exceptionCode)
          onAdjustStateChanged(false);
          showPrompt(msg.getData().getString("ExceptionText"));
          break;
        default:
          break;
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_wfs_server_upload);

    initViews();
  }

  /**
   * The layout is inflated again and every listener is bound again, because setContentView
   * replaces the whole view tree.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    setContentView(R.layout.activity_wfs_server_upload);
    initViews();
  }

  private void initViews() {
    CustomInputView inputViewCustom = findViewById(R.id.inputViewCustom);
    // The custom input panel is bound to the three fields only when the layout has it and
    // SettingsStore reports support.
    if (inputViewCustom != null && SettingsStore.getInstance().isSupported()) {
      bindInputView(R.id.editText_URL, inputViewCustom);
      bindInputView(R.id.editText_User, inputViewCustom);
      bindInputView(R.id.editText_Password, inputViewCustom);
    }

    bindClickListener(R.id.button_Cancel, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // 取消当前界面
        finish();
      }
    });

    bindClickListener(R.id.button_OK, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onConfirm();
      }
    });
  }

  private void onConfirm() {
    String serverUrl = getTextValue(R.id.editText_URL);
    // A blank URL is ignored with no prompt.
    if (serverUrl.isEmpty()) {
      return;
    }

    fetchCapabilities(serverUrl);
  }

  /**
   * 检查WFS服务返回的ExceptionReport，当包含Exception节点时发送异常消息并返回false。
   *
   * @param inputStream 服务返回的XML输入流
   */
  private boolean checkExceptionResponse(InputStream inputStream) {
    // Returns true when the response parses and has no ows:Exception element. Returns false, with
    // no message, when parsing fails. Returns false after posting message 15 when an exception
    // element is present. The factory is not namespace-aware by default, so the match is on the
    // literal qualified name, and another prefix would not be found.
    Document xmlDocument = null;
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    try {
      DocumentBuilder builder = factory.newDocumentBuilder();
      xmlDocument = builder.parse(inputStream);
    } catch (Exception e) {
      // XML解析失败
      return false;
    }
    if (xmlDocument == null) {
      return true;
    }
    Element rootElement = xmlDocument.getDocumentElement();
    NodeList nodeList = rootElement.getElementsByTagName("ows:Exception");
    if (nodeList.getLength() <= 0) {
      return true;
    }
    // 提取exceptionCode属性值
    String exceptionCode = ((Element) nodeList.item(0)).getAttribute("exceptionCode");
    // 尝试提取ows:ExceptionText的文本内容
    String exceptionText = "";
    NodeList textNodeList = ((Element) nodeList.item(0)).getElementsByTagName("ows:ExceptionText");
    if (textNodeList.getLength() > 0) {
      exceptionText = textNodeList.item(0).getTextContent().trim();
    }

    Message message = new Message();
    message.what = 15;
    Bundle bundle = new Bundle();
    // For example, text "Bad geometry" with code "InvalidParameterValue" becomes "Bad
    // geometry(InvalidParameterValue)". A missing ExceptionText gives "(code)".
    bundle.putString("ExceptionText", StringUtils.format2("%s(%s)", exceptionText, exceptionCode));
    message.setData(bundle);
    if (messageHandler != null) {
      messageHandler.sendMessage(message);
    }
    return false;
  }

  /**
   * Starts a background GetCapabilities request. Parsing fills wfsCapabilities, and the handler
   * receives 1 when an insert upload can follow. Otherwise it receives 2, 3 or 4.
   */
  private void fetchCapabilities(String serverUrl) {
    // 隐藏输入面板
    setViewVisibility(R.id.inputViewCustom, View.GONE);

    // The panel is hidden before the URL check, so even an empty URL dismisses it.
    if (serverUrl == null || serverUrl.isEmpty()) {
      return;
    }

    // The new instance is assigned before the thread starts, so the thread and the later upload
    // share it.
    wfsCapabilities = new WfsCapabilities();
    wfsCapabilities.setSourceUrl(serverUrl);

    new Thread(new Runnable() {
      @Override
      public void run() {
        HttpURLConnection urlConnection = null;
        try {
          messageHandler.sendEmptyMessage(0);

          URL url = new URL(wfsCapabilities.buildCapabilitiesUrl());

          String usrStr = getTextValue(R.id.editText_User);
          String pswStr = getTextValue(R.id.editText_Password);

          urlConnection = (HttpURLConnection) url.openConnection();

          urlConnection.setRequestProperty("Accept", "text/xml");
          urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0");

          // Basic auth is added when either field has text. An empty user with password "pw" sends
          // ":pw", encoded with the platform default charset.
          if (!usrStr.isEmpty() || !pswStr.isEmpty()) {
            String authStr = usrStr + ":" + pswStr;
            urlConnection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(authStr.getBytes(), Base64.NO_WRAP));
          }

          // Connect timeout is 15 s and read timeout is 30 s. A timeout raises an exception and
          // leads to message 2.
          urlConnection.setConnectTimeout(15000);
          urlConnection.setReadTimeout(30000);

          // Only status 200 is treated as a capabilities response. Any other status sends 4
          // without reading the body.
          if (urlConnection.getResponseCode() == 200) {
            InputStream stream = urlConnection.getInputStream();
            // When AppUtils.CollectionUtil2.isEmpty() is false, the whole body is buffered and
            // written to the debug log.
            if (!AppUtils.CollectionUtil2.isEmpty()) {
              // for debug
              String debugFileName = AppUtils.CollectionUtil2.replace("Debug", "Wfs").replace(".dbg", ".txt");
              DebugFileManager.writeLogLine(debugFileName, serverUrl);

              ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
              int len;
              byte[] buffer = new byte[1024];
              while ((len = stream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
              }
              byte[] datas = outputStream.toByteArray();
              DebugFileManager.writeLogLine(debugFileName, new String(datas, 0, datas.length));

              // The buffered bytes are wrapped again so parseCapabilities still reads the body
              // from its first byte.
              stream = new ByteArrayInputStream(datas);
            }

            wfsCapabilities.parseCapabilities(stream);
            // 需要有事务地址且支持Insert操作才可发起提交
            boolean success = !wfsCapabilities.getPostUrl().isEmpty() && wfsCapabilities.getOperations().contains("Insert");
            // A response that parses but has no post URL or no Insert operation reports 3, as if
            // parsing had failed.
            messageHandler.sendEmptyMessage(success ? 1 : 3);
          } else {
            messageHandler.sendEmptyMessage(4);
          }
        } catch (Exception e) {
          e.printStackTrace();

          if (!AppUtils.CollectionUtil2.isEmpty()) {
            // for debug
            String debugFileName = AppUtils.CollectionUtil2.replace("Debug", "Wfs").replace(".dbg", ".txt");
            DebugFileManager.writeLogLine(debugFileName, serverUrl);
            DebugFileManager.writeLogLine(debugFileName, e.toString());
          }

          // Any exception here, including a malformed URL or a parse error thrown by
          // parseCapabilities, ends as a connection failure.
          messageHandler.sendEmptyMessage(2);
        } finally {
          // Disconnect runs on every path, including failures.
          if (urlConnection != null) {
            urlConnection.disconnect();
          }
        }
      }
    }).start();
  }

  /**
   * 转义XML特殊字符
   */
  private static String escapeXml(String text) {
    // TextUtils.htmlEncode replaces <, >, &, ' and " with entities, so record text cannot break
    // the element structure.
    return text == null ? null : TextUtils.htmlEncode(text);
  }

  /**
   * 构建单条 Insert 事务 XML
   */
  private String buildTransactionXml(PointRecord pointRecord) {
    // Builds one WFS 1.1.0 Transaction with one Insert. The feature type name, namespace prefix
    // and namespace URI are fixed strings, not values from wfsCapabilities. Lines end in CRLF.
    StringBuilder xmlBuilder = new StringBuilder(4096);
    String strTypeName = "test";
    String strTypeNameSpacePrefix = "demo_workspace";
    String strTypeNameSpaceUri = StringUtils.format2("http://192.168.0.163:8080/geoserver/%s", strTypeNameSpacePrefix);
    String version = "1.1.0";

    xmlBuilder.append(StringUtils.format2("<wfs:Transaction service=\"WFS\" version=\"%s\"\r\n", version));
    xmlBuilder.append("  xmlns:wfs=\"http://www.opengis.net/wfs\"\r\n");
    xmlBuilder.append("  xmlns:gml=\"http://www.opengis.net/gml\"\r\n");
    xmlBuilder.append(StringUtils.format2("  xmlns:%s=\"%s\"\r\n", strTypeNameSpacePrefix, strTypeNameSpaceUri));
    xmlBuilder.append("  xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n");
    xmlBuilder.append(StringUtils.format2("  xsi:schemaLocation=\"http://www.opengis.net/wfs http://schemas.opengis.net/wfs/1.1.0/WFS-transaction.xsd %s %s/DescribeFeatureType?typename=%s:%s\">\r\n", strTypeNameSpaceUri, "http://203.0.113.10:8080/geoserver/wfs", strTypeNameSpacePrefix, strTypeName));
    xmlBuilder.append("\r\n");
    xmlBuilder.append("  <wfs:Insert>\r\n");
    xmlBuilder.append(StringUtils.format2("    <%s:%s>\r\n", strTypeNameSpacePrefix, strTypeName));
    // Name and code are escaped. The geometry below is formatted numbers, so it needs no escaping.
    xmlBuilder.append(StringUtils.format2("      <%s:Name>%s</%s:Name>\r\n", strTypeNameSpacePrefix, escapeXml(pointRecord.name), strTypeNameSpacePrefix));
    xmlBuilder.append(StringUtils.format2("      <%s:Code>%s</%s:Code>\r\n", strTypeNameSpacePrefix, escapeXml(pointRecord.code), strTypeNameSpacePrefix));
    xmlBuilder.append(StringUtils.format2("      <%s:geom>\r\n", strTypeNameSpacePrefix));
    xmlBuilder.append("        <gml:Point srsName=\"http://www.opengis.net/gml/srs/epsg.xml#4326\">\r\n");
    tagBLHCoord coord = pointRecord.getBlhCoord();
    // Longitude comes before latitude, with 8 decimals. For example, lon 116.5 and lat 39.9 give
    // "116.50000000,39.90000000", matching the declared cs="," separator.
    xmlBuilder.append(StringUtils.format2("          <gml:coordinates decimal=\".\" cs=\",\" ts=\" \">%.8f,%.8f</gml:coordinates>\r\n", coord.getLongitude(), coord.getLatitude()));
    xmlBuilder.append("        </gml:Point>\r\n");
    xmlBuilder.append(StringUtils.format2("      </%s:geom>\r\n", strTypeNameSpacePrefix));
    xmlBuilder.append(StringUtils.format2("    </%s:%s>\r\n", strTypeNameSpacePrefix, strTypeName));
    xmlBuilder.append("  </wfs:Insert>\r\n");
    xmlBuilder.append("</wfs:Transaction>\r\n");

    return xmlBuilder.toString();
  }

  /**
   * 发送单条 WFS Insert 事务请求
   */
  private boolean postTransaction(String xmlBody) {
    // Posts one transaction body to the capabilities' post URL. Returns true only for a 2xx status
    // whose body parses without an ows:Exception. An exception or a missing response body yields
    // false.
    HttpURLConnection urlConnection = null;
    boolean success = false;
    try {
      Log.d("debugd", "xmlBody: " + xmlBody);

      URL url = new URL(wfsCapabilities.getPostUrl());
      urlConnection = (HttpURLConnection) url.openConnection();
      urlConnection.setRequestMethod("POST");
      urlConnection.setDoOutput(true);
      urlConnection.setDoInput(true);
      urlConnection.setUseCaches(false);
      urlConnection.setConnectTimeout(15000);
      urlConnection.setReadTimeout(30000);

      // The body is written as UTF-8 bytes, so it agrees with the declared charset.
      urlConnection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
      urlConnection.setRequestProperty("Accept", "application/xml");

      // 认证(与getCapabilities一致)
      String usrStr = getTextValue(R.id.editText_User);
      String pswStr = getTextValue(R.id.editText_Password);
      if (!usrStr.isEmpty() || !pswStr.isEmpty()) {
        String authStr = usrStr + ":" + pswStr;
        urlConnection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(authStr.getBytes(), Base64.NO_WRAP));
      }

      // 发送XML
      try (DataOutputStream os = new DataOutputStream(urlConnection.getOutputStream())) {
        os.write(xmlBody.getBytes(StandardCharsets.UTF_8));
        os.flush();
      }

      int code = urlConnection.getResponseCode();
      Log.d("debugd", "sendInsertTransaction: " + code);

      // Error statuses carry their body on the error stream. That body is still read, so a server
      // ExceptionReport can be shown through checkExceptionResponse.
      InputStream respStream = (code >= 200 && code < 300) ? urlConnection.getInputStream() : urlConnection.getErrorStream();
      if (respStream != null) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int len;
        byte[] buffer = new byte[1024];
        while ((len = respStream.read(buffer)) != -1) {
          outputStream.write(buffer, 0, len);
        }
        byte[] datas = outputStream.toByteArray();
        respStream.close();
        // The body is copied once into a byte array so it can be logged and also parsed from the
        // start.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(datas);

        String responseContent = new String(datas, 0, datas.length);
        Log.d("debugd", "sendInsertTransaction: " + responseContent);
        if (!AppUtils.CollectionUtil2.isEmpty()) {
          DebugFileManager.writeLogLine(AppUtils.CollectionUtil2.replace("Debug", "Wfs").replace(".dbg", ".txt"), responseContent);
        }

        // checkExceptionResponse runs first, so an ExceptionReport is reported even when the
        // status is not 2xx.
        success = checkExceptionResponse(inputStream) && code >= 200 && code < 300;
      } else {
        // A null stream leaves success false, which stops the upload.
        if (!AppUtils.CollectionUtil2.isEmpty()) {
          DebugFileManager.writeLogLine(AppUtils.CollectionUtil2.replace("Debug", "Wfs").replace(".dbg", ".txt"), "No response content, Code: " + code);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      success = false;
    } finally {
      if (urlConnection != null) {
        urlConnection.disconnect();
      }
    }
    return success;
  }

  /**
   * Posts records in the order given by ShapefileExporter's id list and stops at the first failed
   * post. Returns the last post's result. An empty list, or a list whose records all resolve to
   * null, returns false, and the handler then gets 4.
   */
  private boolean uploadAllFeatures() {
    boolean success = false;
    ArrayList<Long> list =  ShapefileExporter.getInstance().getRecordIds();
    for (int i = 0; i < list.size(); i++) {
      PointRecord pointRecord = ShapefileExporter.getInstance().getProjectData().getPointRecord( list.get(i));
      // Ids with no matching record are skipped and leave success unchanged.
      if (pointRecord != null) {
        String transactionXml = buildTransactionXml(pointRecord);
        success = postTransaction(transactionXml);
        if (!success) {
          break;
        }
      }
    }

    return success;
  }

  /**
   * The first back press only hides a visible input panel. A later one clears the capabilities and
   * closes the activity.
   */
  @Override
  public void finish() {
    // 如果输入面板可见则隐藏面板
    View inputPanelView = findViewById(R.id.inputViewCustom);
    if (inputPanelView != null && inputPanelView.getVisibility() == View.VISIBLE) {
      inputPanelView.setVisibility(View.GONE);
    } else {
      wfsCapabilities = null;

      super.finish();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only resultCode 998 with data is handled. For the parameter request, the returned URL, user
    // and password fill the fields, and a fetch starts right away.
    if (998 == resultCode && null != data) {
      switch (requestCode) {
        case R.id.labelLayout_Param:
          setViewText(R.id.editText_URL, data.getStringExtra("ServerUrl"));
          setViewText(R.id.editText_User, data.getStringExtra("UserName"));
          setViewText(R.id.editText_Password, data.getStringExtra("Password"));

          fetchCapabilities(getTextValue(R.id.editText_URL));
          break;
        default:
          break;
      }
    }
  }
}
