/*
 * Screen for picking a railway code from a three-level list read from the "railway_config.cfg"
 * asset: groups, their code items, and optional materials for each item. loadCodesFromAsset builds
 * codeGroups once in onCreate, and setupSpinners then links the spinners. Choosing a group refills
 * the sub-class spinner, and choosing a sub-class refills and shows or hides the materials
 * spinner. OK returns the chosen item's title and value, with the material appended after '+',
 * under result code 998.
 */
package com.melvilor.survey.railway;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.project.StringPair;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SelectedRailCodeActivity extends CommonBaseActivity implements View.OnClickListener
{
	private ArrayList<CodeGroup> codeGroups;
	
	/**
	 * The group chosen in the big-class spinner. It stays null until a valid group is selected,
	 * and OK does nothing while it is null.
	 */
	private CodeGroup selectedGroup;
	
	public SelectedRailCodeActivity()
	{
		codeGroups = new ArrayList<SelectedRailCodeActivity.CodeGroup>();
		selectedGroup = null;
	}
	
	private void setupSpinners()
	{
		CustomTextViewLayoutSelect spinner_sub_class = (CustomTextViewLayoutSelect) findViewById(R.id.spinner_sub_class);
		spinner_sub_class.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
			
			@Override
			public void onSelected(View view, String Text, int identify) {
				// identify is used directly as an index into subCodes, because labels are added in
				// the same order as the list.
				if (selectedGroup == null || identify < 0 || identify >= selectedGroup.subCodes.size())
				{
					return;
				}
				
				CodeItem codeItem = selectedGroup.subCodes.get(identify);
				
				CustomTextViewLayoutSelect spinner_bridge_materials = (CustomTextViewLayoutSelect) findViewById(R.id.spinner_bridge_materials);
				// The materials spinner is hidden when the item has no materials, and its selected
				// id then matches no material, so OK adds none.
				spinner_bridge_materials.setVisibility(codeItem.materials.size() > 0 ? View.VISIBLE : View.GONE);
				
				spinner_bridge_materials.clear();
				for(int v = 0; v < codeItem.materials.size(); v++)
				{
					spinner_bridge_materials.addLabel(codeItem.materials.get(v).first);
				}
				spinner_bridge_materials.selectById(0);
			}
		});
		
		CustomTextViewLayoutSelect spinner_big_class = (CustomTextViewLayoutSelect) findViewById(R.id.spinner_big_class);
		
		for(int i = 0; i < codeGroups.size(); i++)
		{
			spinner_big_class.addLabel(codeGroups.get(i).name);
		}
		
		spinner_big_class.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
			
			@Override
			public void onSelected(View view, String Text, int identify) {
				if (identify < 0 || identify >= codeGroups.size())
				{
					return;
				}
				
				selectedGroup = codeGroups.get(identify);
				
				CustomTextViewLayoutSelect spinner_sub_class = (CustomTextViewLayoutSelect) findViewById(R.id.spinner_sub_class);
				spinner_sub_class.clear();
				for(int v = 0; v < selectedGroup.subCodes.size(); v++)
				{
					spinner_sub_class.addLabel(selectedGroup.subCodes.get(v).name);
				}
				
				spinner_sub_class.selectById(0);
			}
		});
		
		// Selecting the first group fills the sub-class spinner straight away.
		spinner_big_class.selectById(0);
	}
	
	private boolean loadCodesFromAsset()
	{
		String stringFileName = StringUtils.format2("railway_config.cfg");
		AssetManager assets = AppUtils.appContext.getResources().getAssets();

		DocumentBuilder builder;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try
		{
			builder = factory.newDocumentBuilder();
		}
		catch (Exception e1)
		{
			// Every failure returns false. onCreate ignores the result, so a missing or unreadable
			// asset just leaves the spinners empty.
			return false;
		}

		Document document;
		InputStream assetStream = null;
		try
		{
			assetStream = assets.open(stringFileName);
			document = builder.parse(assetStream);
		}
		catch (SAXException e)
		{
			e.printStackTrace();
			return false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			// The stream is closed on success and on every error path.
			FileStorageUtils.closeQuietly(assetStream);
		}

		DelimitedRecord itemRecord = new DelimitedRecord();
		
		//Root
		Element elementRoot = document.getDocumentElement();

		// Only the first codeItems element is read. Each of its element children is a group, each
		// group's element children are code items, and each item's element children are materials.
		NodeList listStakeItemNode = elementRoot.getElementsByTagName("codeItems");

		if (listStakeItemNode.getLength() <= 0)
			return false;

		NodeList listStakeItem = ((org.w3c.dom.Element) listStakeItemNode.item(0)).getChildNodes();
		for (int i = 0; i < listStakeItem.getLength(); i++)
		{
			if (listStakeItem.item(i) instanceof org.w3c.dom.Element)
			{
				CodeGroup codeGroup = new CodeGroup();
				
				
				org.w3c.dom.Element codeGroupElement = (org.w3c.dom.Element) listStakeItem.item(i);
				// getTextContent includes the text of all nested elements, so only the first line
				// after trimming is kept as the element's own label. For example, "Bridge\n
				// Culvert-CV" gives "Bridge". Trimming first means a newline can never be at index
				// 0.
				String stringRtkStrategyElement = codeGroupElement.getTextContent().trim();
				if (stringRtkStrategyElement.indexOf('\n') > 0)
				{
					stringRtkStrategyElement = stringRtkStrategyElement.substring(0, stringRtkStrategyElement.indexOf('\n'));
				}
				codeGroup.name = stringRtkStrategyElement;
				
				NodeList listStakeItem2 = codeGroupElement.getChildNodes();
				
				for (int j = 0; j < listStakeItem2.getLength(); j++)
				{	
					if (listStakeItem2.item(j) instanceof org.w3c.dom.Element)
					{
						CodeItem codeItem = new CodeItem();
						
						// Reusing codeGroupElement here does not disturb the loop, because the
						// group's child list was already taken into listStakeItem2.
						codeGroupElement = (org.w3c.dom.Element) listStakeItem2.item(j);
						stringRtkStrategyElement = codeGroupElement.getTextContent().trim();
						if (stringRtkStrategyElement.indexOf('\n') > 0)
						{
							stringRtkStrategyElement = stringRtkStrategyElement.substring(0, stringRtkStrategyElement.indexOf('\n'));
						}
						
						// The first line is split on '-' into a display name and a value. For
						// example, "Culvert-CV" gives name "Culvert" and value "CV". Materials use
						// the same form.
						itemRecord.split(stringRtkStrategyElement, "-");
						codeItem.name = itemRecord.getString(0);
						codeItem.value = itemRecord.getString(1);
						
						//second cycle
						NodeList listStakeItem3 = codeGroupElement.getChildNodes();
						for (int k = 0; k < listStakeItem3.getLength(); k++)
						{	
							if (listStakeItem3.item(k) instanceof org.w3c.dom.Element)
							{
								StringPair materialItem = new StringPair();
								
								org.w3c.dom.Element rtkStrategyItemElement = (org.w3c.dom.Element) listStakeItem3.item(k);
								String stringElementConfig = rtkStrategyItemElement.getTextContent().trim();
								if (stringElementConfig.indexOf('\n') > 0)
								{
									stringElementConfig = stringElementConfig.substring(0, stringElementConfig.indexOf('\n'));
								}
								
								itemRecord.split(stringElementConfig, "-");
								materialItem.first = itemRecord.getString(0);
								materialItem.second = itemRecord.getString(1);
								
								codeItem.materials.add(materialItem);
							}
							
						}
						
						codeGroup.subCodes.add(codeItem);
					}
					
				}
				
				codeGroups.add(codeGroup);
			}
		}
		
		return true;
	}
	
	/**
	 * One top-level group, with its name and code items in asset order.
	 */
	class CodeGroup
	{
		public String				name;
		public ArrayList<CodeItem>	subCodes;
		
		public CodeGroup()
		{
			name			= "";
			subCodes		= new ArrayList<SelectedRailCodeActivity.CodeItem>();
		}
	};
	
	/**
	 * One code item. materials may be empty, and each pair holds a display name first and a code
	 * value second.
	 */
	class CodeItem
	{
		public String				name;
		public String				value;
		
		public ArrayList<StringPair> 	materials;
		
		public CodeItem()
		{
			name			= "";
			value			= "";
			
			materials		= new ArrayList<StringPair>();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_railway_select_code);
		
		// The codes must be loaded before setupSpinners, which adds one big-class label per loaded
		// group.
		loadCodesFromAsset();
		
		setupSpinners();
		
		bindClickListener(R.id.button_OK, this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.button_OK:
		{
			if (selectedGroup == null)
			{
				return;
			}
			
			Intent intent = new Intent();
			
			CustomTextViewLayoutSelect spinner_sub_class = (CustomTextViewLayoutSelect) findViewById(R.id.spinner_sub_class);
			// The sub-class spinner's selected id is used as the index into the selected group's
			// subCodes.
			String codeTitle = selectedGroup.subCodes.get(spinner_sub_class.getSelectedId()).name;
			String codeValue = selectedGroup.subCodes.get(spinner_sub_class.getSelectedId()).value;
			
			CustomTextViewLayoutSelect spinner_bridge_materials = (CustomTextViewLayoutSelect) findViewById(R.id.spinner_bridge_materials);
			// the material list belongs to the selected sub code
			ArrayList<StringPair> materials = selectedGroup.subCodes.get(spinner_sub_class.getSelectedId()).materials;
			int materialIndex = spinner_bridge_materials.getSelectedId();
			// A material is appended only when its index is valid. For example, item "Bridge"/"BR"
			// with material "Steel"/"S" gives title "Bridge+Steel" and value "BR+S".
			if (materialIndex >= 0 && materialIndex < materials.size())
			{
				codeValue = codeValue + '+' + materials.get(materialIndex).second;
				codeTitle = codeTitle + '+' + materials.get(materialIndex).first;
			}
			
			intent.putExtra("CodeTitle", codeTitle);
			intent.putExtra("CodeValue", codeValue);
			
			this.setResult(998, intent);
			this.finish();
		}
			break;

		default:
			break;
		}
	}

}
