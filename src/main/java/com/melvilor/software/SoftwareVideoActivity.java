/*
 * Builds a static page of tutorial video links: on creation it sets the layout and fills five list
 * containers with tappable link rows. Each of the five sections in setupVideoList follows the same
 * pattern. It builds a list of HTML anchor strings wrapped by TextFormat.format2, looks up its
 * container by id, clears it, then appends one styled TextView per string. The activity keeps no
 * state of its own; the created views are the only output.
 */
package com.melvilor.software;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomTextViewListLayout;

import java.util.ArrayList;

public class SoftwareVideoActivity extends CommonBaseActivity
{
	/**
	 * Must run after setContentView, because each findViewById looks up a container in that
	 * layout; before it the lookup returns null and the first clearItems call throws. The five
	 * blocks are independent, so a section can be edited, reordered or removed without touching
	 * the others.
	 */
	private void setupVideoList() {
		// The visible numbering ("1、", "2、" …) is part of each string, not derived from the loop
		// index, so inserting an entry in the middle means renumbering every later string by hand.
		ArrayList<String> listString = new ArrayList<String>();
		listString.add(TextFormat.format2("1、<a href = \"https://www.bilibili.com/video/BV1DFSFY2ECy/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">新建项目</a>"));
		listString.add(
				TextFormat.format2("2、<a href = \"https://www.bilibili.com/video/BV1hFSFY1EnP/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">计算转换参数</a>"));
		listString.add(TextFormat.format2("3、<a href = \"https://www.bilibili.com/video/BV1hFSFYmEyo/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">基站平移</a>"));
		listString.add(TextFormat.format2("4、<a href = \"https://www.bilibili.com/video/BV1QFSFY2EjY/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">坐标系统</a>"));
		listString.add(TextFormat.format2("5、<a href = \"https://www.bilibili.com/video/BV1QFSFY2Ejq/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">坐标点库</a>"));
		listString.add(TextFormat.format2("6、<a href = \"https://www.bilibili.com/video/BV1DFSFY2Emy/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">数据导入和导出</a>"));
		listString.add(TextFormat.format2("7、<a href = \"https://www.bilibili.com/video/BV1DFSFY2Em2/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">软件设置</a>"));
		listString.add(TextFormat.format2("8、<a href = \"https://www.bilibili.com/video/BV13FSFYmEEr/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">账号续费</a>"));
		listString.add(TextFormat.format2("9、<a href = \"https://www.bilibili.com/video/BV1DFSFY2EmW/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">测区设置</a>"));
		listString.add(TextFormat.format2("10、<a href = \"https://www.bilibili.com/video/BV13FSFYmEGr/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">网格到地面</a>"));
		listString.add(TextFormat.format2("11、<a href = \"https://www.bilibili.com/video/BV1hFSFYmE2v/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">偏点校正</a>"));

		// The cast assumes the view with this id in activity_software_video is a
		// CustomTextViewListLayout; any other view type there fails with a ClassCastException at
		// this line.
		CustomTextViewListLayout layoutListView = (CustomTextViewListLayout)findViewById(R.id.viewListLayout_Project);
		// Clearing first means a second call rebuilds the section instead of appending a duplicate
		// copy of every row.
		layoutListView.clearItems();
		for (int i = 0; i < listString.size(); ++i) {
			// A fresh TextView is needed per entry because an Android view can have only one
			// parent, so one instance cannot be added twice.
			TextView text = new TextView(this);
			// setPadding takes raw pixels, not dp, so the 16-pixel left indent looks narrower on
			// denser screens.
			text.setPadding(16, 8, 8, 8);
			// Html.fromHtml turns the anchor tag into a URLSpan over the link text; the number
			// before the tag stays plain text in the same row.
			text.setText(Html.fromHtml(listString.get(i)));
			// The single-argument setTextSize interprets 20 as scaled pixels (sp), so the rows
			// follow the user's font-size setting.
			text.setTextSize(20.f);
			// Without a LinkMovementMethod the URLSpan is drawn as a link but taps are not
			// delivered to it; with it, tapping the span opens its URL in a viewer through a view
			// intent.
			text.setMovementMethod(LinkMovementMethod.getInstance());
			layoutListView.addContentView(text);
		}

		// Second section, same pattern as above: seven entries rendered into the
		// viewListLayout_Device container.
		ArrayList<String> listDevice = new ArrayList<String>();
		listDevice.add(TextFormat.format2("1、<a href = \"https://www.bilibili.com/video/BV1DFSFY2EUP/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">通讯设置</a>"));
		listDevice.add(TextFormat.format2("2、<a href = \"https://www.bilibili.com/video/BV1DFSFY2E1V/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">移动站设置</a>"));
		listDevice.add(TextFormat.format2("3、<a href = \"https://www.bilibili.com/video/BV1QFSFY2E5i/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">基准站设置</a>"));
		listDevice.add(TextFormat.format2("4、<a href = \"https://www.bilibili.com/video/BV1QFSFY2ELo/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">静态设置</a>"));
		listDevice.add(TextFormat.format2("5、<a href = \"https://www.bilibili.com/video/BV1DFSFY2ESY/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">仪器信息</a>"));
		listDevice.add(TextFormat.format2("6、<a href = \"https://www.bilibili.com/video/BV1DFSFY2ESH/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">仪器设置</a>"));
		listDevice.add(TextFormat.format2("7、<a href = \"https://www.bilibili.com/video/BV1QFSFY2E7V/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">仪器注册</a>"));

		CustomTextViewListLayout layoutListDevice = (CustomTextViewListLayout)findViewById(R.id.viewListLayout_Device);
		layoutListDevice.clearItems();
		for (int i = 0; i < listDevice.size(); ++i) {
			TextView text = new TextView(this);
			text.setPadding(16, 8, 8, 8);
			text.setText(Html.fromHtml(listDevice.get(i)));
			text.setTextSize(20.f);
			text.setMovementMethod(LinkMovementMethod.getInstance());
			layoutListDevice.addContentView(text);
		}

		// Third section, rendered into viewListLayout_Survey; it holds fifteen entries because of
		// the three sub-entries after item 8.
		ArrayList<String> listSurvey = new ArrayList<String>();
		listSurvey.add(TextFormat.format2("1、<a href = \"https://www.bilibili.com/video/BV1hFSFYmE1b/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">点测量</a>"));
		listSurvey.add(TextFormat.format2("2、<a href = \"https://www.bilibili.com/video/BV1DFSFY2EmR/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">碎部测量</a>"));
		listSurvey.add(TextFormat.format2("3、<a href = \"https://www.bilibili.com/video/BV1QFSFYmEgU/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">控制点测量</a>"));
		listSurvey.add(TextFormat.format2("4、<a href = \"https://www.bilibili.com/video/BV13FSFYmEGP/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">点放样</a>"));
		listSurvey.add(TextFormat.format2("5、<a href = \"https://www.bilibili.com/video/BV1hFSFYmE26/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">CAD放样</a>"));
		listSurvey.add(TextFormat.format2("6、<a href = \"https://www.bilibili.com/video/BV13FSFYmE5J/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">直线放样</a>"));
		listSurvey.add(TextFormat.format2("7、<a href = \"https://www.bilibili.com/video/BV13FSFYmEjV/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">场地高程控制</a>"));
		listSurvey.add(TextFormat.format2("8、<a href = \"https://www.bilibili.com/video/BV1xH6AYoEDQ/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">道路设计放样</a>"));
		// Sub-entries such as "8.1" are numbered only in their text; they render as ordinary rows
		// with the same padding and size as the top-level items, so nothing in the layout nests
		// them.
		listSurvey.add(TextFormat.format2("8.1、<a href = \"https://www.bilibili.com/video/BV1UtUSYmELC/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">平曲线设计</a>"));
		listSurvey.add(TextFormat.format2("8.2、<a href = \"https://www.bilibili.com/video/BV13FSFYmEGG/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">竖曲线</a>"));
		listSurvey.add(TextFormat.format2("8.3、<a href = \"https://www.bilibili.com/video/BV13FSFYmE3H/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">横断面</a>"));
		listSurvey.add(TextFormat.format2("9、<a href = \"https://www.bilibili.com/video/BV13FSFYmELC/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">电力线勘测</a>"));
		listSurvey.add(TextFormat.format2("10、<a href = \"https://www.bilibili.com/video/BV1DFSFY2ECt/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">塔基放样</a>"));
		listSurvey.add(TextFormat.format2("11、<a href = \"https://www.bilibili.com/video/BV1QFSFY2ELv/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">线测量</a>"));
		listSurvey.add(TextFormat.format2("12、<a href = \"https://www.bilibili.com/video/BV1hFSFYmE2b/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">面测量</a>"));

		CustomTextViewListLayout layoutListSurvey = (CustomTextViewListLayout)findViewById(R.id.viewListLayout_Survey);
		layoutListSurvey.clearItems();
		for (int i = 0; i < listSurvey.size(); ++i) {
			TextView text = new TextView(this);
			text.setPadding(16, 8, 8, 8);
			text.setText(Html.fromHtml(listSurvey.get(i)));
			text.setTextSize(20.f);
			text.setMovementMethod(LinkMovementMethod.getInstance());
			layoutListSurvey.addContentView(text);
		}

		// Fourth section, eighteen entries rendered into viewListLayout_Tools; some add calls are
		// split over two lines, which changes nothing about the result.
		ArrayList<String> listTools = new ArrayList<String>();
		listTools.add(
				TextFormat.format2("1、<a href = \"https://www.bilibili.com/video/BV13FSFYmE1k/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">坐标转换</a>"));
		listTools.add(
				TextFormat.format2("2、<a href = \"https://www.bilibili.com/video/BV1hFSFYmErC/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">角度变换</a>"));
		listTools.add(
				TextFormat.format2("3、<a href = \"https://www.bilibili.com/video/BV1DFSFY2EU9/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">周长面积计算</a>"));
		listTools.add(
				TextFormat.format2("4、<a href = \"https://www.bilibili.com/video/BV1aFSFYmEVJ/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">土方计算</a>"));
		listTools.add(
				TextFormat.format2("5、<a href = \"https://www.bilibili.com/video/BV13wSFYjEFA/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">文件分享</a>"));
		listTools.add(TextFormat.format2("6、<a href = \"https://www.bilibili.com/video/BV1DFSFY2Eyr/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">坐标正算</a>"));
		listTools.add(TextFormat.format2("7、<a href = \"https://www.bilibili.com/video/BV1we6NY4EPi/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">圆心点计算</a>"));
		listTools.add(TextFormat.format2("8、<a href = \"https://www.bilibili.com/video/BV13FSFYmEVj/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">平均值计算</a>"));
		listTools.add(
				TextFormat.format2("9、<a href = \"https://www.bilibili.com/video/BV1QFSFY2Ejz/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">坐标反算</a>"));
		listTools.add(TextFormat.format2("10、<a href = \"https://www.bilibili.com/video/BV1aFSFYmEGA/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">点线计算</a>"));
		listTools.add(TextFormat.format2("11、<a href = \"https://www.bilibili.com/video/BV1DFSFY2ECZ/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">空间距离</a>"));
		listTools.add(TextFormat.format2("12、<a href = \"https://www.bilibili.com/video/BV1hFSFYmErU/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">夹角计算</a>"));
		listTools.add(TextFormat.format2("13、<a href = \"https://www.bilibili.com/video/BV1q6SKYCESK/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">交会计算</a>"));
		listTools.add(TextFormat.format2("14、<a href = \"https://www.bilibili.com/video/BV1aFSFYmEGK/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">后方交会</a>"));
		listTools.add(TextFormat.format2("15、<a href = \"https://www.bilibili.com/video/BV1aFSFYmE5c/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">前方交会</a>"));
		listTools.add(TextFormat.format2("16、<a href = \"https://www.bilibili.com/video/BV13FSFYmEyo/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">偏点计算</a>"));
		listTools.add(TextFormat.format2("17、<a href = \"https://www.bilibili.com/video/BV1hFSFYmEk9/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">延长点计算</a>"));
		listTools.add(TextFormat.format2("18、<a href = \"https://www.bilibili.com/video/BV1DFSFY2EmJ/?share_source=copy_web&vd_source=8a9e0706d832852c66c485a6d685a436\">等分点计算</a>"));

		CustomTextViewListLayout layoutListTools = (CustomTextViewListLayout)findViewById(R.id.viewListLayout_Tools);
		layoutListTools.clearItems();
		for (int i = 0; i < listTools.size(); ++i) {
			TextView text = new TextView(this);
			text.setPadding(16, 8, 8, 8);
			text.setText(Html.fromHtml(listTools.get(i)));
			text.setTextSize(20.f);
			text.setMovementMethod(LinkMovementMethod.getInstance());
			layoutListTools.addContentView(text);
		}

		// Fifth section, two entries rendered into viewListLayout_Others; their URLs carry a
		// different query string from the other sections, but they are handled identically.
		ArrayList<String> listOthers = new ArrayList<String>();
		listOthers.add(TextFormat.format2("1、<a href = \"https://www.bilibili.com/video/BV12oUbB2EEA/?spm_id_from=333.1387.homepage.video_card.click\">如果开启激光摄像头</a>"));
		listOthers.add(TextFormat.format2("2、<a href = \"https://www.bilibili.com/video/BV12fUbBLEsL/?spm_id_from=333.1387.homepage.video_card.click\">如果开启底部摄像头</a>"));

		CustomTextViewListLayout layoutListOthers = (CustomTextViewListLayout)findViewById(R.id.viewListLayout_Others);
		layoutListOthers.clearItems();
		for (int i = 0; i < listOthers.size(); ++i) {
			TextView text = new TextView(this);
			text.setPadding(16, 8, 8, 8);
			text.setText(Html.fromHtml(listOthers.get(i)));
			text.setTextSize(20.f);
			text.setMovementMethod(LinkMovementMethod.getInstance());
			layoutListOthers.addContentView(text);
		}
	}

	/**
	 * Delegates straight to the base class and adds no behavior of its own.
	 */
	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);

		// Must come before setupVideoList, which looks up its five container ids in this layout.
		setContentView(R.layout.activity_software_video);

		setupVideoList();
	}
}
