/*
 * Holds the settings of one WFS service and turns them into request URLs. setSourceUrl splits a
 * user-entered address into baseUrl and a params map and may pick the version.
 * buildCapabilitiesUrl forms the GetCapabilities request, and its XML response goes to
 * parseCapabilities, which fills the version, the GetFeature GET/POST addresses, the operations
 * list, featureTypes (name/title pairs) and the flags that choose the type-name key.
 * buildFeatureUrl combines that state into a GetFeature request, so its full result needs a parse
 * first; it also rewrites params and caches defaultSrs, so its effects carry into later calls.
 */
package com.melvilor.layer.wfs;

import android.util.Log;

import com.melvilor.base.TextFormat;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Wfs 能力描述文档
 *
 */
public class WfsCapabilities
{
	// WFS基础服务地址
	private String name = "Default";				// 服务名称
	/**
	 * Set by setSourceUrl to the part before '?'; buildCapabilitiesUrl always starts from it,
	 * buildFeatureUrl only when getUrl is empty.
	 */
	private String baseUrl = "";					// 服务URL
	/**
	 * Cleared by setSourceUrl and filled by parseCapabilities from the GetFeature ows:Get href;
	 * buildFeatureUrl takes its host part and query values.
	 */
	private String getUrl = "";						// GET方式操作URL
	private String postUrl = "";					// POST方式操作URL
	private ArrayList<String> operations = new ArrayList<String>();	// 操作
	private String sourceUrl = "";					// 添加服务的网址

	// WFS其他参数
	private Map<String, String> params = new HashMap<String, String>(); 	// 自定义参数
	/**
	 * Starts at 1.1.0, may be replaced by a known version in the source address, then by
	 * ServiceTypeVersion from the capabilities document.
	 */
	private String version = VERSION_1_1_0;									// 版本

	// 服务子图层列表
	private ArrayList<WfsStringPair> featureTypes = new ArrayList<WfsStringPair>();
	/**
	 * Reset by each parse and set from a layer's DefaultCRS; buildFeatureUrl falls back to the
	 * srsName parameter, then to EPSG:4326.
	 */
	private String defaultSrs = "";

	// 服务版本
	public static String VERSION_1_0_0 = "1.0.0";
	public static String VERSION_1_1_0 = "1.1.0";
	public static String VERSION_2_0_0 = "2.0.0";

	// 是否使用wfs前缀
	private boolean useWfsPrefix = false;
	// 是否是ave前缀
	private boolean avePrefix = false;

	// 标准参数
	private Set<String> standardParams = new HashSet<>();

	/**
	 * Upper-cased keys that appendCustomParams never copies, because the builders write them or
	 * leave them out; standardParams holds a subset of the same keys.
	 */
	private Set<String> knownParams;

	public WfsCapabilities()
	{
		standardParams.add("service".toUpperCase());
		standardParams.add("version".toUpperCase());
		standardParams.add("request".toUpperCase());

		knownParams = new HashSet<>();
		knownParams.add("service".toUpperCase());
		knownParams.add("version".toUpperCase());
		knownParams.add("request".toUpperCase());
		knownParams.add("typename".toUpperCase());
		knownParams.add("typenames".toUpperCase());
		knownParams.add("maxfeatures".toUpperCase());
		knownParams.add("srsName".toUpperCase());
	}

	/**
	 * With version 1.1.0 and params {map=a, service=WFS} this gives
	 * baseUrl?VERSION=1.1.0&SERVICE=WFS&REQUEST=GetCapabilities&map=a, since service is a standard
	 * key and is skipped.
	 */
	public String buildCapabilitiesUrl()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(baseUrl);
		sb.append("?VERSION=");
		sb.append(version);
		sb.append("&SERVICE=WFS&REQUEST=GetCapabilities");

		appendCustomParams(sb);

		log(sb.toString());

		return sb.toString();
	}

	/**
	 * 将非标准的自定义参数追加到URL
	 */
	private void appendCustomParams(StringBuilder sb) {
		// HashMap iteration order is unspecified, so the appended parameters can come out in a
		// different order than typed.
		Iterator<String> it = params.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			String keyUp = key.toUpperCase();
			log("keyUp:" + keyUp);
			// The check uses the upper-cased key, so Version, VERSION and version are all skipped.
			if (!standardParams.contains(keyUp) && !knownParams.contains(keyUp)) {
				log("check get custom param = " + key + "=" + params.get(key));
				sb.append("&").append(key).append("=")
						.append(params.get(key));
			}
		}
	}

	/**
	 * log a message
	 *
	 * @param s
	 */
	private void log(String s) {
		Log.i(getClass().getName(), s);
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * 获取自定义参数
	 * @param key
	 * @return
     */
	public String getParam(String key) {
		// Keys keep the case they had in the source address; lookup is exact-case.
		return params.get(key);
	}

	/**
	 * 按名称查找图层
	 *
	 * @param typeName
	 *            图层名称
	 * @return 图层，找不到时返回null
	 */
	public WfsStringPair getFeatureType(String typeName) {
		int idx = 0;
		while (idx < featureTypes.size()) {
			if (featureTypes.get(idx).getFirst().equals(typeName)) {
				return featureTypes.get(idx);
			}
			idx++;
		}
		return null;
	}

	/**
	 *
	 * @return first为要素名称
	 * *          second为要素标题
	 */
	public List<WfsStringPair> getFeatureTypes() {
		return featureTypes;
	}

	/**
	 * 获取标题与给定名称相同的图层
	 */
	public List<WfsStringPair> getFeatureTypesByNamespace(String name)
	{
		// Compares the given string with each layer's title (second); name must not be null, and a
		// layer without a title never matches.
		List<WfsStringPair> list = new ArrayList<>();
		for (int i = 0; i < featureTypes.size(); i++) {
			WfsStringPair item = featureTypes.get(i);
			String title = item.getSecond();
			if (name.equals(title)) {
				list.add(item);
			}
		}
		return list;
	}

	public String getName() {
		return name;
	}

	public ArrayList<String> getOperations() {
		return operations;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public String getPostUrl() {
		return postUrl;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * 构建查询图层的URL
	 *
	 * @param featureType
	 * @param maxFeatures
	 * @return
	 */
	public String buildFeatureUrl(String featureType, int maxFeatures)
	{
		String server = baseUrl;
		// 当通过能力描述文件无法获取GetFeature URL的情况下，将得到的服务URL和版本号自行拼接
		if (!getUrl.isEmpty()) {
			// 解析GetFeature URL
			Pattern regPattern = Pattern.compile("(http[^?\\s&]+)((?=\\?)(.+=.+))?");
			Matcher mat = regPattern.matcher(getUrl);
			// 匹配到结果
			if (mat.find()) {
				// 服务URL
				server = mat.group(1);
				// 能力描述文件的键值对
				if (mat.groupCount() > 2) {
					// The pattern has three groups, so the check above always passes; group 2 is
					// null when there is no query, handled next.
					String strKeyValue = mat.group(2);

					if (strKeyValue != null) {
						// 准备本次的即时参数
						regPattern = Pattern.compile("([^=&\\s\\?]+)(=)([^=&\\s\\?]*)");
						mat = regPattern.matcher(strKeyValue);
						while (mat.find()) {
							// Only keys already in params with identical case take the server's
							// value, and the change persists. With params {map=a} and a GET
							// address ending ?map=b, params becomes {map=b}; keys new to params
							// are ignored.
							if (params.containsKey(mat.group(1))) {
								params.put(mat.group(1), mat.group(3));
							}
						}
					}
				}
			}
		}

		StringBuilder sb = new StringBuilder();
		sb.append(server);
		sb.append("?");
		sb.append("SERVICE=WFS&");
		sb.append("REQUEST=GetFeature");
		sb.append("&VERSION=");
		sb.append(version);

		appendCustomParams(sb);

		if (maxFeatures > 0) {
			sb.append(TextFormat.format2("&MAXFEATURES=%d", maxFeatures));
		}

		// 坐标系
		if (defaultSrs.isEmpty()) {
			// Exact-case key srsName; the value found stays in defaultSrs for later calls until
			// the next parse resets it.
			defaultSrs = params.get("srsName");
			if (defaultSrs == null) {
				defaultSrs = "";
			}
		}
		if (!defaultSrs.isEmpty()) {
			sb.append(TextFormat.format2("&srsName=%s", defaultSrs));
		} else {
			// 默认4326
			sb.append("&srsName=EPSG:4326");
		}

		// An ave-prefixed layer name forces TYPENAME; otherwise a wfs-prefixed type list or a user
		// TYPENAMES key (exact case) selects TYPENAMES, else TYPENAME.
		if (avePrefix) {
			sb.append("&TYPENAME=");
		} else if (useWfsPrefix || params.get("TYPENAMES") != null) {
			sb.append("&TYPENAMES=");
		} else {
			sb.append("&TYPENAME=");
		}

		sb.append(featureType);

		log(sb.toString());

		return sb.toString();
	}

	/**
	 * parse capabilities document
	 *
	 * @param is
	 *            input stream
	 * @return true if parsed
	 */
	public boolean parseCapabilities(InputStream is)
	{
		// Only per-document state is reset; version, getUrl and postUrl keep earlier values when
		// the document lacks them.
		useWfsPrefix = false;
		avePrefix = false;
		defaultSrs = "";
		featureTypes.clear();
		operations.clear();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 不加载外部实体
		try {
			// If one feature is rejected, the ones after it in this block are not set either, and
			// the parser keeps its defaults for them.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (Exception e) {
			// 解析器不支持时保持默认设置
		}
		Document doc = null;
		try
		{
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(is);
		} catch (Exception e) {
			return false;
		}
		if (doc == null)
			return false;

		// parse ows:ServiceTypeVersion
		Element rootNode = doc.getDocumentElement();
		// The default factory is not namespace-aware, so getElementsByTagName matches the literal
		// qualified name and each prefix spelling must be tried separately.
		NodeList nodes = rootNode.getElementsByTagName("ServiceIdentification");
		boolean withOWSNamespace = false;
		if (nodes.getLength() <= 0) {
			nodes = rootNode.getElementsByTagName("ows:ServiceIdentification");
			withOWSNamespace = true;
		}

		if (nodes.getLength() > 0) {
			Element n = (Element) nodes.item(0);
			nodes = n.getElementsByTagName(withOWSNamespace ? "ows:ServiceTypeVersion" : "ServiceTypeVersion");
			if (nodes.getLength() > 0) {
				this.version = nodes.item(0).getTextContent().trim();
			}
		}

		Log.d("debugd", "parseCapabilities: " + version);
		// parse ows:Operation
		nodes = rootNode.getElementsByTagName("ows:Operation");
		for (int i = 0; i < nodes.getLength(); i++) {
			if (("GetFeature").equals(((Element) nodes.item(i)).getAttribute("name"))) {
				NodeList n = ((Element) nodes.item(i)).getElementsByTagName("ows:Get");
				Element e;
				if (n.getLength() > 0) {
					e = (Element) n.item(0);
					getUrl = e.getAttribute("xlink:href");
				}
				n = ((Element) nodes.item(i)).getElementsByTagName("ows:Post");
				if (n.getLength() > 0) {
					e = (Element) n.item(0);
					postUrl = e.getAttribute("xlink:href");
				}
			}
		}

		// parse ows:Parameter
		nodes = rootNode.getElementsByTagName("ows:Parameter");
		// Advertised srsName values are only logged; they never feed defaultSrs.
		for (int i = 0; i < nodes.getLength(); i++) {
			if (("srsName").equals(((Element) nodes.item(i)).getAttribute("name"))) {
				NodeList n = ((Element) nodes.item(i)).getElementsByTagName("ows:Value");
				for (int j = 0; j < n.getLength(); j++) {
					log("EPSG:" + n.item(j).getTextContent().trim());
				}
			}
		}


		// parse FeatureType
		nodes = rootNode.getElementsByTagName("FeatureTypeList");
		//如果查不到，尝试查找有wfs命名空间的FeatureTypeList节点
		if (nodes.getLength() <= 0) {
			// Set before knowing the prefixed list exists, so it stays true when both lookups fail
			// and the gml:featureMember branch runs.
			useWfsPrefix = true;
			nodes = rootNode.getElementsByTagName("wfs:FeatureTypeList");
		}
		if (nodes.getLength() > 0) {
			// 读取服务操作
			NodeList operationsTags = ((Element)nodes.item(0)).getElementsByTagName("Operation");
			for (int i = 0; i < operationsTags.getLength(); i++) {
				if (operationsTags.item(i) instanceof Element) {
					Element e = (Element)operationsTags.item(i);
					operations.add(e.getTextContent().trim());
				}
			}

			// 读取服务图层
			String tagName = useWfsPrefix ? "wfs:FeatureType" : "FeatureType";
			NodeList layerTags = ((Element)nodes.item(0)).getElementsByTagName(tagName);
			for (int i = 0; i < layerTags.getLength(); i++) {
				if (layerTags.item(i) instanceof Element) {
					Element e = (Element)layerTags.item(i);
					String layerName = "";
					// Searches all descendants, so the first Name in document order under this
					// FeatureType is used.
					NodeList nameTags = e.getElementsByTagName(useWfsPrefix?"wfs:Name":"Name");	// 使用Name标签内容作为图层名称
					if (nameTags.getLength() > 0) {
						layerName = nameTags.item(0).getTextContent().trim();
					}
					if (!layerName.isEmpty()) {
						// 考虑ave命名空间前缀，如ave:layer
						if(layerName.indexOf("ave:")==0){
							avePrefix = true;
							layerName = layerName.substring(layerName.indexOf(':') + 1);
						}

						// 已经添加过此图层，就不再添加
						WfsStringPair mapTemp = null;

                        int j = 0;
                        while(j < featureTypes.size()) {
                            if (layerName.equals(featureTypes.get(j).getFirst())) {
                                mapTemp = featureTypes.get(j);
                                break;
                            }
                            j++;
                        }

						if (mapTemp == null) {
							WfsStringPair layer = new WfsStringPair();
							layer.setFirst(layerName);
							// 使用Title标签内容作为图层标题
							nameTags = e.getElementsByTagName(useWfsPrefix?"wfs:Title":"Title");
							if (nameTags.getLength() > 0) {
								layer.setSecond(nameTags.item(0).getTextContent().trim());
							}
							// 获取此图层的默认坐标系
							nameTags = e.getElementsByTagName("DefaultCRS");
							if (nameTags.getLength() > 0) {
								String crs = nameTags.item(0).getTextContent().trim();
								if (crs.indexOf("EPSG") >= 0) {
									defaultSrs = crs.substring(crs.indexOf("EPSG")).replace("::", ":");
								}
							}
							featureTypes.add(layer);
						}
					}
				}
			}
		} else {
			// 没有FeatureTypeList时，从gml:featureMember读取数据层
			nodes = rootNode.getElementsByTagName("gml:featureMember");
			for (int i = 0; i < nodes.getLength(); i++) {
				NodeList featureTags = ((Element)nodes.item(i)).getChildNodes();
				if (featureTags.getLength() >= 1) {
					// 取第一个元素子节点，跳过空白文本节点
					Element feature = null;
					// getChildNodes includes whitespace text nodes, so the loop stops at the first
					// Element.
					for (int c = 0; c < featureTags.getLength() && feature == null; c++) {
						if (featureTags.item(c) instanceof Element) {
							feature = (Element) featureTags.item(c);
						}
					}
					if (feature == null) {
						continue;
					}
					String layerName = feature.getTagName();
					// 去掉命名空间前缀
					if (layerName.indexOf(':') > 0) {
						layerName = layerName.substring(layerName.indexOf(':') + 1);
					}
                    // 已经添加过此图层，就不再添加
                    WfsStringPair mapTemp = null;

                    int j = 0;
                    while(j < featureTypes.size()) {
                        if (layerName.equals(featureTypes.get(j).getFirst())) {
                            mapTemp = featureTypes.get(j);
                            break;
                        }
                        j++;
                    }
					if (mapTemp == null) {
						WfsStringPair layer = new WfsStringPair();
						layer.setFirst(layerName);
						layer.setSecond("");
						featureTypes.add(layer);
					}
				}
			}
		}

		return featureTypes.size() > 0;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 设置服务URL，解析URL里的服务参数
	 */
	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
		// 置空GetFeature URL
		getUrl = "";
		postUrl = "";

		// 解析用户输入的URL
		Pattern patt = Pattern.compile("(http[^?\\s&]+)((?=\\?)(.+=.+))?");
		Matcher match = patt.matcher(sourceUrl);

		if (match.find()) {	// 配置的URL匹配
			baseUrl = match.group(1);	// 获取服务的基础URL
			// Reached only when the address matches; otherwise the old baseUrl and params stay.
			params.clear();
			// 获取之后的自定义参数
			if (match.groupCount() > 2) {
				String strKeyValue = match.group(2);
				log("find params = " + strKeyValue);

				if (strKeyValue != null) {
					// 准备本次的即时参数
					patt = Pattern.compile("([^=&\\s\\?]+)(=)([^=&\\s\\?]*)");
					match = patt.matcher(strKeyValue);
					params.clear();
					while (match.find()) {
						// Later duplicates overwrite earlier ones, and an empty value is kept as
						// "". For example, ?version=1.0.0&map=a gives {version=1.0.0, map=a}.
						params.put(match.group(1), match.group(3));
					}
					log("解析到自定义参数个数：" + params.size());
					// 按情况，使用版本号
					Iterator<String> it = params.keySet().iterator();
					while (it.hasNext()) {
						String key = it.next();
						// Only the first key equal to version ignoring case is examined; an
						// unrecognised value leaves the version unchanged.
						if (key.equalsIgnoreCase("version")) {
							String value = params.get(key);
							if (value.equals(VERSION_2_0_0) || value.equals(VERSION_1_1_0) || value.equals(VERSION_1_0_0))
								setVersion(value);
							break;
						}
					}
				}
			}
		}
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public String toString()
	{
		String sz = "WFSService{" +
				"name='" + name + '\'' +
				", BASE_URL='" + baseUrl + '\'' +
				", version='" + version + '\'' +
				", mLayerList=" + featureTypes +
				'}';
		return sz;
	}
}
